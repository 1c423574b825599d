/*
 * Delayed step after preparation. If the view still wants to play, it makes the play button, seek
 * bar and rotation toggle usable and starts playback; otherwise it leaves them unchanged.
 */
package com.meltalin.fame.view;

class VideoReadyDelayTask implements Runnable {
                 final VideoPreparedListener listener;


    VideoReadyDelayTask(VideoPreparedListener listener){
        this.listener = listener;
    }
        @Override
        public void run() {
            if (listener.view.wantPlay) {
                listener.view.playButton.setClickable(true);
                listener.view.seekBar.setEnabled(true);
                listener.view.rotationToggle.setClickable(true);

                listener.view.play();
            }
        }
    }
