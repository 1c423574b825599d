/*
 * Loading indicator panel that wraps the dialog_loading layout; every public method returns this,
 * so calls can be chained. initView adds the inflated content so that it fills this view.
 * startLoading and startLoadingLarge start the frame animation held as the loading image's
 * background, and the large form first resizes the image to a 50 dp square. The text setters hide
 * an empty title or message with INVISIBLE, which keeps its space in the layout.
 */
package com.meltalin.fame.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meltalin.fame.lib.R;
import com.meltalin.fame.util.DensityUtil;

public class MesProgress extends RelativeLayout{
	
	private RelativeLayout contentView;

	public MesProgress(Context context) {
		super(context);
		initView();
	}
	
	public MesProgress(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public MesProgress(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	private void initView() {
		// Inflated without a parent, so the layout root's own params are dropped, and explicit
		// MATCH_PARENT params are supplied when it is added.
		contentView = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.dialog_loading, null);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		addView(contentView, layoutParams);

	}
	
	public MesProgress startLoading() {
		ImageView loadingImageView = (ImageView) contentView.findViewById(R.id.loadingImageView);
		// The image's background must be an AnimationDrawable, or this cast throws.
		AnimationDrawable curDrawable = (AnimationDrawable) loadingImageView.getBackground();
		curDrawable.start();
		return this;
	}
	
	public MesProgress startLoadingLarge() {
		ImageView loadingImageView = (ImageView) contentView.findViewById(R.id.loadingImageView);
		// The cast assumes the image's parent in the layout is a RelativeLayout; the height then
		// copies the converted width.
		RelativeLayout.LayoutParams layoutParams = (LayoutParams) loadingImageView.getLayoutParams();
		layoutParams.width = DensityUtil.dpToPx(getContext(), 50);
		layoutParams.height = layoutParams.width;
		loadingImageView.setLayoutParams(layoutParams);

		AnimationDrawable curDrawable = (AnimationDrawable) loadingImageView.getBackground();
		curDrawable.start();
		return this;
	}
	
	public MesProgress setTitleText(String text){
		TextView title = (TextView) contentView.findViewById(R.id.title);
		if (!TextUtils.isEmpty(text)) {
			title.setVisibility(VISIBLE);
			title.setText(text);
		}else{
			title.setVisibility(INVISIBLE);
		}
		
		return this;
	}
	
	public MesProgress setMessageText(String text){
		TextView msg = (TextView) contentView.findViewById(R.id.message);
		if (!TextUtils.isEmpty(text)) {
			msg.setVisibility(VISIBLE);
			msg.setText(text);
		}else{
			msg.setVisibility(INVISIBLE);
		}
		
		return this;
	}
	
}
