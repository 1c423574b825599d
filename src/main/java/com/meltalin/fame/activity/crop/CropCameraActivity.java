/*
 * Live camera screen for taking a photo to crop. onCreate prefers the front camera when the device
 * has one and starts OpenCameraTask, which opens it and attaches a CameraPreview. The shutter only
 * sets capturePending; the next preview frame is turned from NV21 into a rotated, cropped JPEG in
 * the cache root and handed to CropPreviewActivity. The camera is released in onStop and reopened
 * in onResume, and the wake lock is held from create or resume until pause.
 */
package com.meltalin.fame.activity.crop;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meltalin.fame.R;
import com.meltalin.fame.base.BaseActivity;
import com.meltalin.fame.util.CacheDirs;
import com.meltalin.fame.util.DensityUtil;
import com.meltalin.fame.util.LoadingUtils;
import com.meltalin.fame.view.MesActionBar;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Collections;
import java.util.List;

/**
 * 
 * 拍照选裁图界面
 * 
 */
@SuppressLint("NewApi")
public class CropCameraActivity extends BaseActivity {

	private PowerManager.WakeLock wakeLock;
	private MesActionBar actionBar;
	private ImageView takeButton;
	private TextView cancelButton;
	RelativeLayout bottomLayout, surfaceLayout;
	/**
	 * camera is the one in use; openedCamera holds what OpenCameraTask opened until onCameraOpened
	 * copies it into camera.
	 */
	Camera camera, openedCamera;
	private Camera.Parameters parameters;
	/**
	 * capturePending is set by the shutter and cleared after one frame has been handled.
	 */
	boolean cameraReady, capturePending;
	private boolean previewing;
	/** Set when onStop released the camera, so that onResume opens it again. */
	private boolean cameraReleased;
	/**
	 * Cleared for 1.4 s after a camera switch so repeated clicks are ignored.
	 */
	boolean switchEnabled = true;
	/**
	 * cameraId -1 means no id chosen yet, so the default camera opens; cameraFacing holds a
	 * Camera.CameraInfo facing constant.
	 */
	int cameraId = -1, cameraFacing = 0;
	/**
	 * At -1 setupParameters looks for 640x480; any other value indexes the sorted size list.
	 */
	int sizeIndex = -1;
	CameraPreview cameraPreview;
	int screenWidth;
	private int screenHeight;
	int previewWidth = 480, previewHeight = 480;


	private void initViews() {
		actionBar = (MesActionBar) findView(R.id.action_bar);
		bottomLayout = (RelativeLayout) findView(R.id.bottom_layout);
		cancelButton = (TextView) findView(R.id.cancel);
		takeButton = (ImageView) findView(R.id.take);
		// The facing must be set before openCamera, since OpenCameraTask picks the camera id by
		// it.
		checkFrontCamera();
		openCamera();
	}

	private void checkFrontCamera() {
		cameraFacing = Camera.CameraInfo.CAMERA_FACING_BACK;
		if (this.getPackageManager()
				.hasSystemFeature(PackageManager.FEATURE_CAMERA_FRONT)) {
			cameraFacing = Camera.CameraInfo.CAMERA_FACING_FRONT;
		}
	}
	
	private void initScreen() {
		PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
		// Released in onPause and re-created in onResume, so the lock is held only while this
		// screen is in front.
		this.wakeLock = powerManager.newWakeLock(10,
				CropCameraActivity.class.getSimpleName());
		this.wakeLock.acquire();
		android.util.DisplayMetrics metrics = new android.util.DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		screenWidth = metrics.widthPixels;
		screenHeight = metrics.heightPixels;
	}
	
	private void setListeners() {
		cancelButton.setOnClickListener(new FinishClickListener(this));
		actionBar.setLeftVisible(View.INVISIBLE);
		if (this.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FRONT)) {
			actionBar.setRightIcon(R.drawable.recorder_switch_camera, new SwitchCameraClickListener(this));
		} else {
			actionBar.setRightVisible(View.INVISIBLE);
		}
		takeButton.setOnClickListener(new TakePhotoClickListener(this));
		
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Right after onCreate the lock is already held; after a pause it was nulled and is taken
		// again here.
		if (this.wakeLock == null) {
			PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
			this.wakeLock = powerManager.newWakeLock(10,
					CropCameraActivity.class.getSimpleName());
			this.wakeLock.acquire();
		}
		// Not when the crop was saved and this screen is closing.
		if (cameraReleased && !isFinishing()) {
			cameraReleased = false;
			openCamera();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Out of sight, the camera is released so that other apps can open it.
		if (camera != null) {
			stopPreview();
			camera.release();
			// With camera nulled, startPreview, stopPreview and the release in onDestroy all skip
			// it.
			camera = null;
			cameraReleased = true;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (this.wakeLock != null) {
			this.wakeLock.release();
			this.wakeLock = null;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The camera is not released in onPause: it stays open while this screen is in sight. onStop
		// releases it too.
		try {
			// An exception while releasing is printed and does not stop destruction.
			if (camera != null) {
				camera.stopPreview();
				camera.release();
				camera = null;
			}
			if (this.wakeLock != null) {
				this.wakeLock.release();
				this.wakeLock = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_crop_camera);
		// 初始化views
		initViews();
		// 初始化屏幕大小
		initScreen();
		// 设置监听
		setListeners();
	}

	/**
	 * Only starts OpenCameraTask; its onPostExecute runs on the main thread after onCreate has
	 * returned, so the screenWidth set by initScreen is ready when the surface is sized.
	 */
	final void openCamera() {
		(new OpenCameraTask(this)).execute("start");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 5001 is the request code used when a frame goes to CropPreviewActivity; RESULT_OK there
		// means the crop was saved, so this screen closes as well.
		if (requestCode == 5001) {
			if (resultCode == RESULT_OK) {
				finish();
			}
		}
	}

	/**
	 * Shows the preview and receives each frame; it reads the activity's camera field directly, so
	 * it must be built only after camera is set.
	 */
	class CameraPreview extends SurfaceView implements
			Camera.PreviewCallback, SurfaceHolder.Callback {
		private SurfaceHolder holder;

		public CameraPreview(Context context) {
			super(context);
			// setupParameters later edits and applies this same parameters object.
			parameters = camera.getParameters();
			camera.setPreviewCallback(this);
			this.holder = getHolder();
			this.holder.addCallback(this);
			this.holder.setType(3);
		}

		public void surfaceCreated(SurfaceHolder holder) {
			try {
				stopPreview();
				camera.setPreviewDisplay(holder);
			} catch (IOException e) {
				// If the surface can't be attached the camera is released and nulled;
				// surfaceChanged then reaches setupParameters, which closes the screen.
				camera.release();
				camera = null;
			}

		}

		public void surfaceChanged(SurfaceHolder holder, int format, int width,
				int height) {
			// Each size change restarts the preview with freshly chosen parameters.
			if (previewing) {
				stopPreview();
			}
			setupParameters();
			startPreview();
			if (camera != null) {
				camera.autoFocus((Camera.AutoFocusCallback) null);
			}
		}

		public void surfaceDestroyed(SurfaceHolder holder) {
			// A RuntimeException here, for example from a null camera, is ignored so the surface
			// can still be destroyed.
			try {
				camera.stopPreview();
			} catch (RuntimeException e) {
			}
		}

		public void onPreviewFrame(byte[] data, Camera camera) {
			// Frames arrive continuously; work is done only while a capture is pending.
			if (capturePending) {
				int displayWidth = DensityUtil.getScreenWidth(CropCameraActivity.this);
				// Screen height minus the action bar and bottom bar, the camera area the user
				// sees.
				float availableHeight = DensityUtil
						.getScreenRect(CropCameraActivity.this).height()
						- actionBar.getMeasuredHeight()
						- bottomLayout.getMeasuredHeight();
				try {
					float scaledHeight = availableHeight * 1.0f;
					try {
						// Visible height over screen width: 1400 px over 1080 px gives about
						// 1.296.
						float ratio = scaledHeight / displayWidth;
						Camera.Size previewSize = parameters
								.getPreviewSize();
						// NV21 frame data is compressed to JPEG at quality 80 and decoded back,
						// giving a Bitmap.
						YuvImage image = new YuvImage(data,
								ImageFormat.NV21, previewSize.width,
								previewSize.height, (int[]) null);
						ByteArrayOutputStream baos = new ByteArrayOutputStream();
						image.compressToJpeg(new Rect(0, 0,
								previewSize.width, previewSize.height), 80,
								baos);
						Bitmap bitmap = BitmapFactory.decodeByteArray(
								baos.toByteArray(), 0, baos.toByteArray().length);
						baos.close();
						Matrix matrix = new Matrix();
						Bitmap croppedBitmap;
						// Back camera: the frame is turned 90 degrees, and a strip frame-height ×
						// ratio wide is kept from the left edge so the rotated result has the
						// visible area's shape; a 640x480 frame with ratio 1.296 keeps 622x480.
						if (cameraFacing == Camera.CameraInfo.CAMERA_FACING_BACK) {
							matrix.postRotate(90);
							croppedBitmap = Bitmap.createBitmap(bitmap, 0, 0,
									(int) (bitmap.getHeight() * ratio),
									bitmap.getHeight(), matrix, true);
						} else {
							// Front camera: flipped vertically, turned 270 degrees, and the
							// same-width strip is taken from the right end: x = |640 - 622| = 18
							// in the example above.
							matrix.postScale(1, -1);
							matrix.postRotate(270);
							croppedBitmap = Bitmap.createBitmap(bitmap,
									Math.abs(bitmap.getWidth()
											- (int) (bitmap.getHeight() * ratio)), 0,
									(int) (bitmap.getHeight() * ratio),
									bitmap.getHeight(), matrix, true);
						}
						ByteArrayOutputStream bs = new ByteArrayOutputStream();
						croppedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, bs);
						// Each capture overwrites the same crop_image.jpg in the cache root.
						String path = CacheDirs.getCacheRoot(CropCameraActivity.this);
						FileOutputStream fos = new FileOutputStream(path+ "/crop_image.jpg");
						try {
							fos.write(bs.toByteArray());
						} finally {
							fos.close();
						}
						bitmap.recycle();
						croppedBitmap.recycle();
						Intent intent = new Intent(CropCameraActivity.this,
								CropPreviewActivity.class);
						intent.putExtra("imagePath", path
								+ "/crop_image.jpg");
						// Any exception above is printed and shown as a toast, and the frame is
						// dropped; capturePending is cleared either way.
						CropCameraActivity.this.startActivityForResult(intent, 5001);
					} catch (Exception e) {
						e.printStackTrace();
						LoadingUtils.showToast(CropCameraActivity.this, "保存图片失败");
					}
				} finally {
				}
				// Cleared whether or not saving worked, so one click handles one frame.
				capturePending = false;
			}
		}
	}

	/**
	 * Re-registers cameraPreview as the frame callback, since stopPreview removes it.
	 */
	public void startPreview() {
		if (!previewing && camera != null) {
			previewing = true;
			camera.setPreviewCallback(cameraPreview);
			camera.startPreview();
		}
	}

	public void stopPreview() {
		if (previewing && camera != null) {
			previewing = false;
			camera.setPreviewCallback(null);
			camera.stopPreview();
		}
	}

	/**
	 * Picks a preview size and focus mode, sets display orientation, and applies the parameters
	 * CameraPreview read. With no camera it shows a toast and finishes.
	 */
	final void setupParameters() {
		if (camera == null) {
			LoadingUtils.showToast(this, "无法连接到相机");
			finish();
		} else {
			List<Camera.Size> list = CameraUtils.getPreviewSizes(camera);
			if (list != null && list.size() > 0) {
				// Sorted by height then width, so the middle index gives a mid-range size.
				Collections.sort(list, new CameraUtils.SizeComparator());
				Camera.Size localSize = null;
				boolean flag = false;
				// 640x480 is preferred; when absent the middle entry is used, e.g. index 3 of 7
				// sizes.
				if (sizeIndex == -1) {
					for (int i = 0; i < list.size(); i++) {
						localSize = list.get(i);
						if (localSize != null && localSize.width == 640
								&& localSize.height == 480) {
							flag = true;
							break;
						}
					}
					if (!flag) {
						int index = list.size() / 2;
						if (index >= list.size()) {
							index = list.size() - 1;
						}
						localSize = list.get(index);
					}
				} else {
					// An out-of-range sizeIndex is clamped to the largest size.
					if (sizeIndex >= list.size()) {
						sizeIndex = list.size() - 1;
					}
					localSize = (Camera.Size) list.get(sizeIndex);
				}
				if (localSize != null) {
					previewWidth = localSize.width;
					previewHeight = localSize.height;
					this.parameters.setPreviewSize(previewWidth,
							previewHeight);
				}
			}
			// Above SDK 8 the orientation follows the camera's mounting and screen rotation; older
			// versions get a fixed 90.
			if (android.os.Build.VERSION.SDK_INT > 8) {
				this.camera
						.setDisplayOrientation(CameraUtils
								.getPreviewDisplayOrientation(this, cameraId));
				List<String> focusModes = parameters.getSupportedFocusModes();
				if (focusModes != null) {
					Log.i("video", Build.MODEL);
					// These models get continuous-picture when supported; otherwise
					// continuous-video wins, then the only mode, then fixed, then the first
					// listed.
					if (((Build.MODEL.startsWith("GT-I950"))
							|| (Build.MODEL.endsWith("SCH-I959")) || (Build.MODEL
								.endsWith("MEIZU MX3")))
							&& focusModes
									.contains("continuous-picture")) {
						parameters.setFocusMode("continuous-picture");
					} else if (focusModes.contains("continuous-video")) {
						this.parameters.setFocusMode("continuous-video");
					} else {
						if (focusModes.size() == 1) {
							this.parameters.setFocusMode(focusModes.get(0));
						} else {
							boolean flag = false;
							for (int i = 0; i < focusModes.size(); i++) {
								if (focusModes.get(i).equals("fixed")) {
									flag = true;
									break;
								}
							}
							if (flag) {
								parameters.setFocusMode("fixed");
							} else {
								parameters.setFocusMode(focusModes.get(0));
							}
						}
					}
				}
			} else {
				this.camera.setDisplayOrientation(90);
			}
			this.camera.setParameters(this.parameters);
		}
	}

}
