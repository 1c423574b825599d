/*
 * Ends the pause PkDragListener starts after a card is dismissed. It hands touches back to the
 * drag layout, re-enables the comment and follow buttons, and plays the new top card's video.
 */
package com.meltalin.fame.fragment.pk;

class EnableTouchRunnable implements Runnable {

    final PkDragListener listener;

    EnableTouchRunnable(PkDragListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        // Skipped when the fragment has no activity by the time the delayed post runs.
        if (listener.fragment.getActivity() != null) {
            listener.fragment.dragLayout.setOnTouchListener(new PassTouchListener(this));
            listener.fragment.commentView.setClickable(true);
            listener.fragment.attentionView.setClickable(true);
            listener.fragment.playTopVideo();
        }
    }
}
