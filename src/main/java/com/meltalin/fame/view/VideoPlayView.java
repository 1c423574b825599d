/*
 * Video player view that inflates a cover image, a loading spinner, a top bar (back, title,
 * follow, comment and four more buttons) and a bottom bar (play, seek, time, rotation toggle)
 * around a VideoView it creates itself. Playback calls are gated by isPrepared, and wantPlay keeps
 * a play request made too early. A single Handler runs both the progress updater and the auto-hide
 * task, and every touch passes through showControls. Helper listener classes call back into its
 * package-private fields, and showShareDialog picks a ShareWindow mode from isOwnVideo and the
 * stored user ids.
 */
package com.meltalin.fame.view;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;
import android.widget.VideoView;

import com.meltalin.fame.MesApplication;
import com.meltalin.fame.R;
import com.meltalin.fame.prefs.UserPrefs;
import com.meltalin.fame.data.UserShowJds;
import com.meltalin.fame.data.response.attention.GetMyAttentionResp;
import com.meltalin.fame.util.ImageLoaderUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.TimeZone;

public class VideoPlayView extends RelativeLayout {

    private Context context;

    VideoView videoView;

    private RelativeLayout surfaceContainer;
    ImageView coverImage;
    private MesProgress progressBar;

    RelativeLayout topLayout;
    private LinearLayout leftLayout;
    private LinearLayout rightLayout;
    ImageView attentionButton;
    private ImageView commentButton;
    TextView titleText;

    private ImageView weixinButton;
    private ImageView circleButton;
    private ImageView weiboButton;
    private ImageView qqButton;

    private ImageView backButton;

    RelativeLayout bottomLayout;
    ImageView playButton;
    SeekBar seekBar;
    private TextView timeText;
    ToggleButton rotationToggle;

    /**
     * Not set anywhere in this class; while it is false, seekTo is ignored and play only records
     * the request.
     */
    boolean isPrepared;
    /**
     * Pending play request: set by setVideoSource's play flag or by play() before preparation, and
     * cleared by stop() when nothing is playing.
     */
    boolean wantPlay;
    String coverUrl;
    private String videoUrl;

    /**
     * One Handler on the constructing thread runs both progressTask and hideControlsTask, so
     * removeCallbacks on it can cancel either one.
     */
    Handler handler;
    Runnable progressTask;

    private Runnable hideControlsTask;
    /**
     * When true, touches hide the controls instead of animating them in, and scheduleHide and
     * hideControlsNow post the hide task; when false, both of those do nothing.
     */
    boolean autoHideEnabled;
    /**
     * The caller's choice for the right layout; setTopVisible applies it last, so it overrides
     * that method's own show or hide.
     */
    private boolean rightVisible;

    public VideoPlayView(Context context) {
        this(context, null);
    }

    public VideoPlayView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoPlayView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The handler and both runnables must exist before init, because setupVideoView ends with
        // scheduleHide, which posts hideControlsTask on the handler.
        handler = new Handler();
        progressTask = new VideoProgressUpdater(this);
        autoHideEnabled = true;
        rightVisible = true;

        this.hideControlsTask = new VideoControlsHideTask(this);

        init(context);
    }

    public void setVideoOnTop(boolean isOnTop) {
        videoView.setZOrderOnTop(isOnTop);
    }

    public static interface VideoPlayListener {
        void onPlay();

        void onBack();

        void onProgress(int time);

        void onControlModeChanged(int mode);
    }

    private void init(Context context) {
        this.context = context;
        findViews();
        setupVideoView();
        bindListeners();
    }

    private void findViews() {
        // Built in code and only placed into the surface container later, by setupVideoView.
        videoView = new VideoView(context);

        // With this view as the root, inflate attaches the layout's children here and returns this
        // view, so the lookups below search this view's own tree.
        View videoPlayView = LayoutInflater.from(context).inflate(R.layout.view_video_play, this);
        surfaceContainer = (RelativeLayout) videoPlayView.findViewById(R.id.surface);
        coverImage = (ImageView) videoPlayView.findViewById(R.id.img);
        progressBar = (MesProgress) videoPlayView.findViewById(R.id.progress);

        topLayout = (RelativeLayout) videoPlayView.findViewById(R.id.top_layout);
        leftLayout = (LinearLayout) topLayout.findViewById(R.id.left_layout);
        rightLayout = (LinearLayout) topLayout.findViewById(R.id.right_layout);
        attentionButton = (ImageView) topLayout.findViewById(R.id.attention);
        commentButton = (ImageView) topLayout.findViewById(R.id.comment);
        titleText = (TextView) topLayout.findViewById(R.id.title);

        weixinButton = (ImageView) topLayout.findViewById(R.id.weixin);
        circleButton = (ImageView) topLayout.findViewById(R.id.circle);
        weiboButton = (ImageView) topLayout.findViewById(R.id.weibo);
        qqButton = (ImageView) topLayout.findViewById(R.id.qq);

        backButton = (ImageView) topLayout.findViewById(R.id.back);

        bottomLayout = (RelativeLayout) videoPlayView.findViewById(R.id.bottom_layout);
        playButton = (ImageView) bottomLayout.findViewById(R.id.play);
        seekBar = (SeekBar) bottomLayout.findViewById(R.id.seek);
        timeText = (TextView) bottomLayout.findViewById(R.id.time);
        rotationToggle = (ToggleButton) bottomLayout.findViewById(R.id.rotation);
    }

    private void setupVideoView() {
        // Clearing the container first leaves only the VideoView in it. The view is added before
        // its params are read because the container supplies default RelativeLayout params on add,
        // which makes the cast below work.
        surfaceContainer.removeAllViews();
        surfaceContainer.addView(videoView);

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) videoView
                .getLayoutParams();
        layoutParams.width = LayoutParams.MATCH_PARENT;
        layoutParams.height = LayoutParams.MATCH_PARENT;
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        videoView.setLayoutParams(layoutParams);
        videoView.setZOrderMediaOverlay(true);

        // Play, seek and rotation start inert, the top bar starts as just the back button, and the
        // first auto-hide is queued.
        playButton.setClickable(false);
        seekBar.setEnabled(false);
        rotationToggle.setClickable(false);
        setTopVisible(false);
        scheduleHide();
    }

    /**
     * 0 is none, 1 top only, 2 bottom only and 3 both. Only NONE and FULL are public, and any
     * unknown value falls to the default case and shows both bars.
     */
    int controlMode = COTNROL_FULL;

    public static final int COTNROL_NONE = 0;
    private static final int COTNROL_TOP = 1;
    private static final int COTNROL_BOTTOM = 2;
    public static final int COTNROL_FULL = 3;

    public void setControlMode(int mode) {
        controlMode = mode;
        switch (controlMode) {
            case COTNROL_NONE:
                topLayout.setVisibility(View.GONE);
                bottomLayout.setVisibility(View.GONE);
                break;
            case COTNROL_TOP:
                topLayout.setVisibility(View.VISIBLE);
                bottomLayout.setVisibility(View.GONE);
                break;
            case COTNROL_BOTTOM:
                topLayout.setVisibility(View.GONE);
                bottomLayout.setVisibility(View.VISIBLE);
                break;
            case COTNROL_FULL:
            default:
                topLayout.setVisibility(View.VISIBLE);
                bottomLayout.setVisibility(View.VISIBLE);
                break;
        }
        // Cancels any running enter animation so it cannot keep drawing a bar whose visibility was
        // just changed.
        topLayout.clearAnimation();
        bottomLayout.clearAnimation();
    }

    private void bindListeners() {
        // Each listener holds this view and works through its package-private fields and methods.
        backButton.setOnClickListener(new VideoPlayControlClickListener(this));
        playButton.setOnClickListener(new VideoPlayPauseClickListener(this));

        rotationToggle.setOnCheckedChangeListener(new VideoCheckedChangeListener(this));

        seekBar.setOnSeekBarChangeListener(new VideoSeekBarListener(this));

        videoView.setOnPreparedListener(new VideoPreparedListener(this));
        videoView.setOnErrorListener(new VideoErrorListener(this));
        videoView.setOnCompletionListener(new VideoCompletionListener(this));

        attentionButton.setOnClickListener(new VideoFollowClickListener(this));
        commentButton.setOnClickListener(new VideoCommentSubmitClickListener(this));
        weixinButton.setOnClickListener(new VideoQualityOneClickListener(this));
        circleButton.setOnClickListener(new VideoQualityTwoClickListener(this));
        weiboButton.setOnClickListener(new VideoQualityThreeClickListener(this));
        qqButton.setOnClickListener(new VideoQualityFourClickListener(this));
    }

    /**
     * The ShareWindow is created on first use and then reused. An own video shares with the given
     * user in mode 257. Otherwise the mode is 5 when userId matches the id in UserPrefs and 6 when
     * it does not, and both cases use userShowData's id and nick name, so setUserShowJds must have
     * been called first.
     */
    final void showShareDialog(long userId, String userName, long videoId, String title) {
        if (shareDialog == null) {
            shareDialog = new ShareWindow(context, null);
        }

        if (isOwnVideo) {
            shareDialog.setShareInfo(userId, userName, videoId, title, 257);
            return;
        }

        UserPrefs userPrefs = new UserPrefs(MesApplication.appContext);
        if (userId == userPrefs.getUserId()) {
            shareDialog.setShareInfo(userShowData.id, userShowData.nickName, videoId, title, 5);
        } else {
            shareDialog.setShareInfo(userShowData.id, userShowData.nickName, videoId, title, 6);
            // Only the other-user case also passes the given user name.
            shareDialog.setShareUserName(userName);
        }
    }

    private UserShowJds userShowData;
    private boolean isOwnVideo;
    ShareWindow shareDialog;
    long videoId;
    long userId;
    String videoTitle;
    String nickName;
    int duration;
    int position;

    public void setOnVideoPlayListener(VideoPlayListener listener) {
        this.videoPlayListener = listener;
    }

    public VideoView getVideoView() {
        return videoView;
    }

    public ImageView getImageView() {
        return coverImage;
    }

    VideoPlayListener videoPlayListener;

    /**
     * Ignored before preparation. The long is cast to int milliseconds, so values beyond
     * Integer.MAX_VALUE wrap.
     */
    public void seekTo(long time) {
        if (!isPrepared) {
            return;
        }
        videoView.seekTo((int) time);
    }

    public void pause() {
        // Acts only when the video is playing and can pause: it shows the play icon, stops
        // progress updates and keeps the video, not the cover, on screen.
        if (videoView.isPlaying() && videoView.canPause()) {
            playButton.setImageResource(R.drawable.video_play);
            videoView.pause();
            handler.removeCallbacks(progressTask);
            videoView.setVisibility(View.VISIBLE);
            coverImage.setVisibility(View.GONE);
        }
    }

    /**
     * When playing, stopPlayback ends playback and progress updates stop; when not playing, only
     * the pending play request is dropped.
     */
    public void stop() {
        if (videoView.isPlaying()) {
            playButton.setImageResource(R.drawable.video_play);
            videoView.stopPlayback();
            handler.removeCallbacks(progressTask);
            videoView.setVisibility(View.VISIBLE);
            coverImage.setVisibility(View.GONE);
        } else {
            wantPlay = false;
        }
    }

    /**
     * Once prepared, this starts playback, posts the progress updater at once and hides the
     * loading spinner; before that, it only records the request in wantPlay.
     */
    public void play() {
        if (isPrepared) {
            playButton.setImageResource(R.drawable.video_pause);
            videoView.start();
            handler.post(progressTask);
            progressBar.setVisibility(View.INVISIBLE);
            videoView.setVisibility(View.VISIBLE);
        } else {
            wantPlay = true;
        }
    }

    public void setVideoInfo(long videoId, String title, boolean isOwn) {
        this.videoId = videoId;
        this.videoTitle = title;
        this.isOwnVideo = isOwn;
    }

    /**
     * The follow button is hidden when userId equals the id stored in UserPrefs and shown
     * otherwise.
     */
    public void setUserInfo(long userId, String nickName) {
        this.userId = userId;
        this.nickName = nickName;
        UserPrefs userPrefs = new UserPrefs(getContext());
        if (userId == userPrefs.getUserId()) {
            setAttentionVisible(false);
        } else {
            setAttentionVisible(true);
        }
    }

    /**
     * INVISIBLE keeps the comment button's space in the layout, whereas setAttentionVisible uses
     * GONE and frees it.
     */
    public void setCommentVisible(boolean isVisible) {
        if (isVisible) {
            commentButton.setVisibility(View.VISIBLE);
        } else {
            commentButton.setVisibility(View.INVISIBLE);
        }
    }

    public void setAttentionVisible(boolean isVisible) {
        if (isVisible) {
            attentionButton.setVisibility(View.VISIBLE);
        } else {
            attentionButton.setVisibility(View.GONE);
        }
    }

    public void setRightLayoutVisible(boolean visible) {
        this.rightVisible = visible;
        if (visible) {
            rightLayout.setVisibility(View.VISIBLE);
        } else {
            rightLayout.setVisibility(View.INVISIBLE);
        }
    }

    public void setName(String name) {
        // Null or empty names become an empty string.
        if (TextUtils.isEmpty(name)) {
            name = "";
        }
        titleText.setText(name);
    }

    /**
     * Shows the cover through ImageLoader and shows the loading spinner, then hands the URI to the
     * VideoView, which begins preparing it. The play flag is stored in wantPlay rather than acted
     * on here.
     */
    public void setVideoSource(String cover, String videoSrc, boolean play) {
        this.coverUrl = cover;
        this.videoUrl = videoSrc;
        this.wantPlay = play;
        coverImage.setVisibility(View.VISIBLE);

        DisplayImageOptions imageOptions = ImageLoaderUtils.createVideoOptions();
        ImageLoader.getInstance().displayImage(cover, coverImage, imageOptions);

        progressBar.setVisibility(View.VISIBLE);
        progressBar.startLoadingLarge();
        Uri uri = Uri.parse(videoSrc);
        videoView.setVideoURI(uri);
    }

    /**
     * Formats milliseconds as mm:ss, clamping negatives to 0: 125000 gives 02:05. The pattern has
     * no hour field, so 3725000 (1 h 2 min 5 s) also shows 02:05.
     */
    final void setTime(long time) {
        if (time < 0) {
            time = 0;
        }
        // Using UTC for both the formatter and the calendar keeps the local time-zone offset out
        // of the minutes.
        SimpleDateFormat dateFormat = new SimpleDateFormat("mm:ss");
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        calendar.setTimeInMillis(time);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        timeText.setText(dateFormat.format(calendar.getTime()));
    }

    /**
     * Shown: the back button is hidden, both side layouts are shown and the follow icon is
     * refreshed. Hidden: only the back button remains.
     */
    public void setTopVisible(boolean visible) {
        if (visible) {
            backButton.setVisibility(View.GONE);
            leftLayout.setVisibility(View.VISIBLE);
            rightLayout.setVisibility(View.VISIBLE);

            updateAttentionState();
        } else {
            backButton.setVisibility(View.VISIBLE);
            leftLayout.setVisibility(View.INVISIBLE);
            rightLayout.setVisibility(View.INVISIBLE);
        }

        // rightVisible overrides whatever the branch above set for the right layout.
        if (rightVisible) {
            rightLayout.setVisibility(View.VISIBLE);
        } else {
            rightLayout.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Stores the Boolean follow state as the button's tag, alongside the matching icon.
     */
    final void updateAttentionState() {
        boolean isFollowed = GetMyAttentionResp.getIsAttention(userId);
        attentionButton.setTag(isFollowed);
        if (isFollowed) {
            attentionButton.setImageResource(R.drawable.video_attention_already);
        } else {
            attentionButton.setImageResource(R.drawable.video_attention);
        }
    }

    /**
     * Called for every touch event. With auto-hide on, it hides the bars right away. With it off,
     * it plays the enter animation on each bar the control mode shows, attaching a listener only
     * to the bottom one.
     */
    private void showControls() {
        if (autoHideEnabled) {
            hideControlsNow();
        } else {
            if (controlMode == COTNROL_TOP || controlMode == COTNROL_FULL) {
                Animation showAnim = AnimationUtils.loadAnimation(getContext(), R.anim.video_top_enter);
                topLayout.startAnimation(showAnim);
            }

            if (controlMode == COTNROL_BOTTOM || controlMode == COTNROL_FULL) {
                Animation showAnim = AnimationUtils.loadAnimation(getContext(),
                        R.anim.video_bottom_enter);
                showAnim.setAnimationListener(new VideoControlsShowAnimationListener(this));
                bottomLayout.startAnimation(showAnim);
            }
        }
    }

    /**
     * Removing the task first keeps at most one pending hide: calls at 0 s and 2 s produce a
     * single hide, at 5 s.
     */
    final void scheduleHide() {
        if (autoHideEnabled) {
            handler.removeCallbacks(hideControlsTask);
            handler.postDelayed(hideControlsTask, 3000);
        }
    }

    private void hideControlsNow() {
        if (autoHideEnabled) {
            handler.removeCallbacks(hideControlsTask);
            // Posted instead of run directly, so the hide runs after the current event has been
            // dispatched.
            handler.post(hideControlsTask);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        showControls();
        return super.dispatchTouchEvent(event);
    }

    public void setUserShowJds(UserShowJds userShow) {
        // Null becomes an empty UserShowJds, so showShareDialog can read its fields.
        if (userShow == null) {
            userShow = new UserShowJds();
        }
        this.userShowData = userShow;
    }

    /**
     * A change of checked state also fires the bound VideoCheckedChangeListener.
     */
    public void setToggleButtonChecked(boolean checked) {
        rotationToggle.setChecked(checked);
    }

}
