/*
 * Camera helpers used by CropCameraActivity: the rotation that turns a camera's preview upright
 * for the current screen rotation, the camera's supported preview sizes, and an order that sorts
 * those sizes by height, then width.
 */
package com.meltalin.fame.activity.crop;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ContentValues;
import android.hardware.Camera;
import android.os.Build;
import android.view.Surface;

import java.util.Comparator;
import java.util.List;

public class CameraUtils {
	public static ContentValues contentValues = null;

	public static int getPreviewDisplayOrientation(Activity activity,
			int cameraId) {
		int displayOrientation = 0;
		// On SDK 8 and below the result stays 0.
		if (android.os.Build.VERSION.SDK_INT > 8) {
			Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
			Camera.getCameraInfo(cameraId, cameraInfo);
			int degrees = getDisplayRotation(activity);
			if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
				// Front cameras mirror, so the sum is negated modulo 360: sensor 270 with screen 0
				// gives 270, then 90.
				displayOrientation = (cameraInfo.orientation + degrees) % 360;
				displayOrientation = (360 - displayOrientation) % 360;
			} else {
				// Back camera: sensor 90 with screen 90 gives (90-90+360)%360 = 0; adding 360
				// keeps the result non-negative.
				displayOrientation = (cameraInfo.orientation - degrees + 360) % 360;
			}
		}
		return displayOrientation;
	}

	@TargetApi(Build.VERSION_CODES.FROYO)
	public static int getDisplayRotation(Activity activity) {
		int rotation = activity.getWindowManager().getDefaultDisplay()
				.getRotation();
		switch (rotation) {
		case Surface.ROTATION_0:
			return 0;
		case Surface.ROTATION_90:
			return 90;
		case Surface.ROTATION_180:
			return 180;
		case Surface.ROTATION_270:
			return 270;
		}
		return 0;
	}

	@TargetApi(Build.VERSION_CODES.ECLAIR)
	public static List<Camera.Size> getPreviewSizes(Camera camera) {
		Camera.Parameters params = camera.getParameters();
		List<Camera.Size> sizes = params.getSupportedPreviewSizes();
		return sizes;
	}

	public static class SizeComparator implements
			Comparator<Camera.Size> {
		public int compare(Camera.Size left, Camera.Size right) {
			return compareSizes(left, right);
		}

		public int compareSizes(Camera.Size left, Camera.Size right) {
			// Ascending by height, ties by width: 640x480 sorts before 800x480, which sorts before
			// 1280x720.
			if (left.height != right.height) {
				return left.height - right.height;
			} else {
				return left.width - right.width;
			}
		}
	}

}
