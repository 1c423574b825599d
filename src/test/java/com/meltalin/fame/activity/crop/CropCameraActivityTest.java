package com.meltalin.fame.activity.crop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.os.Environment;
import android.os.Looper;
import android.view.SurfaceHolder;

import com.meltalin.fame.R;
import com.meltalin.fame.view.MesActionBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowSurfaceView;

import java.io.File;

/**
 * The avatar pickers' camera: front camera preview, Take cuts the next frame, the crop opens.
 * Robolectric has no JPEG encoder for camera frames (YuvImage), so a frame decodes to its 100x100
 * placeholder bitmap; the screen here is no taller between its bars than it is wide, so that the
 * cut (as tall as the frame, as wide as the visible area's aspect) fits in that placeholder.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h480dp")
public class CropCameraActivityTest {

    private CropCameraActivity activity;

    /** The device: a back camera (0), a front one (1) and mounted storage. */
    @Before
    public void setUp() {
        addCamera(0, Camera.CameraInfo.CAMERA_FACING_BACK, 90);
        addCamera(1, Camera.CameraInfo.CAMERA_FACING_FRONT, 270);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setSystemFeature(PackageManager.FEATURE_CAMERA_FRONT, true);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    @Test
    public void takeCutsTheNextFrameAndOpensTheCrop() throws Exception {
        open();
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
        assertTrue(shadowOf(activity.camera).isPreviewing());

        activity.findViewById(R.id.take).performClick();
        Camera.Size size = activity.camera.getParameters().getPreviewSize();
        shadowOf(activity.camera).invokePreviewCallback(new byte[size.width * size.height * 3 / 2]);

        ShadowActivity.IntentForResult next = shadowOf(activity).peekNextStartedActivityForResult();
        assertEquals(CropPreviewActivity.class.getName(), next.intent.getComponent().getClassName());
        assertEquals(5001, next.requestCode);
        assertTrue(new File(next.intent.getStringExtra("imagePath")).isFile());

        // The crop is saved: the camera screen closes too.
        shadowOf(activity).receiveResult(next.intent, Activity.RESULT_OK, null);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void switchOpensTheOtherCameraAndCancelCloses() throws Exception {
        open();
        Camera front = activity.camera;

        ((MesActionBar) activity.findViewById(R.id.action_bar)).getRightButton().performClick();
        for (int i = 0; i < 250 && (activity.camera == null || activity.camera == front); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(0, ShadowCamera.getLastOpenedCameraId());
        assertTrue(shadowOf(front).isReleased());

        activity.findViewById(R.id.cancel).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void leavingReleasesTheCameraAndComingBackOpensItAgain() throws Exception {
        ActivityController<CropCameraActivity> screen = open();
        Camera front = activity.camera;
        screen.pause().stop();
        assertTrue(shadowOf(front).isReleased());

        screen.restart().start().resume();
        for (int i = 0; i < 250 && activity.camera == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(activity.camera != null && !shadowOf(activity.camera).isReleased());
    }

    /** Opens the screen as the avatar pickers do; the window then makes the preview's surface. */
    private ActivityController<CropCameraActivity> open() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CropCameraActivity.class);
        ActivityController<CropCameraActivity> screen = Robolectric.buildActivity(CropCameraActivity.class, intent).setup();
        activity = screen.get();
        for (int i = 0; i < 250 && activity.cameraPreview == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(activity.cameraPreview).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
            callback.surfaceChanged(holder, PixelFormat.OPAQUE, activity.cameraPreview.getWidth(),
                    activity.cameraPreview.getHeight());
        }
        return screen;
    }

    private static void addCamera(int id, int facing, int orientation) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = facing;
        info.orientation = orientation;
        ShadowCamera.addCameraInfo(id, info);
    }
}
