/*
 * Category picker for uploading a video: it shows four talent categories with coloured borders and
 * entry animations, and a tap on a category starts PublishInfoActivity with that category's
 * talentTypeId. onCreate sets the layout, then looks up views, styles and animates them, and binds
 * listeners, in that order.
 */
package com.meltalin.fame.activity.publish;

import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltalin.fame.R;
import com.meltalin.fame.base.BaseActivity;
import com.meltalin.fame.util.DensityUtil;
import com.meltalin.fame.view.MesActionBar;

/*
 * 上传视频，选择才艺类型
 */

public class PublishActivity extends BaseActivity {
	
	private final String tag = getClass().getName();
	
	private MesActionBar actionBar;
	
	private ImageView logo;
	private TextView showView;
	private TextView descView;
	private TextView songView;
	private TextView danceView;
	private TextView contestView;
	private TextView performanceView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_publish);
		super.onCreate(savedInstanceState);
		
		// Views must be found before setupUi casts their backgrounds and starts animations, and
		// before listeners are attached to them.
		findViews();
		setupUi();
		bindListeners();
	}
	
	private void findViews() {
		actionBar = (MesActionBar) findView(R.id.action_bar);
		
		logo = (ImageView) findView(R.id.logo);
		showView = (TextView) findView(R.id.show);
		descView = (TextView) findView(R.id.desc);
		songView = (TextView) findView(R.id.song);
		danceView = (TextView) findView(R.id.dance);
		contestView = (TextView) findView(R.id.contest);
		performanceView = (TextView) findView(R.id.performance);
	}
	
	@SuppressWarnings("deprecation")
	private void setupUi() {
		setupBorders();
		
		playEnterAnimations();
	}
	
	/**
	 * Each category view's background must be a GradientDrawable or the cast throws; it gets a 2dp
	 * stroke in that category's colour.
	 */
	private void setupBorders() {
		GradientDrawable sing = (GradientDrawable) this.songView.getBackground();
		sing.setStroke(DensityUtil.dpToPx(this, 2), getResources().getColor(R.color.publish_sing));
		
		GradientDrawable dance = (GradientDrawable) this.danceView.getBackground();
		dance.setStroke(DensityUtil.dpToPx(this, 2), getResources().getColor(R.color.publish_dance));
		
		GradientDrawable beauty = (GradientDrawable) this.contestView.getBackground();
		beauty.setStroke(DensityUtil.dpToPx(this, 2), getResources().getColor(R.color.publish_beauty));
		
		GradientDrawable performance = (GradientDrawable) this.performanceView.getBackground();
		performance.setStroke(DensityUtil.dpToPx(this, 2), getResources().getColor(R.color.publish_performance));
	}
	
	/**
	 * Views on the left share one animation instance and those on the right another, so each group
	 * moves in step; the logo gets its own.
	 */
	private void playEnterAnimations() {
		Animation e1 = AnimationUtils.loadAnimation(this, R.anim.home_left_top_to_center);
		logo.startAnimation(e1);
		
		Animation e2 = AnimationUtils.loadAnimation(this, R.anim.home_left_to_right);
		showView.startAnimation(e2);
		songView.startAnimation(e2);
		contestView.startAnimation(e2);
		
		Animation e3 = AnimationUtils.loadAnimation(this, R.anim.home_right_to_left);
		descView.startAnimation(e3);
		danceView.startAnimation(e3);
		performanceView.startAnimation(e3);
	}
	
	/**
	 * Category ids passed on by the listeners: song 1, dance 2, performance 3, contest 4; the
	 * close icon just finishes this activity.
	 */
	private void bindListeners() {
		this.actionBar.setLeftIcon(R.drawable.pk_close, new PublishCloseListener(this));
		
		this.songView.setOnClickListener(new SingClickListener(this));
		this.danceView.setOnClickListener(new DanceClickListener(this));
		this.contestView.setOnClickListener(new BeautyClickListener(this));
		this.performanceView.setOnClickListener(new PerformanceClickListener(this));
	}

}
