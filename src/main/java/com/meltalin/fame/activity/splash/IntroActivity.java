/*
 * Base for splash screens. It shows a sequence of image frames supplied by a subclass, runs
 * separate start-up work, and opens the subclass's next activity only after both have finished.
 * onCreate builds the layout, posts IntroStartTask to the intro_bg handler and queues one message
 * per frame on IntroHandler. IntroStartTask calls onIntroDone and then sends message 1, and the
 * frame schedule ends with message 16. The handler merges the two completion bits and navigates
 * once it has seen both.
 */
package com.meltalin.fame.activity.splash;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.meltalin.fame.base.BaseActivity;
import com.meltalin.fame.thread.HandlerThreads;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public abstract class IntroActivity extends BaseActivity{
	
	private int backgroundColor;
	private int orientation;
	private List<IntroFrame> frames;
	private ImageView imageView;
	Handler handler;
	
	public IntroActivity(){
		// Defaults are a white background and portrait orientation, applied in onCreate. A
		// subclass can change the colour before calling super.onCreate.
		this.backgroundColor = Color.WHITE;
		this.orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Creates handler before loadIntroBackground and scheduleFrames, since both send messages
		// to it.
		initFields();
		
		onPreCreate();
		setRequestedOrientation(orientation);
		// createLayout reads getBackgroundColor and creates imageView, which the frame messages
		// draw into.
		setContentView(createLayout());
		
		frames = createFrames();
		loadIntroBackground();
		scheduleFrames();
	}
	
	private void initFields(){
		frames = new ArrayList<IntroFrame>();
		handler = new IntroHandler(this);
	}
	
	protected void scheduleFrames() {
		// Frames are queued at cumulative delays. For example, durations 3000 and 2000 give frame
		// messages at 0 and 3000 ms and the done message 16 at 5000 ms. With no frames, 16 is sent
		// at once.
		int scheduleDelay = 0;
		for (IntroFrame frame : frames) {
			Message msg = new Message();
			msg.what = 0;
			Bundle bundle = new Bundle();
			bundle.putSerializable("FLAG_RESOURCE", frame);
			msg.setData(bundle);
			handler.sendMessageDelayed(msg, scheduleDelay);
			scheduleDelay += frame.duration;
		}
		handler.sendEmptyMessageDelayed(16, scheduleDelay);
	}

	private void loadIntroBackground() {
		// Posts IntroStartTask to the handler that HandlerThreads returns for the name intro_bg.
		// Its message 1 is the other half of what navigation waits for.
		HandlerThreads.createHandler("intro_bg").post(new IntroStartTask(this));
	}
	
	private View createLayout() {
		FrameLayout frameLayout = new FrameLayout(this);
		frameLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		frameLayout.setBackgroundColor(getBackgroundColor());
		imageView = new ImageView(this);
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
		layoutParams.gravity = Gravity.CENTER;
		frameLayout.addView(imageView, layoutParams);
		return frameLayout;
	}

	protected void onPreCreate() {
	}

	protected abstract List<IntroFrame> createFrames();

	protected void onIntroDone(){
	}
	
	protected abstract Class<?> getNextActivity();

	public int getBackgroundColor() {
		return backgroundColor;
	}

	public void setBackgroundColor(int backgroundColor) {
		this.backgroundColor = backgroundColor;
	}
	
	protected static class IntroHandler extends Handler {
		/**
		 * Weak reference, so delayed messages still queued do not keep the activity reachable.
		 */
		private WeakReference<IntroActivity> activityRef;
		private int doneFlags = 0;

		public IntroHandler(IntroActivity activity) {
			activityRef = new WeakReference<IntroActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				IntroFrame frame = (IntroFrame) msg.getData().getSerializable("FLAG_RESOURCE");
				// Fades from the frame's startAlpha to fully opaque over the frame's own duration,
				// which equals the delay before the next frame.
				AlphaAnimation alphaAnimation = new AlphaAnimation(frame.startAlpha, 1);
				alphaAnimation.setDuration(frame.duration);
				activityRef.get().imageView.setScaleType(ImageView.ScaleType.FIT_XY);
				activityRef.get().imageView.setImageResource(frame.resId);
				activityRef.get().imageView.startAnimation(alphaAnimation);
			} else if (msg.what == 1 || msg.what == 16) {
				// 1 = background work done, 16 = all frames shown; 17 means both
				doneFlags |= msg.what;
				// Navigation waits for both bits in either arrival order. A repeated message
				// leaves doneFlags unchanged.
				if (doneFlags == 17) {
					activityRef.get().startActivity(new Intent(activityRef.get(),activityRef.get().getNextActivity()));
					activityRef.get().overridePendingTransition(-1, -1);
					activityRef.get().finish();
				}
			}
		}
	}
	
	/**
	 * Serializable so a frame can travel in the message Bundle. resId is the drawable shown,
	 * duration is the display and fade time in ms, and startAlpha is where the fade starts.
	 */
	protected class IntroFrame implements Serializable {
		private int resId;
		private int duration;
		private float startAlpha;

		public IntroFrame(int resId, int duration, float startAlpha) {
			this.resId = resId;
			this.duration = duration;
			this.startAlpha = startAlpha;
		}
	}
}
