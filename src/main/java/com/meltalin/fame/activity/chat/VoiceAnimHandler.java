/*
 * Shows the recording microphone frame that matches the level sent in each message.
 */
package com.meltalin.fame.activity.chat;

import android.os.Handler;
import android.os.Message;

class VoiceAnimHandler extends Handler {
    final ChatPrivateDetailActivity activity;

    VoiceAnimHandler(ChatPrivateDetailActivity activity) {
        this.activity = activity;
    }

    @Override
	public void handleMessage(Message msg) {
		// map the level in msg.what (0-100) to an animation frame
		int cur = (int) (msg.what/100.0f*14);
		// Example: what 50 gives frame 7; what 100 gives 14, used only if at least 15 frames
		// exist; any other out-of-range level is ignored.
		if(cur>=0&&cur<activity.recordAnimFrames.length)
		      activity.micImage.setImageDrawable(activity.recordAnimFrames[cur]);
	}
}
