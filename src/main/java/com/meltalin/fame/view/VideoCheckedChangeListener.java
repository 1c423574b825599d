/*
 * Toggle listener for the video view's control-mode switch. It reports mode 0 when checked and 1
 * when unchecked to videoPlayListener, and shows the top bar only when checked.
 */
package com.meltalin.fame.view;

import android.widget.CompoundButton;

class VideoCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
              final VideoPlayView host;


    VideoCheckedChangeListener(VideoPlayView host){
        this.host = host;
    }
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // With no videoPlayListener set, the toggle changes nothing, not even the top bar.
            if (host.videoPlayListener != null) {
                host.videoPlayListener.onControlModeChanged(isChecked ? 0 : 1);
                // 选中时显示顶部栏，否则隐藏
                if (isChecked) {
                    host.setTopVisible(true);
                } else {
                    host.setTopVisible(false);
                }
            }
        }
    }
