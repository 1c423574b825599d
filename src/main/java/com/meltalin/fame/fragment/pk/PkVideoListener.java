/*
 * Links one card's video to its countdown and to the drag stack. Progress is mirrored on the
 * countdown. When the video reports back, the top card is dismissed, the countdown is filled, and
 * videoFinished tells PkDragListener to pause before the next card.
 */
package com.meltalin.fame.fragment.pk;

import com.meltalin.fame.view.PkCountDownView;
import com.meltalin.fame.view.VideoPlayView;

class PkVideoListener implements VideoPlayView.VideoPlayListener {

    final PkShowFragment fragment;
    final PkCountDownView countDown;

    PkVideoListener(PkShowFragment fragment, PkCountDownView countDown) {
        this.fragment = fragment;
        this.countDown = countDown;
    }

    @Override
    public void onControlModeChanged(int mode) {
    }

    @Override
    public void onPlay() {
    }

    @Override
    public void onProgress(int progress) {
        countDown.setProgress(progress);
    }

    @Override
    public void onBack() {
        fragment.dragLayout.dismissTopView();
        countDown.setProgress(100);
        fragment.videoFinished = true;
    }
}
