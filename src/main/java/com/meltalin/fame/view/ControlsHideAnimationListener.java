/*
 * Listens to the bottom-bar exit animation started by VideoControlsHideTask. When it ends, it
 * turns off the video view's autoHideEnabled flag; start and repeat events are ignored.
 */
package com.meltalin.fame.view;

import android.view.animation.Animation;

class ControlsHideAnimationListener implements Animation.AnimationListener {
                final VideoControlsHideTask task;


    ControlsHideAnimationListener(VideoControlsHideTask task){
        this.task = task;
    }
        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            task.host.autoHideEnabled = false;
        }

    }
