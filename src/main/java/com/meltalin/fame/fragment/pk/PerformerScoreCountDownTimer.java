/*
 * Animates the three score bars after a choice: each tick raises the shown score by two progress
 * units' worth, and each bar and label follows until the shown score reaches that performer's
 * score. Once the shown score reaches the target score, the timer cancels itself. Either that
 * early stop or the normal finish writes the exact scores once and asks the fragment to slide the
 * cards.
 */
package com.meltalin.fame.fragment.pk;

import android.os.CountDownTimer;
import android.util.Log;

import com.meltalin.fame.R;

class PerformerScoreCountDownTimer extends CountDownTimer {
    final SelectPerformerFragment fragment;
    final float scoreRate;
    final int targetScore;

    /**
     * Counts ticks from zero; progress is twice this value, so the roughly fifty ticks of a 2000
     * ms run at 40 ms cover progress 0 to about 100.
     */
    private int tickCount;
    private boolean cancelled = false;
    private boolean finished = false;

    PerformerScoreCountDownTimer(SelectPerformerFragment fragment, long millisInFuture, long countDownInterval, float scoreRate, int targetScore) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
        this.scoreRate = scoreRate;
        this.targetScore = targetScore;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Example: a top score of 50 gives a range of 75 and a rate of 0.75; tick 34 is the first
        // to reach 50, with progress 68 and a shown score of 51, so the timer stops there.
        float currentScope = scoreRate * tickCount * 2;
        Log.e("===SelectPerformerFragment,onTick===", "currentScope=" + currentScope);
        if (currentScope < fragment.firstScore) {
            fragment.firstProgressBar.setProgress(tickCount * 2);
            fragment.firstProgressText.setText(String.format(fragment.getString(R.string.pk_select_score), (int) currentScope));
            Log.e("===SelectPerformerFragment,onTick===", "11 progress=" + tickCount * 2);
        }
        if (currentScope < fragment.secondScore) {
            fragment.secondProgressBar.setProgress(tickCount * 2);
            fragment.secondProgressText.setText(String.format(fragment.getString(R.string.pk_select_score), (int) currentScope));
            Log.e("===SelectPerformerFragment,onTick===", "22 progress=" + tickCount * 2);
        }
        if (currentScope < fragment.thirdScore) {
            fragment.thirdProgressBar.setProgress(tickCount * 2);
            fragment.thirdProgressText.setText(String.format(fragment.getString(R.string.pk_select_score), (int) currentScope));
            Log.e("===SelectPerformerFragment,onTick===", "33 progress=" + tickCount * 2);
        }
        // The cancelled flag keeps the cancel call and the final display from running again if
        // another tick arrives.
        if (currentScope >= targetScore && !cancelled) {
            Log.e("===SelectPerformerFragment,onTick===", "444 cancel");
            cancelled = true;
            cancel();
            showFinalScores();
        }
        Log.e("===SelectPerformerFragment,onTick===", "step=" + tickCount);
        tickCount += 1;
    }

    @Override
    public void onFinish() {
        Log.e("===SelectPerformerFragment,onFinish===", "");
        showFinalScores();
    }

    private void showFinalScores() {
        Log.e("===SelectPerformerFragment,done===", "done");
        // This guard makes the early stop and onFinish, taken together, write the labels and start
        // the slide only once.
        if (finished) {
            return;
        }
        Log.e("===SelectPerformerFragment,done===", "finished");
        finished = true;
        fragment.firstProgressText.setText(String.format(fragment.getString(R.string.pk_select_score), fragment.firstScore));
        fragment.secondProgressText.setText(String.format(fragment.getString(R.string.pk_select_score), fragment.secondScore));
        fragment.thirdProgressText.setText(String.format(fragment.getString(R.string.pk_select_score), fragment.thirdScore));
        fragment.slideCardsDelayed();
    }

}
