/*
 * Counts two score bars up while the timer runs. Each tick sets both bars to twice the tick count
 * and shows ratio times that as the score. A side stops updating once its shown value would reach
 * its real score. When the first side's value reaches threshold, or the timer finishes, the real
 * scores are written once and scheduleFirstReveal is called.
 */
package com.meltalin.fame.fragment.pk;

import android.os.CountDownTimer;

import com.meltalin.fame.R;

class ScoreCountDownTimer extends CountDownTimer {
	final PkSelectFragment outer;
	final float ratio;
	final int threshold;
	private boolean reached = false;
	private boolean finished = false;
	private int tick;
	ScoreCountDownTimer(PkSelectFragment outer, long millisInFuture, long countDownInterval,
			float ratio, int threshold) {
		super(millisInFuture, countDownInterval);
		this.outer = outer;
		this.ratio = ratio;
		this.threshold = threshold;
	}
	
	@Override
	public void onTick(long millisUntilFinished) {
		// Both sides use the same formula, so currentFirst and currentSecond are always equal;
		// only the score that caps them differs. For example, ratio 1.5 at tick 3 gives progress 6
		// and a shown score of 9. Because tick starts at 0, the first tick shows 0.
		float currentFirst = (int) (ratio * tick * 2);
		if (currentFirst < outer.firstScore) {
			outer.firstProgressBar.setProgress(tick * 2);
			outer.firstProgressText.setText(
					String.format(outer.getString(R.string.pk_select_score), (int) currentFirst));
		}
		
		float currentSecond = (int) (ratio * tick * 2);
		if (currentSecond < outer.secondScore) {
			outer.secondProgressBar.setProgress(tick * 2);
			outer.secondProgressText.setText(
					String.format(outer.getString(R.string.pk_select_score), (int) currentSecond));
		}
		
		// cancel stops further ticks, and onFinish is not called after a cancel, so showFinalScore
		// has to run here. The reached flag keeps this branch from running twice.
		if (currentFirst >= threshold && !reached) {
			reached = true;
			cancel();
			showFinalScore();
		}
		tick++; 
	}

	@Override
	public void onFinish() {
		showFinalScore();
	}
	
	private void showFinalScore() {
		// The finished flag makes the final text update and scheduleFirstReveal happen at most
		// once, whether reached through threshold or through onFinish.
		if (!finished) {
			finished = true;
			outer.firstProgressText.setText(
					String.format(outer.getString(R.string.pk_select_score), outer.firstScore));
			outer.secondProgressText.setText(
					String.format(outer.getString(R.string.pk_select_score), outer.secondScore));
			outer.scheduleFirstReveal();
		}
	}
}
