/*
 * Shows the discovery screen as two vertical columns of images whose layout is requested through
 * SearchApi.getSearchLayout. LayoutCallback fills them by calling addImages once per column, with
 * the server's response or, on failure, with a locally loaded copy. Each image takes its share of
 * the screen width, keeps its aspect ratio and carries its SearchSettingImgJds as a tag, so
 * OpenTalentListener can open FindTalentActivity for it. bindViews must run before initData,
 * because initData uses the action bar and the callback writes into the column layouts.
 */
package com.meltalin.fame.activity.discovery;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.meltalin.fame.R;
import com.meltalin.fame.api.SearchApi;
import com.meltalin.fame.base.BaseActivity;
import com.meltalin.fame.data.SearchSettingImgJds;
import com.meltalin.fame.util.DensityUtil;
import com.meltalin.fame.view.MesActionBar;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

/**
 * 发现页面显示。
 * 
 */
public class DiscoveryActivity extends BaseActivity {

	private MesActionBar actionBar;
	/**
	 * Package-visible so that LayoutCallback can pass each column to addImages.
	 */
	LinearLayout leftList, rightList;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_discovery);
		bindViews();
		initData();
		bindListeners();
	}

	private void bindViews() {
		actionBar = (MesActionBar) findView(R.id.action_bar);
		leftList = (LinearLayout) findView(R.id.left_list_view);
		rightList = (LinearLayout) findView(R.id.right_list_view);
	}

	public void initData() {
		actionBar.setTitle(R.string.discovery);

		SearchApi.getSearchLayout(this, new LayoutCallback(this));
	}

	void addImages(LinearLayout linearLayout, List<SearchSettingImgJds> list) {
		// Built once per call and shared by every image in the list: images are cached on disk but
		// not in memory, and the default video drawable is shown while loading, on failure and for
		// an empty URL.
		final DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.common_video_default)
				.showImageOnFail(R.drawable.common_video_default)
				.showImageForEmptyUri(R.drawable.common_video_default)
				.cacheInMemory(false)
				.cacheOnDisk(true)
				.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
				.build();
		for (SearchSettingImgJds img : list) {
			ImageView view = new ImageView(this);
			view.setScaleType(ImageView.ScaleType.FIT_XY);
			view.setOnClickListener(itemClickListener);
			view.setTag(img);
			int screenW = DensityUtil.getScreenWidth(this);
			int dp10 = DensityUtil.dpToPx(this, 10);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			// Leaves room for three 10dp gaps across the screen; at a 1080px screen with dp10 =
			// 30px the width is (1080 - 90) / 2 = 495.
			params.width = (screenW - 3 * dp10) / 2;
			// Keeps the image's aspect ratio with integer math, multiplying before dividing: a
			// 300x200 image gives 495 * 200 / 300 = 330.
			params.height = params.width * img.imgHeight / img.imgWidth;

			params.topMargin = dp10;
			view.setLayoutParams(params);
			ImageLoader.getInstance().displayImage(img.img, view, options);
			linearLayout.addView(view);
		}

	}

	public void bindListeners() {
		actionBar.setLeftListener(new BackListener(this));
	}

	/**
	 * A field initializer, so it is set during construction, before onCreate; one listener serves
	 * every image and tells them apart by their tags.
	 */
	View.OnClickListener itemClickListener = new OpenTalentListener(this);

}
