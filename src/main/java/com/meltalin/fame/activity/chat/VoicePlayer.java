/*
 * Plays one voice clip from a local file when its row is clicked and animates the row's icon while
 * it plays. Static fields track the one active player across all rows, so a click while anything
 * plays stops that player instead of starting this one. play picks speaker or earpiece routing
 * from the chat library's speaker option, and PlaybackCompletionListener ends playback when the
 * clip finishes.
 */
package com.meltalin.fame.activity.chat;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.meltalin.fame.R;

import java.io.File;
import java.io.IOException;

public class VoicePlayer implements View.OnClickListener {

	private static final String RECORD_DIR = Environment.getExternalStorageDirectory() + File.separator + "ChatRoomFIle" + File.separator;

	/**
	 * Shared by all instances: play sets it to true and stopPlayback sets it to false.
	 */
	public static boolean isPlaying = false;
	/**
	 * The instance that last started playing; onClick stops this one rather than the clicked row's
	 * player.
	 */
	public static VoicePlayer current = null;
	static EMMessage currentMessage = null;
	
	private String path;
	private Context context;
	private AnimationDrawable animation = null;
	ProgressBar progressBar;
	ImageView icon;
	private TextView duration;

	MediaPlayer player = null;
	/**
	 * 5 means received and any other value means sent; it only chooses the icon drawables, and 5
	 * is also ChatAdapter's received-voice view type.
	 */
	private int direction = 5; 
	Activity activity;
	private MissingFileListener missingFileListener;
	private String text;

	
	public VoicePlayer(String path, ImageView icon, TextView duration,
			ProgressBar progressBar, Context context, Activity activity) {
		this.path = path;
		this.progressBar = progressBar;
		this.context = context;
		this.icon = icon;
		this.activity = activity;
		this.duration = duration;
		this.text = "";
	}

	public void setDirection(int direction) {
		this.direction = direction;
	}
	
	/**
	 * Casts the icon's drawable to AnimationDrawable, so the chat_voice_receive and
	 * chat_voice_send resources must be animation drawables.
	 */
	private void startAnimation() {
		if (direction == 5) {
			icon.setImageResource(R.drawable.chat_voice_receive);
		} else {
			icon.setImageResource(R.drawable.chat_voice_send);
		}
		animation = (AnimationDrawable) icon.getDrawable();
		animation.start();
	}
	
	/**
	 * Expects startAnimation to have run, since animation is stopped without a null check; the
	 * icon then returns to the still drawable for this direction.
	 */
	public void stopPlayback() {
		animation.stop();
		if (direction == 5) {
			icon.setImageResource(R.drawable.chat_voice_receive2);
		} else {
			icon.setImageResource(R.drawable.chat_voice_send2);
		}
		if (player != null) {
			player.stop(); 
			player.release();
		}
		isPlaying = false;
	}

	/**
	 * Does nothing when the file is missing. In speaker mode it plays on the ring stream with the
	 * speakerphone on. Otherwise it switches to in-call mode on the voice-call stream with the
	 * speakerphone off, so audio comes from the earpiece.
	 */
	public void play(String file) {
		if (new File(file).exists()) {
			AudioManager am = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
			player = new MediaPlayer();
			if (EMChatManager.getInstance().getChatOptions().getUseSpeaker()) {
				am.setMode(AudioManager.MODE_NORMAL);
				am.setSpeakerphoneOn(true);
				player.setAudioStreamType(AudioManager.STREAM_RING); 
			} else {
				am.setSpeakerphoneOn(false); 
				am.setMode(AudioManager.MODE_IN_CALL);					
				player.setAudioStreamType(AudioManager.STREAM_VOICE_CALL); 
			}
			try {
				player.setDataSource(file);
				player.prepare();
				// The completion listener and the static state are set before start, so completion
				// always finds them in place.
				player.setOnCompletionListener(new PlaybackCompletionListener(this));
				isPlaying = true;
				current = VoicePlayer.this;
				player.start();
				startAnimation();
			} catch (IOException e) {
				e.printStackTrace();
				player.release();
				player = null;
			}
		}
	}
	

	@Override
	public void onClick(View view) {
		// A null or empty path is reported to the missing-file listener when one is set.
		if ((path == null || path.equals(""))
				&& missingFileListener != null) {
			missingFileListener.onMissing();
		} else {
			// Any click while a clip plays only stops the current one, even on a different row; a
			// later click starts this row.
			if (isPlaying) {
				current.stopPlayback();
			} else {
				File file = new File(path);
				if (file.exists() && file.isFile()) {
					play(path);
				} 
			}
		}
	}

	/**
	 * Told when a row is clicked that has no file path.
	 */
	public static interface MissingFileListener {
		public void onMissing();
	}

}
