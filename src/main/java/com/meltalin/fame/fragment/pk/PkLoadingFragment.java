/*
 * Shows a loading card chosen by role, animates it away after three seconds and reports back.
 * setRole and setTalentName must be called before the view is created, because onCreateView reads
 * them once through updateContent. That method fills the card, runs the enter animations, posts
 * LoadingDelayTask and plays a sound. The task calls startExitAnimation, and LoadingExitListener
 * then calls onResult with code 0 and the role.
 */
package com.meltalin.fame.fragment.pk;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meltalin.fame.R;
import com.meltalin.fame.base.BaseFragment;
import com.meltalin.fame.helper.SoundPlayer;

public class PkLoadingFragment extends BaseFragment {

	private LinearLayout imageTextLayout;
	private ImageView imageView;
	private TextView nameView;
	private TextView talentView;
	private TextView descView;
	private LinearLayout loadingLayout;
	private ImageView loadingImage;
	
	/**
	 * Package-private for LoadingExitListener; when it is null, the exit finishes without
	 * reporting.
	 */
	FragmentResultListener resultListener;
	
	/**
	 * 0 shows the performer card and 1 the judge card; any other value, such as 2 or -1, falls to
	 * the comment card with the guide image.
	 */
	int role = 0;
	
	/**
	 * Null or empty hides the talent line with GONE.
	 */
	private String talentName;
	
	@Override 
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) { 
		
		View view = inflater.inflate(R.layout.fragment_pk_loading, container, false);
		bindViews(view);
		updateContent();
		initListeners();
		
		return view;    
	}
	
	private void bindViews(View view) {
		imageTextLayout = (LinearLayout)findViewIn(view, R.id.image_text_layout);
		imageView = (ImageView)findViewIn(view, R.id.image);
		nameView = (TextView)findViewIn(view, R.id.name);
		talentView = (TextView)findViewIn(view, R.id.talent);
		descView = (TextView)findViewIn(view, R.id.desc);
		loadingLayout = (LinearLayout)findViewIn(view, R.id.loading_layout);
		loadingImage = (ImageView)findViewIn(view, R.id.loading_image);
	}
	
	private void updateContent() {
		switch (role) {
		case 0:
			imageView.setImageResource(R.drawable.pk_player);
			nameView.setText(R.string.pk_load_performer);
			descView.setText(R.string.pk_load_performer_desc);
			break;
		case 1:
			imageView.setImageResource(R.drawable.pk_judge);
			nameView.setText(R.string.pk_load_judge);
			descView.setText(R.string.pk_load_judge_desc);
			break;
		default:
			imageView.setImageResource(R.drawable.pk_guide);
			nameView.setText(R.string.pk_load_comment);
			descView.setText(R.string.pk_load_comment_desc);
			break;
		}
		
		if (!TextUtils.isEmpty(talentName)) {
			talentView.setVisibility(View.VISIBLE);
			talentView.setText(talentName);
		} else {
			talentView.setVisibility(View.GONE);
		}
		
		startEnterAnimation();
		
		// Nothing removes this callback, so LoadingDelayTask and startExitAnimation both check for
		// an activity before animating.
		new Handler().postDelayed(new LoadingDelayTask(this), 3000L);
		
		SoundPlayer.getInstance().playLoadingSound();
	}
	
	private void initListeners() {
		
	}
	
	private void startEnterAnimation() {
		if (getActivity() == null) {
			return;
		}
		
		Animation layoutAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.pk_loading_load_enter);
		loadingLayout.startAnimation(layoutAnim);
		
		Animation loadingAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.pk_loading_load_image_enter);
		loadingImage.startAnimation(loadingAnim);
		
		// One Animation instance drives the name and desc views, and the talent view when it is
		// visible, together.
		Animation textAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.pk_loading_text_enter);
		nameView.startAnimation(textAnim);
		descView.startAnimation(textAnim);
		if (talentView.getVisibility() == View.VISIBLE) {
			talentView.startAnimation(textAnim);
		}
		
		Animation imageAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.pk_loading_image_enter);
		imageView.startAnimation(imageAnim);
	}
	
	/**
	 * Package-private and final for LoadingDelayTask; returns early without an activity, since
	 * loading the animations needs one.
	 */
	final void startExitAnimation() {
		if (getActivity() == null) {
			return;
		}
		
		// Cancels the loading image's enter animation before the layout exit begins.
		loadingImage.clearAnimation();
		
		Animation layoutAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.pk_loading_load_exit);
		loadingLayout.startAnimation(layoutAnim);
		
		Animation imageTextAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.pk_loading_image_text_exit);
		// Only this animation carries the listener, so the result fires when the image-and-text
		// block's exit ends, not when the layout's does.
		imageTextAnim.setAnimationListener(new LoadingExitListener(this));
		imageTextLayout.startAnimation(imageTextAnim);
	}

	
	public void setRole(int role) {
		this.role = role;
	}
	
	public void setTalentName(String name) {
		talentName = name;
	}
	
	public void setResultListener(FragmentResultListener l) {
		resultListener = l;
	}
}
