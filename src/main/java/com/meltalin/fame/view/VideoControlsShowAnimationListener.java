/*
 * Counterpart of ControlsHideAnimationListener: when the controls' show animation ends, it sets
 * autoHideEnabled and then calls host.scheduleHide(), with the flag set before scheduling.
 */
package com.meltalin.fame.view;

import android.view.animation.Animation;

class VideoControlsShowAnimationListener implements Animation.AnimationListener {
           final VideoPlayView host;


    VideoControlsShowAnimationListener(VideoPlayView host){
        this.host = host;
    }
        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            host.autoHideEnabled = true;
            host.scheduleHide();
        }
    }
