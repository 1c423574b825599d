/*
 * Shows a chat video in a square TextureView sized to the screen width, with a first-frame image
 * displayed from a local path or a URL. When the surface becomes available the MediaPlayer is
 * reset and prepared on it, reading videoUrl. The first tap on play starts a download through
 * MediaDownloader and flips the button's tag, so later taps only resume the prepared player.
 * Tapping the video pauses it, the player is paused in onStop, and it is released in onDestroy.
 */
package com.meltalin.fame.activity.chat;

import android.annotation.TargetApi;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.meltalin.fame.R;
import com.meltalin.fame.base.BaseActivity;
import com.meltalin.fame.util.ImageLoaderUtils;
import com.meltalin.fame.view.MesActionBar;
import com.meltalin.fame.view.MyProgressBar;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class ChatVideoDetailActivity extends BaseActivity implements
		OnCompletionListener, TextureView.SurfaceTextureListener,
		View.OnClickListener {

	MediaPlayer mediaPlayer;
	private ImageView playButton;
	ImageView firstFrameImage;
	MyProgressBar progressBar;

	private String videoPath;
	private String imagePath;

	private TextureView textureView;
	private MesActionBar actionBar;
	private DisplayImageOptions imageOptions;

	private int screenWidth;
	Surface surface;

	/**
	 * The data source that playVideo hands to the player; it starts empty.
	 */
	String videoUrl = "";

	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chat_video_detail);
		videoPath = getIntent().getStringExtra("path");
		imagePath = getIntent().getStringExtra("imagePath");
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
		initViews();
		loadFirstFrame();
	}

	private void initViews() {
		playButton = (ImageView) findViewById(R.id.previre_play);
		playButton.setOnClickListener(this);
		// The tag is true while the video has not yet been fetched. onClick sets it to false after
		// starting the download.
		playButton.setTag(true);

		mediaPlayer = new MediaPlayer();
		mediaPlayer.setOnCompletionListener(this);

		textureView = (TextureView) findViewById(R.id.preview_video);
		ViewGroup.LayoutParams params = textureView.getLayoutParams();
		// Width and height are both set to the screen width, so the video area is a square as wide
		// as the display.
		params.height = screenWidth;
		params.width = screenWidth;
		textureView.setLayoutParams(params);
		textureView.setSurfaceTextureListener(this);
		textureView.setOnClickListener(this);

		progressBar = (MyProgressBar) findViewById(R.id.downLoadBar);

		actionBar = (MesActionBar) findView(R.id.action_bar);
		actionBar.setLeftListener(new FinishClickListener(this));
	}

	private void loadFirstFrame() {
		imageOptions = ImageLoaderUtils.createAchievementOptions();
		firstFrameImage = (ImageView) findViewById(R.id.chat_video_fristimg_iv);
		firstFrameImage.setMinimumHeight(screenWidth);
		firstFrameImage.setMinimumWidth(screenWidth);
		if (!"http".equals(imagePath.substring(0, 4))) {
			imagePath = "file://" + imagePath;
		}
		ImageLoader.getInstance().displayImage(imagePath, firstFrameImage,
				imageOptions);
	}

	@Override
	protected void onStop() {
		// Pausing here and showing the play button lets the user resume with a tap after
		// returning.
		if (mediaPlayer.isPlaying()) {
			mediaPlayer.pause();
			playButton.setVisibility(View.VISIBLE);
		}
		super.onStop();
	}

	@Override
	public void onDestroy() {
		mediaPlayer.release();
		super.onDestroy();
	}

	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	void playVideo(Surface surface) {
		try {
			firstFrameImage.setVisibility(View.VISIBLE);
			// reset clears earlier state so the same player can be set up again each time a new
			// surface arrives. prepare is synchronous, and looping replays the video.
			mediaPlayer.reset();
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mediaPlayer.setDataSource(videoUrl);
			mediaPlayer.setSurface(surface);
			mediaPlayer.setLooping(true);
			mediaPlayer.prepare();
		} catch (Exception e) {
		}
	}

	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	@Override
	public void onSurfaceTextureAvailable(SurfaceTexture surfacetexture, int i,
			int j) {
		surface = new Surface(surfacetexture);
		playVideo(surface);
	}

	@Override
	public boolean onSurfaceTextureDestroyed(SurfaceTexture surfacetexture) {
		if (surface != null) {
			surface.release();
			surface = null;
		}
		// Returning true tells the TextureView that it may release the SurfaceTexture now that the
		// Surface wrapping it has been released.
		return true;
	}

	@Override
	public void onSurfaceTextureSizeChanged(SurfaceTexture surfacetexture,
			int i, int j) {
	}

	@Override
	public void onSurfaceTextureUpdated(SurfaceTexture surfacetexture) {
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.previre_play:
			playButton.setVisibility(View.GONE);
			// A true tag starts the first download. A false tag resumes the already prepared
			// player if it is not playing.
			boolean isPlay = (Boolean) view.getTag();
			if (isPlay) {
				progressBar.setVisibility(View.VISIBLE);
				downloadVideo(videoPath);
				playButton.setTag(false);
			} else {
				if (!mediaPlayer.isPlaying()) {
					mediaPlayer.start();
				}
			}
			break;

		case R.id.preview_video:
			if (mediaPlayer.isPlaying()) {
				mediaPlayer.pause();
				playButton.setVisibility(View.VISIBLE);
			}
			break;
		default:
			break;

		}
	}

	@Override
	public void onCompletion(MediaPlayer mediaplayer) {
		playButton.setVisibility(View.VISIBLE);
	}

	private void downloadVideo(String videoPath) {
		MediaDownloader.getInstance().download(this, videoPath,
				new VideoDownloadCallback(this));
	}
}
