/*
 * Full-screen video player screen driven by Intent extras. onCreate finds the player, configures
 * it from the name, image, video, talent and user extras, and attaches VideoPlayCallback. It then
 * calls the empty onPlayerReady hook. Playback starts in onResume and pauses in onPause, following
 * the activity lifecycle.
 */
package com.meltalin.fame.activity;

import android.os.Bundle;

import com.meltalin.fame.R;
import com.meltalin.fame.base.BaseActivity;
import com.meltalin.fame.view.VideoPlayView;

public class VideoActivity extends BaseActivity {
    private VideoPlayView player;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_video);

        findViews();

        setupPlayer();

        onPlayerReady();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void findViews() {
        player = (VideoPlayView) findView(R.id.video);
    }

    public void setupPlayer() {
        String name = getIntent().getStringExtra("name");
        String image = getIntent().getStringExtra("image");
        String video = getIntent().getStringExtra("video");
        // A missing id extra becomes Long.MIN_VALUE for both the talent id and the user id, and
        // the value is passed to the player unchanged.
        long talentId = getIntent().getLongExtra("talentId", Long.MIN_VALUE);
        String talentName = getIntent().getStringExtra("talentName");
        long userId = getIntent().getLongExtra("userId", Long.MIN_VALUE);
        boolean isTalent = getIntent().getBooleanExtra("isTalent", false);

        player.setVideoInfo(talentId, talentName, true);
        player.setUserInfo(userId, "");
        // The comment control is shown only when the "isTalent" extra is true, which defaults to
        // false.
        player.setCommentVisible(isTalent);
        player.setRightLayoutVisible(false);
        player.setName(name);
        player.setVideoSource(image, video, true);
        player.setOnVideoPlayListener(new VideoPlayCallback(this));
    }

    public void onPlayerReady() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // play() runs on every resume, including the first one after onCreate, so playback begins
        // without further calls.
        player.play();
    }

    @Override
    protected void onPause() {
        super.onPause();
        player.pause();
    }

}
