package com.meltalin.fame.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lhkj.blurdemo.jni.ImageBlur;
import com.meltalin.fame.R;
import com.meltalin.fame.data.UserPhotoJds;
import com.meltalin.fame.util.DensityUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.ArrayList;

/**
 * Full-width popup that pages through photos over a blurred snapshot of the current activity.
 */
public class CarouselWindow extends DimPopupWindow {

	TextView pageNumText;
	ArrayList<UserPhotoJds> photos;
	private ViewPager viewPager;
	private PhotoPagerAdapter photoAdapter;

	public CarouselWindow(Context context) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		View contentView = inflater.inflate(
				R.layout.view_carousel_pictures_popup_window, null);
		this.setContentView(contentView);
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		this.setFocusable(true);
		pageNumText = (TextView) findView(contentView,
				R.id.show_current_num_text);
		viewPager = (ViewPager) findView(contentView, R.id.picture_view_pager);
		photoAdapter = new PhotoPagerAdapter();
		viewPager.setAdapter(photoAdapter);
		viewPager.setOnPageChangeListener(new PageChangeListener(this));
	}

	/**
	 * photos must be non-null because its size is shown, and position should lie within it.
	 */
	public void show(int position, ArrayList<UserPhotoJds> photos) {
		this.photos = photos;
		photoAdapter.notifyDataSetChanged();
		// context must be an Activity. The snapshot is taken before showing, so the popup itself
		// is not captured.
		View windowView = ((Activity) context).getWindow().getDecorView();
		windowView.setDrawingCacheEnabled(true);
		windowView.buildDrawingCache();
		blurBackground(windowView.getDrawingCache(), windowView);
		// Safe to drop here because blurBackground has already drawn the cache into its own
		// bitmap.
		windowView.destroyDrawingCache();
		View v = new View(context);
		this.showAtLocation(v, Gravity.BOTTOM, 0, 0);
		// Selecting the page that is already current reports no change, so the label is written
		// directly below.
		viewPager.setCurrentItem(position);
		pageNumText.setText((position + 1) + "/" + this.photos.size());
	}

	// 将窗口截图缩小一半后模糊，作为弹窗背景
	private void blurBackground(Bitmap bmp, View view) {
		// Works at half size, for example a 1080x1920 decor view gives 540x960, so blurring
		// handles a quarter of the pixels.
		int width = (int) (view.getMeasuredWidth() / 2.0F);
		int height = (int) (view.getMeasuredHeight() / 2.0F);
		Bitmap bitmap = Bitmap.createBitmap(width, height,Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		// Shifts by half the view offset, then scales by 0.5, so the whole snapshot lands on the
		// half-size bitmap.
		canvas.translate(-view.getLeft() / 2.0F, -view.getTop() / 2.0F);
		canvas.scale(1 / 2.0F, 1 / 2.0F);
		Paint paint = new Paint();
		// Filtering smooths the downscale.
		paint.setFlags(Paint.FILTER_BITMAP_FLAG);
		canvas.drawBitmap(bmp, 0, 0, paint);
		// Blurs in place with radius 40; reuse is fine because bitmap is a private copy.
		Bitmap blurBitmap = blurBitmap(bitmap,(int) 40, true);
		setBackgroundDrawable(new BitmapDrawable(context.getResources(), blurBitmap));
	}
	
	  
    /**
     * Returns null for a radius below 1. With canReuseInBitmap the input is blurred in place;
     * otherwise a mutable copy is blurred.
     */
    private Bitmap blurBitmap(Bitmap bmp,int radius,boolean canReuseInBitmap){
        Bitmap bitmap = null;
        if(canReuseInBitmap){
             bitmap = bmp;
        }else{
             bitmap = bmp.copy(bmp.getConfig(), true);
        }  
        
        if(radius<1){  
           return null;
        }  
        
        ImageBlur.blurBitMap(bitmap, radius);
        
        return bitmap;  
    }
    
    

	// ----------轮播图片的Adapter-----------
	class PhotoPagerAdapter extends PagerAdapter {

		final CarouselWindow carousel = CarouselWindow.this;
		private LayoutInflater inflater;
		private DisplayImageOptions options;
		private int imageSize;

		public PhotoPagerAdapter() {
			inflater = LayoutInflater.from(context);
			options = getDisplayOptions();
			imageSize = DensityUtil.getScreenWidth(context);

		}

		/**
		 * @see android.support.v4.view.PagerAdapter#getCount()
		 */
		@Override
		public int getCount() {
			return photos == null ? 0 : photos.size();
		}

		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE rebuilds every page on notifyDataSetChanged, so a new photo list
			// replaces the old pages.
			return PagerAdapter.POSITION_NONE;
		}

		/**
		 * Return true if the value returned from {@link #instantiateItem(ViewGroup, int)} is the
		 * same object as the {@link View} added to the {@link ViewPager}.
		 */
		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		/**
		 * Remove a page for the given position. The adapter is responsible for removing the view
		 * from its container, although it only must ensure this is done by the time it returns from
		 * {@link #finishUpdate(ViewGroup)}.
		 * 
		 * @param container
		 *            The containing View from which the page will be removed.
		 * @param position
		 *            The page position to be removed.
		 * @param object
		 *            The same object that was returned by {@link #instantiateItem(View, int)}.
		 */
		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView((View) object);
		}

		/**
		 * Create the page for the given position. The adapter is responsible for adding the view to
		 * the container given here, although it only must ensure this is done by the time it
		 * returns from {@link #finishUpdate(ViewGroup)}.
		 * 
		 * @param container
		 *            The containing View in which the page will be shown.
		 * @param position
		 *            The page position to be instantiated.
		 * @return Returns an Object representing the new page. This does not need to be a View, but
		 *         can be some other container of the page.
		 */
		@Override
		public Object instantiateItem(View container, int position) {
			View imageLayout = inflater.inflate(
					R.layout.item_carousel_pictures_window, null);
			ImageView imageView = (ImageView) findView(imageLayout,
					R.id.picture);
			ViewGroup.LayoutParams params = imageView.getLayoutParams();
			// Square image as wide as the screen.
			params.width = imageSize;
			params.height = imageSize;
			TextView textView = (TextView) findView(imageLayout,
					R.id.picture_describe);
			final ProgressBar spinner = (ProgressBar) findView(imageLayout,
					R.id.loading);

			UserPhotoJds photoJds = photos.get(position);
			textView.setText(photoJds.achieve);
			ImageLoader.getInstance().displayImage(photoJds.photoUrl,
					imageView, options, new ImageLoadListener(this, spinner));

			imageView.setOnClickListener(new DialogDismissClickListener(this));
			((ViewPager) container).addView(imageLayout, 0);
			// The inflated layout is both the page view and the key that isViewFromObject
			// compares.
			return imageLayout;
		}
	}

	public DisplayImageOptions getDisplayOptions() {
		// One placeholder serves loading, failure and empty URI. Images are cached in memory and
		// on disk and fade in over 1000 ms.
		return new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.achievement_default)
				.showImageOnFail(R.drawable.achievement_default)
				.showImageForEmptyUri(R.drawable.achievement_default)
				.cacheInMemory(true).cacheOnDisk(true)
				.displayer(new FadeInBitmapDisplayer(1000)).build();
	}

}
