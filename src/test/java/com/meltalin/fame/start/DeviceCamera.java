package com.meltalin.fame.start;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCamera;

import java.io.OutputStream;

/**
 * The device's camera (a shadow for @Config): while it previews, it hands a frame to its preview
 * callback every FRAME_MS on the main thread, as a phone's camera does. A frame is NV21 at the
 * preview size, dark at the top and light at the bottom. Its JPEG encoder (Jpeg) turns such a
 * frame into a picture.
 */
@Implements(Camera.class)
public class DeviceCamera extends ShadowCamera {

    static final long FRAME_MS = 100;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final Runnable frame = this::frame;

    @Implementation
    @Override
    protected void startPreview() {
        super.startPreview();
        main.removeCallbacks(frame);
        main.postDelayed(frame, FRAME_MS);
    }

    private void frame() {
        if (!isPreviewing() || isReleased()) {
            return;
        }
        Camera.Size size = getParameters().getPreviewSize();
        byte[] nv21 = new byte[size.width * size.height * 3 / 2];
        for (int i = 0; i < nv21.length; i++) {
            nv21[i] = (byte) (i < size.width * size.height ? i / size.width * 255 / size.height : 128);
        }
        invokePreviewCallback(nv21);
        main.postDelayed(frame, FRAME_MS);
    }

    /** The device's encoder of NV21 camera frames to JPEG (YuvImage.compressToJpeg). */
    @Implements(YuvImage.class)
    public static class Jpeg {

        @RealObject
        private YuvImage image;

        @Implementation
        protected boolean compressToJpeg(Rect rectangle, int quality, OutputStream stream) {
            byte[] nv21 = image.getYuvData();
            int width = image.getWidth();
            int[] argb = new int[rectangle.width() * rectangle.height()];
            for (int y = rectangle.top; y < rectangle.bottom; y++) {
                for (int x = rectangle.left; x < rectangle.right; x++) {
                    int luma = nv21[y * width + x] & 0xff;
                    int chroma = width * image.getHeight() + y / 2 * width + (x & ~1);
                    int v = (nv21[chroma] & 0xff) - 128;
                    int u = (nv21[chroma + 1] & 0xff) - 128;
                    argb[(y - rectangle.top) * rectangle.width() + x - rectangle.left] = 0xff000000
                            | clamp(luma + 1.402 * v) << 16
                            | clamp(luma - 0.344 * u - 0.714 * v) << 8
                            | clamp(luma + 1.772 * u);
                }
            }
            return Bitmap.createBitmap(argb, rectangle.width(), rectangle.height(), Bitmap.Config.ARGB_8888)
                    .compress(Bitmap.CompressFormat.JPEG, quality, stream);
        }

        private static int clamp(double value) {
            return (int) Math.max(0, Math.min(255, value));
        }
    }
}
