/*
 * Resets the video view when playback finishes. It stops the 100ms progress loop, puts the cover
 * image back over a hidden video surface and restores the play icon. It then rewinds the seek bar
 * to 0, reloads the cover and calls onBack on the videoPlayListener if one is set.
 */
package com.meltalin.fame.view;

import android.media.MediaPlayer;
import android.view.View;

import com.meltalin.fame.R;
import com.meltalin.fame.util.ImageLoaderUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

class VideoCompletionListener implements MediaPlayer.OnCompletionListener {
            final VideoPlayView host;


    VideoCompletionListener(VideoPlayView host){
        this.host = host;
    }
        @Override
        public void onCompletion(MediaPlayer mp) {
            // Removing progressTask first keeps VideoProgressUpdater from hiding the cover again.
            host.handler.removeCallbacks(host.progressTask);
            host.coverImage.setVisibility(View.VISIBLE);
            host.videoView.setVisibility(View.INVISIBLE);
            host.playButton.setImageResource(R.drawable.video_play);
            host.seekBar.setProgress(0);
            DisplayImageOptions imageOptions = ImageLoaderUtils.createVideoOptions();
            ImageLoader.getInstance().displayImage(host.coverUrl, host.coverImage, imageOptions);
            if (host.videoPlayListener != null) {
                host.videoPlayListener.onBack();
            }
        }
    }
