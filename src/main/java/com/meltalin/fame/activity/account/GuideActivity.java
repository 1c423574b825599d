/*
 * Runs the first-use overlay. onCreate marks the guide as shown and starts the animation on the
 * hint that points at the side menu. GuideNextClickListener is attached to the whole overlay, and
 * each tap advances state. showPkState and showDefaultState each stop a hint's animation before
 * hiding it.
 */
package com.meltalin.fame.activity.account;

import android.os.Bundle;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meltalin.fame.R;
import com.meltalin.fame.api.AccountManager;
import com.meltalin.fame.base.BaseActivity;

/**
 * 首次使用的向导：先指向左侧菜单，点一下指向PK按钮，再点一下收起提示，第三下关闭
 */
public class GuideActivity extends BaseActivity {

	// 每点一次加一，见 GuideNextClickListener
	int state = -1;

	private RelativeLayout guideLayout;
	private TextView guideLeft;
	private TextView playPkButton;
	private TextView guidePk;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guide);
		// Shown once: home checks this before opening the guide.
		AccountManager.saveGuideShown(this, true);

		guideLayout = findView(R.id.guide_layout);
		guideLeft = findView(R.id.guide_left);
		playPkButton = findView(R.id.play_pk_btn);
		guidePk = findView(R.id.guide_pk);
		guideLayout.setOnClickListener(new GuideNextClickListener(this));

		// This animation runs until showPkState clears it.
		guideLeft.startAnimation(AnimationUtils.loadAnimation(this, R.anim.guide_left_right_anim));
	}

	/**
	 * 指向PK按钮
	 */
	void showPkState() {
		guideLeft.clearAnimation();
		guideLeft.setVisibility(View.GONE);
		playPkButton.setVisibility(View.VISIBLE);
		guidePk.setVisibility(View.VISIBLE);
		guidePk.startAnimation(AnimationUtils.loadAnimation(this, R.anim.guide_up_down_anim));
	}

	/**
	 * 收起所有提示，首页恢复原样
	 */
	void showDefaultState() {
		guidePk.clearAnimation();
		guidePk.setVisibility(View.GONE);
		playPkButton.setVisibility(View.GONE);
		// Color 0 is fully transparent, so the dimmed backdrop disappears. guideLayout keeps its
		// click listener and still catches the next tap.
		guideLayout.setBackgroundColor(0);
	}

}
