/*
 * Draws an animated bokeh backdrop. Each emitted layer is a centered square image, optionally
 * tinted. It is turned to the next 45-degree offset, inserted behind the existing children, then
 * grown, turned and faded out by an AnimatorSet. A layer comes from recycledLayers when one is
 * queued and is created otherwise. configure or applyParams set timing and scale, onLayout sets
 * the layer size, and start2 and stop post or cancel the spawner Runnable on this view's message
 * queue.
 */
package com.meltalin.fame.view;

import android.content.Context;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.meltalin.fame.R;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.view.ViewHelper;

import java.util.LinkedList;
import java.util.Queue;

public class BokehView extends FrameLayout {
	private static final String TAG = BokehView.class.getSimpleName();

	// Animation effect modifiers
	private float degreeStep;
	private float rotationDelta;
	private float maxScale;
	private float startScale;
	private float pulse;

	int duration;
	private int scaleDuration;

	private int fadeInDuration;
	private int fadeOutDuration;
	private boolean colorEnabled;
	private boolean running;

	private int colorIndex = 0;
	private int degreeOffset = 0;
	Queue<ImageView> recycledLayers = new LinkedList<ImageView>();

	private int layerCount = 0;
	private int layerSize = 0;

	private static Interpolator interpolator = new LinearInterpolator();

	private static int[] bokehColors = { -288204, -277964, -267724, -1836236, -9307340,
			-13639001, -13990967, -14010423, -9360695, -3593547, -3593663, -2731220 };

	// ---------------------------------------------------
	// Constructors
	// ---------------------------------------------------

	public BokehView(Context context) {
		this(context, null);
	}

	public BokehView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public BokehView(Context context, AttributeSet attrs, int style) {
		super(context, attrs, style);

		// Set good defaults
		this.configure(1.29f, 0.51f, 2.82f, 1.2f, 1.2f);

	}

	// ---------------------------------------------------
	// UI related or element creation
	// ---------------------------------------------------

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// A square with side w/√2 has a diagonal of w, so it fits within the view's width at any
		// rotation; a 1000 px wide view gives 707 px layers. Before the first layout the size is
		// 0, so layers created then get zero-sized params.
		super.onLayout(changed, l, t, r, b);
		// layer side is the measured width divided by the square root of 2
		layerSize = (int) Math.sqrt(Math.pow(this.getMeasuredWidth(), 2.0) / 2.0);
	};

	private Animator createAnimator(final ImageView view) {
		return createBokehAnimator(view, maxScale);
	}

	private Animator createBokehAnimator(final ImageView view, float scale) {
		// Scale, rotation and fade-in start together. Fade-out is delayed by scaleDuration -
		// fadeOutDuration so that it ends with the scale. With the constructor defaults this gives
		// 2820 ms of growth turning 22.95 degrees, and a fade-out from 1290 ms to 2820 ms.
		AnimatorSet animation = new AnimatorSet();
		ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, "scaleX", startScale, scale).setDuration(scaleDuration);
		ObjectAnimator scaleY = ObjectAnimator.ofFloat(view, "scaleY", startScale, scale).setDuration(scaleDuration);
		scaleX.setInterpolator(interpolator);
		scaleY.setInterpolator(interpolator);

		ObjectAnimator fadeIn = ObjectAnimator.ofFloat(view, "alpha", 0.0f, 1.0f).setDuration(fadeInDuration);
		fadeIn.setInterpolator(interpolator);
		ObjectAnimator fadeOut = ObjectAnimator.ofFloat(view, "alpha", 1.0f, 0.0f).setDuration(fadeOutDuration);
		fadeOut.setInterpolator(interpolator);

		float currentRotation = ViewHelper.getRotation(view);
		ObjectAnimator rotate = ObjectAnimator.ofFloat(view, "rotation", currentRotation, currentRotation
				+ rotationDelta).setDuration(scaleDuration);
		rotate.setInterpolator(interpolator);

		animation.playTogether(scaleX, scaleY, rotate, fadeIn);
		animation.play(fadeOut).after(scaleDuration - fadeOutDuration);
		animation.setTarget(view);
		animation.addListener(new BokehRecycleListener(this, view));
		return animation;

	}

	private ImageView getNewLayer() {
		ImageView view = null;
		// A recycled layer keeps its old layout params and image. Only its tint, alpha and
		// rotation are reset, and addLayer then sets the rotation again.
		view = recycledLayers.poll();
		if (view == null) {
			layerCount++;
			view = new ImageView(getContext());
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(layerSize, layerSize);
			params.gravity = Gravity.CENTER;
			view.setLayoutParams(params);
			view.setImageResource(R.drawable.home_play_pk_bg);

		} else {
			// reset a recycled layer
			view.setColorFilter(0x00000000);
			ViewHelper.setAlpha(view, 1.0F);
			ViewHelper.setRotation(view, 0.0F);
		}
		return view;
	}

	private int getNextBokehColor() {
		int color = bokehColors[colorIndex];
		colorIndex++;
		// Walks the twelve colors in order and wraps back to the first.
		if (colorIndex >= bokehColors.length) {
			colorIndex = 0;
		}
		return color;
	}

	private float getNextDegreeOffset() {
		int current = degreeOffset;
		// degreeOffset is an int, so the compound assignment truncates the float step. With the
		// fixed 45-degree step the offsets run 0, 45, ..., 315 and then wrap back to 0.
		degreeOffset += degreeStep;
		if (degreeOffset >= 360) {
			degreeOffset = degreeOffset - 360;
		}
		return current;
	}
	
	private ImageView addLayer(boolean alpha) {
		ImageView layer = getNewLayer();
		ViewHelper.setRotation(layer, getNextDegreeOffset());
		if (alpha) {
			layer.setColorFilter(getNextBokehColor(), PorterDuff.Mode.MULTIPLY );
		}
		// Index 0 puts the new layer beneath every existing child, so newer layers draw behind
		// older ones.
		this.addView(layer, 0);
		return layer;
	}

	final void emitLayer() {
		ImageView layer = this.addLayer(colorEnabled);
		// Reuses an Animator stored in the layer's tag when one is there; otherwise builds a fresh
		// one for this layer.
		Animator anim = (Animator) layer.getTag();

		if (anim == null) {
			anim = this.createAnimator(layer);
		}
		anim.start();
	}

	// ---------------------------------------------------
	// Getters and setters
	// ---------------------------------------------------

	public void configure(float duration, float rotations, float scaleDuration, float scale, float pulse) {
		// Takes seconds and converts them to milliseconds, with fade-in fixed at 0 and start scale
		// at 0.6. Fade-out spans scaleDuration minus duration, so the method expects scaleDuration
		// ≥ duration; the defaults 2.82 and 1.29 give 1530 ms.
		applyParams((int) (1000.0f * duration), (int) (1000.0f * scaleDuration), 0,
				(int) (1000.0f * (scaleDuration - duration)), rotations, 0.6f, scale, pulse);
	}

	public void applyParams(int duration, int scaleDuration, int fadeInDuration, int fadeOutDuration,
			float rotations, float startScale, float endScale, float pulse) {
		this.duration = duration;
		this.scaleDuration = scaleDuration;
		this.fadeInDuration = fadeInDuration;
		this.fadeOutDuration = fadeOutDuration;
		this.startScale = startScale;
		this.maxScale = endScale;
		this.pulse = pulse;
		this.degreeStep = 45.0f;
		// The turn per animation is rotations times the 45-degree step.
		this.rotationDelta = rotations * degreeStep;
	}

	public void setColorEnabled(boolean colorEnabled) {
		this.colorEnabled = colorEnabled;
	}

	public void start2() {
		if (!running) {
			running = true;
			// Removing first keeps at most one spawner posted by this method.
			removeCallbacks(spawner);
			post(spawner);
		}
	}

	public void stop() {
		if (running) {
			running = false;
			removeCallbacks(spawner);
		}
	}

	Runnable spawner = new BokehUpdater(this);

}
