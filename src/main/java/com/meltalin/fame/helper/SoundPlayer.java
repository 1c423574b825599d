/*
 * Plays one short sound at a time from raw resources through a single shared MediaPlayer. Each
 * play method stops and releases the previous player before creating and starting a new one, so
 * sounds never overlap and no old player is left holding resources.
 */
package com.meltalin.fame.helper;

import android.media.MediaPlayer;

import com.meltalin.fame.MesApplication;
import com.meltalin.fame.R;

/**
 * 音乐播放帮助类，单例模式读音文件
 */
public class SoundPlayer {

	private static final SoundPlayer instance = new SoundPlayer();

	public static SoundPlayer getInstance() {
		return instance;
	}

	/**
	 * Null when nothing is loaded; stopPlayback resets it, while stop leaves the stopped player
	 * here until the next play call releases it.
	 */
	private MediaPlayer player;

	private SoundPlayer() {
		
	}

	public void playButtonSound() {
		stopPlayback();
		// MediaPlayer.create returns a player that is already prepared, so start can be called
		// right away.
		player = MediaPlayer.create(MesApplication.appContext, R.raw.pk_play_button);
		player.start();
	}

	public void playLoadingSound() {
		stopPlayback();
		player = MediaPlayer.create(MesApplication.appContext, R.raw.pk_loading);
		player.start();
	}

	public void playPlayerSound() {
		stopPlayback();
		player = MediaPlayer.create(MesApplication.appContext, R.raw.pk_player);
		player.start();
	}

	public void playWaitScoreSound() {
		stopPlayback();
		player = MediaPlayer.create(MesApplication.appContext, R.raw.pk_wait_score);
		player.start();
	}

	public void playReadScoreSound() {
		stopPlayback();
		player = MediaPlayer.create(MesApplication.appContext, R.raw.pk_read_score);
		player.start();
	}

	public void playSelectRightSound() {
		stopPlayback();
		player = MediaPlayer.create(MesApplication.appContext, R.raw.pk_select_right);
		player.start();
	}

	public void playSelectWrongSound() {
		stopPlayback();
		player = MediaPlayer.create(MesApplication.appContext, R.raw.pk_select_wrong);
		player.start();
	}

	/**
	 * stop only stops the current player. stopPlayback stops and releases it; each play call uses
	 * it before creating the next player.
	 */
	public void stop() {
		if (player != null){

			 player.stop();
		 }
	}

	public void stopPlayback() {
		if (player != null){

			 player.stop();
			 player.release();
			 player = null;
		 }
	}

}
