/*
 * Opens a camera on a background thread and builds its preview on the main thread. onPreExecute
 * shows a loading dialog; doInBackground picks the camera id whose facing equals cameraFacing,
 * releases the current camera and opens the new one into openedCamera; onPostExecute moves it into
 * camera, creates CameraPreview, runs setupParameters and adds a screen-wide surface. If opening
 * fails the activity finishes.
 */
package com.meltalin.fame.activity.crop;

import android.hardware.Camera;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.widget.RelativeLayout;

import com.meltalin.fame.R;
import com.meltalin.fame.util.LoadingUtils;

class OpenCameraTask extends AsyncTask<String, Void, Boolean> {
	
	final CropCameraActivity activity;

	OpenCameraTask(CropCameraActivity activity) {
		this.activity = activity;
	}

	protected void onPreExecute() {
		super.onPreExecute();
		LoadingUtils.showLoadingDialog(activity, "", "正在准备相机...", false);
	}

	protected Boolean doInBackground(String... params) {
		Thread.setDefaultUncaughtExceptionHandler(new CameraExceptionHandler(this));
		boolean success = false;
		try {
			success = openCamera();
			activity.cameraReady = true;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return Boolean.valueOf(success);
	}

	protected void onPostExecute(Boolean success) {
		onCameraOpened(success);
	}

	protected void onCameraOpened(Boolean success) {
		if (success.booleanValue() && activity.openedCamera != null) {
			activity.surfaceLayout = (RelativeLayout)activity.findView(R.id.surface_layout);
			// Removes the preview left by an earlier open or camera switch.
			if (activity.surfaceLayout != null && activity.surfaceLayout.getChildCount() > 0) {
				activity.surfaceLayout.removeAllViews();
			}
			activity.camera = activity.openedCamera;
			activity.cameraPreview = activity.new CameraPreview(activity);
			activity.setupParameters();
			int width = activity.screenWidth;
			// Height follows the preview's aspect: a 640x480 preview on a 1080 px wide screen
			// gives 1080*(640/480) = 1440 px.
			float scaleRatio = (float) activity.previewWidth / (activity.previewHeight * 1.0f);
			int height = (int) (activity.screenWidth * (scaleRatio));
			android.widget.RelativeLayout.LayoutParams lp = new android.widget.RelativeLayout.LayoutParams(width, height);
			activity.surfaceLayout.addView(activity.cameraPreview, lp);
			final Handler handler = new Handler();
			handler.post(new ShowBottomLayoutRunnable(this));
			LoadingUtils.dismissLoading();
		} else {
			activity.finish();
		}
	}

	private boolean openCamera() {
		boolean success = false;
		try {
			int cameraCount;
			if (Build.VERSION.SDK_INT > 8) {
				cameraCount = Camera.getNumberOfCameras();
				Camera.CameraInfo cameraInfo = new Camera.CameraInfo();

				// The last camera with the wanted facing wins; with no match cameraId keeps its
				// old value, and at -1 Camera.open() picks the default.
				for (int i = 0; i < cameraCount; i++) {
					Camera.getCameraInfo(i, cameraInfo);
					if (cameraInfo.facing == activity.cameraFacing) {
						activity.cameraId = i;
					}
				}
			}
			// Any preview on the old camera is stopped before it is released.
			activity.stopPreview();
			if (activity.camera != null) {
				activity.camera.release();
				activity.camera = null;
			}
			if (activity.cameraId >= 0) {
				activity.openedCamera = Camera.open(activity.cameraId);
			} else {
				activity.openedCamera = Camera.open();
			}
			success = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return success;
	}
}
