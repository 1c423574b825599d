/*
 * Runnable that hides the video controls according to host.controlMode: 1 animates only the top
 * bar out, 2 only the bottom bar, 3 both, and any other value does nothing.
 */
package com.meltalin.fame.view;

import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.meltalin.fame.R;

class VideoControlsHideTask implements Runnable {
             final VideoPlayView host;

    VideoControlsHideTask(VideoPlayView host){
        this.host = host;
    }
        @Override
        public void run() {
            if (host.controlMode == 1 || host.controlMode == 3) {
                Animation topHideAnimation = AnimationUtils
                        .loadAnimation(host.getContext(), R.anim.video_top_exit);
                host.topLayout.startAnimation(topHideAnimation);
            }
            if (host.controlMode == 2 || host.controlMode == 3) {
                // 隐藏视频底部控制区
                Animation bottomHideAnimation = AnimationUtils
                        .loadAnimation(host.getContext(), R.anim.video_bottom_exit);
                // Only the bottom animation clears autoHideEnabled when it ends, so mode 1 leaves
                // the flag as it was.
                bottomHideAnimation
                        .setAnimationListener(new ControlsHideAnimationListener(this));
                host.bottomLayout.startAnimation(bottomHideAnimation);
            }

        }
    }
