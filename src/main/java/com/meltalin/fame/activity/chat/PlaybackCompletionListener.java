/*
 * On playback end, releases and clears the VoicePlayer's MediaPlayer first, so stopPlayback then
 * only resets the icon and the playing flag.
 */
package com.meltalin.fame.activity.chat;

import android.media.MediaPlayer;

class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {

	final VoicePlayer player;

	PlaybackCompletionListener(VoicePlayer player) {
		this.player = player;
	}
	
	@Override
	public void onCompletion(MediaPlayer mp) {
		player.player.release();
		player.player = null;
		player.stopPlayback();
	}
	
}
