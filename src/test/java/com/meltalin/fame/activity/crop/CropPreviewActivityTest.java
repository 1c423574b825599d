/*
 * Drives the photo-crop screen under Robolectric: setUp writes a 480x640 JPEG to crop_image.jpg
 * under the cache root, and open() starts CropPreviewActivity with that path in the "imagePath"
 * extra. The touch and pinch helpers send one- and two-finger MotionEvents to the image view, and
 * the first test checks that they change the image matrix. Pressing Crop must then send a
 * "com.meltalin.fame.crop" broadcast naming an existing file sized 480x480, set RESULT_OK and
 * finish. The other two tests give a missing path or a file that is not a picture, and expect the
 * "文件不存在" toast and a finishing activity.
 */
package com.meltalin.fame.activity.crop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltalin.fame.R;
import com.meltalin.fame.util.CacheDirs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/** The crop of a taken photo: pan and pinch, then Crop hands a 480x480 JPEG on by broadcast. */
@RunWith(RobolectricTestRunner.class)
public class CropPreviewActivityTest {

    /**
     * Absolute path of the test photo, rebuilt by each setUp and used by open() and by the third
     * test, which overwrites it.
     */
    private String photo;

    /** The photo the camera screen leaves in the cache (its crop_image.jpg). */
    @Before
    public void setUp() throws Exception {
        // Storage is reported as mounted before CacheDirs.getCacheRoot is read, so the path is
        // worked out in that state.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        photo = CacheDirs.getCacheRoot(RuntimeEnvironment.getApplication()) + "/crop_image.jpg";
        // One solid colour is enough to give a JPEG that decodes; the photo is 480 wide and 640
        // tall.
        Bitmap bitmap = Bitmap.createBitmap(480, 640, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(200, 120, 40));
        // try-with-resources closes the stream, so the file is complete before any test opens the
        // activity.
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    @Test
    public void panPinchAndCropBroadcastsTheSquare() {
        CropPreviewActivity activity = open(photo);
        assertEquals("重拍", ((TextView) activity.findViewById(R.id.re_take)).getText().toString());
        ImageView image = activity.findViewById(R.id.image);
        Matrix before = new Matrix(image.getImageMatrix());

        // A pinch whose fingers go down close together, then spread.
        pinch(image, MotionEvent.ACTION_POINTER_DOWN, 5);
        // The finger distance grows from 5√2 ≈ 7.1 px to 150√2 ≈ 212 px, about a 30-fold spread.
        pinch(image, MotionEvent.ACTION_MOVE, 150);
        // The UP ends the pinch, so the next DOWN starts a plain drag of (+20, -40) from (100,100)
        // to (120,60).
        touch(image, MotionEvent.ACTION_UP, 100, 100);
        touch(image, MotionEvent.ACTION_DOWN, 100, 100);
        touch(image, MotionEvent.ACTION_MOVE, 120, 60);
        touch(image, MotionEvent.ACTION_UP, 120, 60);
        // A second pinch from spread 100 to 150, a ratio of 1.5 on top of the first.
        pinch(image, MotionEvent.ACTION_POINTER_DOWN, 100);
        pinch(image, MotionEvent.ACTION_MOVE, 150);
        // Only a change is required; neither scale nor offset is pinned to a value.
        assertNotEquals(before, image.getImageMatrix());

        activity.findViewById(R.id.crop).performClick();

        // The most recent broadcast is taken as the one sent by Crop.
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        Intent crop = sent.get(sent.size() - 1);
        assertEquals("com.meltalin.fame.crop", crop.getAction());
        // The "crop" extra is a file path, and the file must already be written when the broadcast
        // is sent.
        assertTrue(new File(crop.getStringExtra("crop")).isFile());
        assertEquals(480, crop.getIntExtra("width", 0));
        assertEquals(480, crop.getIntExtra("height", 0));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void missingPhotoIsToldAndCloses() {
        // The ".gone" suffix names a file that setUp never writes.
        CropPreviewActivity activity = open(photo + ".gone");

        // The same toast text is expected for a missing file and for one that does not decode.
        assertEquals("文件不存在", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    /** Decoded as a device decodes, a file that is no picture gives no bitmap. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void fileThatIsNoPictureIsToldAndCloses() throws Exception {
        // Plain text bytes replace the JPEG at the same path.
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write("not a picture".getBytes());
        }
        CropPreviewActivity activity = open(photo);

        assertEquals("文件不存在", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    /** Opened as the camera screen opens it after Take. */
    private static CropPreviewActivity open(String imagePath) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CropPreviewActivity.class);
        intent.putExtra("imagePath", imagePath);
        // setup() runs create, start and resume, so the image is read (or refused) before this
        // call returns.
        return Robolectric.buildActivity(CropPreviewActivity.class, intent).setup().get();
    }

    private static void touch(ImageView view, int action, float x, float y) {
        // Down time and event time are the same instant, and metaState is 0.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    /** A second finger at (100 + spread, 100 + spread), the first at (100, 100). */
    private static void pinch(ImageView view, int action, float spread) {
        // Pointer 0 keeps the default id 0; pointer 1 is given id 1.
        MotionEvent.PointerProperties[] ids = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        ids[1].id = 1;
        MotionEvent.PointerCoords[] at = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        at[0].x = at[0].y = 100;
        at[1].x = at[1].y = 100 + spread;
        // Only POINTER_DOWN carries pointer index 1 in its action bits, which marks the second
        // finger as the one landing: 5 | (1 << 8) = 261. MOVE is passed unchanged.
        int masked = action == MotionEvent.ACTION_POINTER_DOWN
                ? action | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT) : action;
        long now = SystemClock.uptimeMillis();
        // Arguments after the coords are metaState 0, buttonState 0, x/y precision 1, deviceId 0,
        // edgeFlags 0, source 0 and flags 0.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, masked, 2, ids, at, 0, 0, 1, 1, 0, 0, 0, 0));
    }
}
