/*
 * Seek bar listener that turns a user drag into a seek, with progress read as a percentage of
 * host.duration: 40 of 120000ms seeks to 48000ms.
 */
package com.meltalin.fame.view;

import android.widget.SeekBar;

class VideoSeekBarListener implements SeekBar.OnSeekBarChangeListener {
               final VideoPlayView host;

    VideoSeekBarListener(VideoPlayView host){
        this.host = host;
    }
        @Override
        public void onProgressChanged(SeekBar seekbar, int progress,
                boolean fromUser) {
            // Ignoring non-user changes keeps VideoProgressUpdater's setProgress calls from
            // seeking; a zero duration also blocks seeking.
            if (fromUser && host.duration > 0) {
                long point = host.duration * progress / 100;
                host.seekTo(point);
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekbar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekbar) {

        }
    }
