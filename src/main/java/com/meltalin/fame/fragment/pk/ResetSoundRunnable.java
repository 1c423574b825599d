/*
 * Plays the score-reading sound; the fragment posts this 100 ms after stopping whatever sound was
 * playing.
 */
package com.meltalin.fame.fragment.pk;

import com.meltalin.fame.helper.SoundPlayer;

class ResetSoundRunnable implements Runnable {
    final SelectPerformerFragment fragment;

    ResetSoundRunnable(SelectPerformerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        SoundPlayer.getInstance().playReadScoreSound();
    }
}
