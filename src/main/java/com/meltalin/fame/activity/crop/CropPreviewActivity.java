/*
 * Shows the photo named by the imagePath extra scaled to screen width, lets the user pan and
 * pinch-zoom it under a square selector, and saves the centre square. saveCrop renders the image
 * view, cuts a width-by-width square from its vertical middle, scales it to 480x480, writes a
 * time-stamped JPEG to the cache root and broadcasts its path before returning RESULT_OK. Until
 * then the result is RESULT_CANCELED.
 */
package com.meltalin.fame.activity.crop;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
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
import java.io.File;
import java.io.FileOutputStream;

@TargetApi(14)
public class CropPreviewActivity extends BaseActivity {

	private MesActionBar actionBar;
	private RelativeLayout bottomLayout;
	/**
	 * Square frame drawn over the image, sized by SquareLayoutRunnable.
	 */
	View selectorView;
	private ImageView imageView;
	private TextView retakeButton, cropButton;
	/**
	 * From the from extra: 0 selects the retake and crop labels, any other value the cancel
	 * labels.
	 */
	private int fromMode;
	private String imagePath;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_crop_preview);

		// 绑定views
		bindViews();

		// 加载图片
		loadImage();

		// 设置监听
		setListeners();

	}

	private void bindViews() {
		actionBar = (MesActionBar) findView(R.id.action_bar);
		imageView = (ImageView) findView(R.id.image);
		retakeButton = (TextView) findView(R.id.re_take);
		cropButton = (TextView) findView(R.id.crop);
		selectorView = findView(R.id.selector);
		bottomLayout = (RelativeLayout) findView(R.id.bottom_layout);
	}

	private void loadImage() {
		// Set first so that leaving by back or by a load error reports a cancel.
		setResult(RESULT_CANCELED);
        actionBar.setLeftVisible(View.INVISIBLE);
        fromMode = getIntent().getIntExtra("from", 0);
		imagePath = getIntent().getStringExtra("imagePath");
		if (!TextUtils.isEmpty(imagePath) && new File(imagePath).exists()) {
			// A file that exists but cannot be decoded also closes the screen with a toast.
			Bitmap bitmap = decodeBitmap(imagePath);
			if (bitmap == null) {
				LoadingUtils.showToast(this, getString(R.string.crop_file_not_exist));
				finish();
				return;
			}
			imageView.setImageBitmap(bitmap);
			float screenWidth = (int) DensityUtil.getScreenWidth(this);
			float width = (float) screenWidth;
			float bitmapWidth = bitmap.getWidth() * 1.0f;
			// Fits the image width to the screen: a 3000 px wide photo on a 1080 px screen gets
			// scale 0.36.
			float scale = width / bitmapWidth;// 放缩的系数
			Matrix matrix = imageView.getImageMatrix();
			matrix.postScale(scale, scale);
			imageView.setImageMatrix(matrix);
			if (fromMode == 0) {
				retakeButton.setText(R.string.crop_photo_retake);
				cropButton.setText(R.string.crop_photo_crop);
			} else {
				retakeButton.setText(R.string.cancel);
				cropButton.setText(R.string.crop_photo_crop2);
			}
			// loadImage runs on the UI thread from onCreate, so runOnUiThread runs this at once.
			runOnUiThread(new SquareLayoutRunnable(this));
		} else {
			LoadingUtils.showToast(this, getString(R.string.crop_file_not_exist));
			finish();
		}
	}
	
	private void setListeners() {
		retakeButton.setOnClickListener(new CancelPreviewClickListener(this));
		cropButton.setOnClickListener(new CropClickListener(this));
		imageView.setOnTouchListener(new ImageTouchListener());
	}

	/**
	 * Crops what the image view shows, not the file, so the user's pan and zoom are included.
	 */
	final void saveCrop() {
		// Parts of the view the image doesn't cover come out black.
		imageView.setDrawingCacheBackgroundColor(Color.BLACK);
		imageView.setDrawingCacheEnabled(true);
		imageView.buildDrawingCache();
		Bitmap bitmap = imageView.getDrawingCache();
		if (bitmap != null && !bitmap.isRecycled()) {
			int width = bitmap.getWidth();
			int height = bitmap.getHeight();
			// Centres the square vertically: a 1080x1600 view gives top 260 and a 1080x1080 crop.
			int top = (height - width) / 2;
			bitmap = Bitmap.createBitmap(bitmap, 0, top, width, width);
			Bitmap mBitmap = Bitmap.createScaledBitmap(bitmap, 480, 480, true);
			bitmap.recycle();
			bitmap = mBitmap;
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
			bitmap.recycle();
			try {
				// The time stamp keeps each saved crop from overwriting the last.
				long time = System.currentTimeMillis();
				String path = CacheDirs.getCacheRoot(this) + "/crop_image_" + time
						+ ".jpg";
				FileOutputStream fos = new FileOutputStream(path);
				try {
					fos.write(baos.toByteArray());
				} finally {
					fos.close();
				}
				// The path and 480x480 size go out by broadcast; RESULT_OK makes
				// CropCameraActivity close too.
				Intent intent = new Intent(
						"com.meltalin.fame.crop");
				intent.putExtra("crop", path);
				intent.putExtra("width", 480);
				intent.putExtra("height", 480);
				sendBroadcast(intent);
				setResult(RESULT_OK);
				finish();
			} catch (Exception e) {
				// A write failure is only printed; the screen stays open and the result stays
				// cancelled.
				e.printStackTrace();
			}
		}
	}

	/**
	 * One finger pans and two pinch-zoom, each applied to the matrix saved when the gesture began
	 * so moves don't accumulate.
	 */
	private class ImageTouchListener implements View.OnTouchListener {
		
		/**
		 * 0 idle, 1 drag, 2 pinch.
		 */
		private int mode = 0;
		private PointF startPoint = new PointF();
		private Matrix matrix = new Matrix();
		private Matrix savedMatrix = new Matrix();
		private float startDistance;
		private PointF midPoint;

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN:
				mode = 1;
				savedMatrix.set(imageView.getImageMatrix());
				startPoint.set(event.getX(), event.getY());
				break;
			case MotionEvent.ACTION_POINTER_UP:
			case MotionEvent.ACTION_UP:
				mode = 0;
				break;
			case MotionEvent.ACTION_POINTER_DOWN:// 另一个手指按下
				mode = 2;// 表示此时触摸动作为多点触摸
				startDistance = spacing(event);
				// The pinch centre is updated when the fingers start more than 10 px apart, and is
				// always set on the first pinch.
				if (startDistance > 10f || midPoint == null) {
					midPoint = midPoint(event);
				}
				// Re-saving makes the pinch scale relative to the image as it was when the second
				// finger landed.
				savedMatrix.set(imageView.getImageMatrix());
				break;
			case MotionEvent.ACTION_MOVE:
				if (mode == 1) {
					// Offset is the total finger movement since ACTION_DOWN.
					float x = event.getX() - startPoint.x;
					float y = event.getY() - startPoint.y;
					matrix.set(savedMatrix);
					matrix.postTranslate(x, y);
					imageView.setImageMatrix(matrix);
				} else if (mode == 2) {
					float distance = spacing(event);
					if (distance > 10f) {
						// Fingers 200 px apart at start and 300 px now give scale 1.5 about
						// midPoint.
						float scale = distance / startDistance;
						matrix.set(savedMatrix);
						matrix.postScale(scale, scale, midPoint.x, midPoint.y);
						imageView.setImageMatrix(matrix);
					}
				}
				break;
			}
			// Returning true for ACTION_DOWN keeps the later MOVE and UP events coming.
			return true;
		}

		/**
		 * Distance between the first two pointers; only valid while two are down.
		 */
		private float spacing(MotionEvent event) {
			float x = event.getX(1) - event.getX(0);
			float y = event.getY(1) - event.getY(0);
			return android.util.FloatMath.sqrt(x * x + y * y);
		}

		// 取手势中心点
		private PointF midPoint(MotionEvent event) {
			float x = event.getX(1) + event.getX(0);
			float y = event.getY(1) + event.getY(0);
			return new PointF(x / 2, y / 2);
		}
	}
	
	/**
	 * Reads the dimensions first, then decodes with a sample size from them: a 5000x3000 image
	 * gets max(5000/4096+1, 3000/4096+1) = 2. A decode failure yields null.
	 */
	public static Bitmap decodeBitmap(String path) {
		Bitmap bmp = null;
		BitmapFactory.Options op = new BitmapFactory.Options();
		op.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, op);
		op.inSampleSize = Math.max(op.outWidth / 4096 + 1,
				op.outHeight / 4096 + 1);
		op.inJustDecodeBounds = false;
		try {
			bmp = BitmapFactory.decodeFile(path, op);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bmp;
	}
	
}
