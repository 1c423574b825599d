/*
 * Displays a user's profile page in one of two modes, own profile or someone else's, chosen in
 * initPage by comparing the intent's user id with the id in UserPrefs. onCreate sets the inflater
 * and binds views before initPage, because mode setup inflates buttons into them. Requests go
 * through the api classes with callbacks that hold this activity, while bindUser and the show
 * methods fill the header and the talent, comment and medal sections, using placeholders for empty
 * lists. On the own profile a broadcast receiver reloads sections after publishing; pause, the
 * back key and configuration changes manage the optional intro video.
 */
package com.meltalin.fame.activity.profile;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.meltalin.fame.R;
import com.meltalin.fame.api.AttentionApi;
import com.meltalin.fame.api.CommentActions;
import com.meltalin.fame.api.LevelPageLauncher;
import com.meltalin.fame.api.MedalApi;
import com.meltalin.fame.api.TalentApi;
import com.meltalin.fame.api.UserApi;
import com.meltalin.fame.base.BaseActivity;
import com.meltalin.fame.prefs.UserPrefs;
import com.meltalin.fame.data.Attention;
import com.meltalin.fame.data.Comment;
import com.meltalin.fame.data.MedalJds;
import com.meltalin.fame.data.MesUser;
import com.meltalin.fame.data.Talent;
import com.meltalin.fame.data.UserExtJds;
import com.meltalin.fame.data.UserShowJds;
import com.meltalin.fame.data.Wealth;
import com.meltalin.fame.data.response.comment.SearchCommentResp;
import com.meltalin.fame.data.response.talent.SearchTalentResp;
import com.meltalin.fame.helper.ViewTracker;
import com.meltalin.fame.util.DensityUtil;
import com.meltalin.fame.util.ImageLoaderUtils;
import com.meltalin.fame.view.AttentionButton;
import com.meltalin.fame.view.CustomProfileLayout;
import com.meltalin.fame.view.MedalLinearLayout;
import com.meltalin.fame.view.MesActionBar;
import com.meltalin.fame.view.ShareWindow;
import com.meltalin.fame.view.SizedImageView;
import com.meltalin.fame.view.VideoPlayView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * One listener instance, the activity itself, serves the action bar icons and every header and
 * section button wired in bindViews and initActionBar.
 */
public class ProfileActivity extends BaseActivity implements
        android.view.View.OnClickListener {

    private Button attentionButton;
    private Button fansButton;
    SizedImageView headImage;
    private Button talentLevelButton;
    private Button commentLevelButton;

    /**
     * Tracks whether the intro video is shown and whether it is full screen; onClick and onKeyDown
     * ask it whether to collapse the video or leave the page.
     */
    CustomProfileLayout profileLayout;

    /**
     * Assigned only when bindUser finds both a video cover and a video source, so it stays null
     * for users without a video; onPause and onConfigurationChanged check for that.
     */
    VideoPlayView videoView;
    MesActionBar actionBar;
    private ShareWindow shareDialog;
    /**
     * Read from the user_id intent extra, 0 when the extra is absent; every request and list
     * opener uses it.
     */
    long userId;
    /**
     * Set from the loaded user by bindUser; until then the list openers and item rows receive
     * null.
     */
    String nickName;
    /**
     * Null until bindUser runs, which is why openTalentList and openCommentList fall back to an
     * auth status of 0.
     */
    UserShowJds userShow;
    int authStatus;
    private final int tabType = 3;
    /**
     * -1 for the own profile and 2 for others, set in initPage and passed unchanged to the talent
     * and comment queries, so those loads must come after initPage.
     */
    private int relationType = -1;
    /**
     * Starts true but initPage always overwrites it; it picks the self or visitor wording and
     * actions in createEmptyView, the list openers and the result refresh.
     */
    private boolean isSelf = true;

    private LayoutInflater inflater;

    /**
     * Order matters: the inflater must exist before initPage, since setupSelfView and
     * setupOtherView inflate their buttons, and bindViews must fill the view fields before
     * anything binds user data into them.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        inflater = LayoutInflater.from(this);
        initActionBar();
        bindViews();
        initPage();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The back icon collapses an expanded video before it finishes the page, matching the
            // back key handling in onKeyDown.
            case R.id.actionbar_left_btn:
                if (profileLayout.isVideoShown()) {
                    profileLayout.collapse();
                } else {
                    finish();
                }
                break;
            case R.id.actionbar_right_btn:
                showShareDialog();
                break;
            case R.id.profile_talent_btn:
                openTalentList();
                break;
            case R.id.profile_medal_btn:
                openMedalList();
                break;
            case R.id.profile_comment_btn:
                openCommentList();
                break;
            case R.id.profile_attention_btn:
                AttentionApi.openAttentionList(this, userId, nickName);
                break;
            case R.id.profile_fans_btn:
                AttentionApi.openFansList(this, userId, nickName);
                break;
            case R.id.profile_user_level_layout:
                LevelPageLauncher.openExperienceLevel(this);
                break;
            case R.id.profile_user_talent_level:
                LevelPageLauncher.openTalentLevel(this);
                break;
            case R.id.profile_user_comment_level:
                LevelPageLauncher.openJudgeLevel(this);
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Playback is stopped only when a video view was created for this user.
        if (videoView != null) {
            videoView.stop();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful return for request code 9002 refreshes the user, but only on the own
        // profile, and it uses ProfileUserInfoCallback rather than the callback used for the first
        // load.
        if (requestCode == 9002
                && resultCode == RESULT_OK && isSelf)
            UserApi.fetchUserInfo(this, Long.valueOf(userId), new ProfileUserInfoCallback(this));
    }

    /**
     * First load of the user, started by initPage before isSelf and relationType are assigned; it
     * needs only userId.
     */
    private void loadUserInfo() {
        UserApi.fetchUserInfo(this, Long.valueOf(userId), new ProfileFullInfoCallback(this));
    }

    /**
     * Also called by the receiver after a talent publish event; relationType makes the query
     * differ between owner and visitor.
     */
    final void loadTalents() {
        TalentApi.getTalentsByUserId(this, Long.valueOf(userId), relationType, new ProfileTalentCallback(this));
    }

    final void loadComments() {
        CommentActions.loadLatestComments(this, Long.valueOf(userId), relationType, new ProfileCommentCallback(this));
    }

    final void loadMedals() {
        MedalApi.getMedalList(this, userId, new ProfileMedalCallback(this));
    }

    /**
     * Fills the header from one loaded user: avatar, optional video, name, sex, verification,
     * profession, location, follow counts, levels and experience progress. It expects userShow,
     * userExt, userLevel and attention to be present, and stores userShow and nickName for the
     * openers and item rows.
     */
    void bindUser(MesUser user) {
        userShow = user.userShow;
        UserExtJds userExt = user.userExt;
        Wealth level = user.userLevel;
        Attention attention = user.attention;
        nickName = userShow.nickName;
        // 个人头像
        DisplayImageOptions options = ImageLoaderUtils.createFadeOptions();
        ImageLoader.getInstance().displayImage(userShow.showPic, headImage, options, new ProfileHeadImageCallback(this));
        // The video block needs both the cover picture and the video address; if either is empty
        // the layout is told there is no video and videoView is left as it was.
        if (TextUtils.isEmpty(userExt.showVideoPic) || TextUtils.isEmpty(userExt.showVideo)) {
            profileLayout.setHaveVideo(false);
        } else {
            profileLayout.setHaveVideo(true);
            videoView = (VideoPlayView) findView(R.id.profile_user_video);
            videoView.setUserInfo(userId, nickName);
            videoView.setCommentVisible(false);
            videoView.setRightLayoutVisible(false);
            // Control mode 2 is the same mode onKeyDown restores when leaving full screen.
            videoView.setControlMode(2);
            videoView.setName(nickName);
            videoView.setVideoSource(userExt.showVideoPic, userExt.showVideo, false);
            videoView.setOnVideoPlayListener(new ProfileVideoOrientationListener(this));
        }
        ((TextView) findView(R.id.profile_user_name)).setText(nickName);
        ImageView sexView = (ImageView) findView(R.id.profile_user_sex);
        // Sex 1 and 2 select the icons; any other value leaves the layout's default image.
        if (userShow.sex == 1)
            sexView.setImageResource(R.drawable.ic_man);
        else if (userShow.sex == 2)
            sexView.setImageResource(R.drawable.ic_woman);
        ImageView authView = (ImageView) findView(R.id.profile_user_auth);
        authStatus = userShow.authStatus;
        // Only status 1 shows the verified badge; any other value hides it.
        if (authStatus == 1)
            authView.setVisibility(View.VISIBLE);
        else authView.setVisibility(View.GONE);
        TextView professionView = (TextView) findView(R.id.profile_user_profession);
        String authText = userShow.authText;
        // Profession text prefers authText; with no authText a user whose status is not 1 gets the
        // unauthorized string, while a verified user keeps the layout's text.
        if (!TextUtils.isEmpty(authText))
            professionView.setText(authText);
        else if (authStatus != 1)
            professionView.setText(R.string.unautherized);
        TextView addrView = (TextView) findView(R.id.profile_user_addr);
        ImageView addrIconView = (ImageView) findView(R.id.profile_user_addr_ic);
        // With a location the text shows and the icon hides; without one the text is cleared and
        // the icon is shown instead.
        if (!TextUtils.isEmpty(userShow.location)) {
            addrView.setText(userShow.location);
            addrIconView.setVisibility(View.GONE);
        } else {
            addrView.setText("");
            addrIconView.setVisibility(View.VISIBLE);
        }
        attentionButton.setText("关注：" + attention.loveCount);
        fansButton.setText("粉丝：" + attention.fansCount);
        talentLevelButton.setText("选手等级：" + level.talentLevel);
        commentLevelButton.setText("评委等级：" + level.commentLevel);
        // Html.fromHtml colours only the label, leaving the level number in the view's own text
        // colour.
        String html = "<font color='#45DCDC' >等级：</font>" + level.experienceLevel;
        ((TextView) findView(R.id.profile_user_level)).setText(Html.fromHtml(html));
        String html2 = "<font color='#45DCDC' >XP：</font>" + level.experienceSorce + "/" + level.nextExperienceSorce;
        ((TextView) findView(R.id.profile_user_xp)).setText(Html.fromHtml(html2));
        ProgressBar progressBar = (ProgressBar) findView(R.id.profile_user_level_progress);
        // Progress is the percentage of the way from the current level's threshold to the next.
        // Example: experienceSorce 150, curExperienceSorce 100, nextExperienceSorce 200 gives (50
        // * 100) / 100 = 50. Integer math truncates, and if next equals current the division
        // throws ArithmeticException, which the empty catch absorbs, leaving the bar at 0.
        int progress = 0;
        try {
            progress = ((level.experienceSorce - level.curExperienceSorce) * 100)
                    / (level.nextExperienceSorce - level.curExperienceSorce);
        } catch (Exception e) {
        }
        progressBar.setProgress(progress);
    }

    /**
     * Rebuilds the talent section from scratch on each call, so repeated loads replace rows rather
     * than append. A null or empty list shows the type 1 placeholder; null entries are skipped, so
     * a list holding only nulls leaves the section blank.
     */
    void showTalents(ArrayList<Talent> talents) {
        LinearLayout talentView = (LinearLayout) findView(R.id.profile_talent_layout);
        talentView.removeAllViews();
        if (talents == null || talents.size() < 1) {
            talentView.addView(createEmptyView(1));
        } else {
            for (int i = 0, size = talents.size(); i < size; i++) {
                Talent talent = talents.get(i);
                if (talent == null) continue;
                talentView.addView(createTalentView(talent));
            }
        }
    }

    /**
     * Same rebuild rules as showTalents, with the type 2 placeholder and comment rows.
     */
    void showComments(ArrayList<Comment> list) {
        LinearLayout commentView = (LinearLayout) findView(R.id.profile_comment_layout);
        commentView.removeAllViews();
        if (list == null || list.size() < 1) {
            commentView.addView(createEmptyView(2));
        } else {
            for (int i = 0, size = list.size(); i < size; i++) {
                Comment comment = list.get(i);
                if (comment == null) continue;
                commentView.addView(createCommentView(comment));
            }
        }
    }

    /**
     * Medals are not added one per row: the whole list goes into a single MedalLinearLayout, and
     * an empty or null list uses the type 3 placeholder.
     */
    void showMedals(ArrayList<MedalJds> list) {
        LinearLayout medalView = (LinearLayout) findView(R.id.profile_medal_layout);
        medalView.removeAllViews();
        if (list == null || list.size() < 1) {
            medalView.addView(createEmptyView(3));
        } else {
            MedalLinearLayout medalLayout = new MedalLinearLayout(this);
            medalLayout.bindMedals(list);
            medalView.addView(medalLayout);
        }
    }

    /**
     * A null result hides the count; otherwise totalRecords is formatted through TalentApi, the
     * same helper showCommentCount uses.
     */
    void showTalentCount(SearchTalentResp.Data data) {
        TextView view = (TextView) findView(R.id.profile_talent_num);
        if (data == null) {
            view.setVisibility(View.GONE);
        } else {
            TalentApi.setHotValueText(view, data.totalRecords);
        }
    }

    void showCommentCount(SearchCommentResp.Data data) {
        TextView view = (TextView) findView(R.id.profile_comment_num);
        if (data == null) {
            view.setVisibility(View.GONE);
        } else {
            TalentApi.setHotValueText(view, data.totalRecords);
        }
    }

    /**
     * Wires the fixed header and section buttons to onClick and keeps the ones whose text bindUser
     * sets later.
     */
    private void bindViews() {
        profileLayout = (CustomProfileLayout) findView(R.id.profile_layout);
        fansButton = (Button) findView(R.id.profile_fans_btn);
        attentionButton = (Button) findView(R.id.profile_attention_btn);
        talentLevelButton = (Button) findView(R.id.profile_user_talent_level);
        commentLevelButton = (Button) findView(R.id.profile_user_comment_level);
        fansButton.setOnClickListener(this);
        attentionButton.setOnClickListener(this);
        talentLevelButton.setOnClickListener(this);
        commentLevelButton.setOnClickListener(this);
        findView(R.id.profile_talent_btn).setOnClickListener(this);
        findView(R.id.profile_comment_btn).setOnClickListener(this);
        findView(R.id.profile_medal_btn).setOnClickListener(this);
        findView(R.id.profile_user_level_layout).setOnClickListener(this);
        headImage = (SizedImageView) findView(R.id.profile_user_head);
    }

    /**
     * The back and more icons receive this activity as their listener, so their taps arrive in
     * onClick.
     */
    private void initActionBar() {
        actionBar = (MesActionBar) findView(R.id.profile_actionBar);
        actionBar.setOnClickListener(this);
        actionBar.setLeftIcon(R.drawable.common_back, this);
        actionBar.setRightIcon(R.drawable.profile_more_ic, this);
    }

    /**
     * Starts the user request first, then decides the mode. The own profile gets relationType -1,
     * own wording, an edit button, the publish receiver and ViewTracker registration; any other id
     * gets relationType 2, visitor wording and chat and follow buttons. A missing extra gives
     * userId 0, which counts as self only if the stored id is also 0.
     */
    private void initPage() {
        userId = getIntent().getLongExtra("user_id", 0);
        loadUserInfo();
        UserPrefs userPrefs = new UserPrefs(this);
        long selfId = userPrefs.getUserId();
        if (selfId == userId) {
            isSelf = true;
            relationType = -1;
            setupSelfView();
            subscribeStatus();
        } else {
            isSelf = false;
            relationType = 2;
            setupOtherView();
        }
    }

    /**
     * Builds one talent row from a freshly inflated layout with no parent. The author line shows
     * the profile's nickName rather than a field of the talent, and a tap goes to a
     * TalentClickListener holding that talent.
     */
    private View createTalentView(Talent talent) {
        View view = inflater.inflate(R.layout.item_profile_talent, null, false);
        ImageView cover = (ImageView) findViewIn(view, R.id.talent_video_cover);
        TextView type = (TextView) findViewIn(view, R.id.talent_type);
        TextView title = (TextView) findViewIn(view, R.id.talent_title);
        TextView author = (TextView) findViewIn(view, R.id.talent_author);
        TextView voteNum = (TextView) findViewIn(view, R.id.talent_voteNum);
        TextView commentNum = (TextView) findViewIn(view, R.id.talent_commentNum);
        ImageLoader.getInstance().displayImage(talent.originalPic, cover);
        title.setText(talent.title);
        author.setText(nickName);
        voteNum.setText("投票：" + talent.sorce);
        commentNum.setText("点评：" + talent.commentSums);
        TalentApi.bindTalentTypeLabel(this, type, talent.talentTypeId);
        view.setOnClickListener(new TalentClickListener(this, talent));
        return view;
    }

    /**
     * Comment rows follow createTalentView but show only the cover, title, author and vote count.
     */
    private View createCommentView(Comment comment) {
        View view = inflater.inflate(R.layout.item_profile_comment, null, false);
        ImageView cover = (ImageView) findViewIn(view, R.id.comment_video_cover);
        TextView title = (TextView) findViewIn(view, R.id.comment_title);
        TextView author = (TextView) findViewIn(view, R.id.comment_author);
        TextView voteNum = (TextView) findViewIn(view, R.id.comment_voteNum);
        ImageLoader.getInstance().displayImage(comment.originalPic, cover);
        title.setText(comment.title);
        author.setText(nickName);
        voteNum.setText("投票：" + comment.sorce);
        view.setOnClickListener(new CommentClickListener(this, comment));
        return view;
    }

    /**
     * Type 1 is talents, 2 comments and 3 medals, as passed by the show methods. On the own
     * profile the talent and comment placeholders become rounded publish buttons with a click
     * handler, while the medal one is plain text; for visitors all three are plain text with a
     * clock icon. The medal variant hides the divider in both modes, and any other type leaves the
     * layout's defaults.
     */
    View createEmptyView(int type) {
        View view = inflater.inflate(R.layout.item_profile_empty, null, false);
        LinearLayout layout = (LinearLayout) findViewIn(view, R.id.profile_empty_layout);
        TextView text = (TextView) findViewIn(view, R.id.profile_empty_text);
        ImageView icon = (ImageView) findViewIn(view, R.id.profile_empty_image);

        if (isSelf) {
            switch (type) {
                case 1:
                    layout.setBackgroundResource(R.drawable.common_button_shape_round);
                    text.setTextColor(getResources().getColor(R.color.common_chosen_green));
                    icon.setImageResource(R.drawable.profile_ic_camera);
                    text.setText("发布才艺");
                    bindPublishTalent(view);
                    break;
                case 2:
                    layout.setBackgroundResource(R.drawable.common_button_shape_round);
                    text.setTextColor(getResources().getColor(R.color.common_chosen_green));
                    icon.setImageResource(R.drawable.profile_ic_camera);
                    text.setText("发布点评");
                    bindPublishComment(view);
                    break;
                case 3:
                    findViewIn(view, R.id.profile_empty_divider).setVisibility(View.GONE);
                    text.setTextColor(getResources().getColor(R.color.common_text_color));
                    icon.setImageResource(R.drawable.profile_ic_medal);
                    text.setText("你还没有勋章");
                    break;
            }
        } else {
            text.setTextColor(getResources().getColor(R.color.common_text_color));
            icon.setImageResource(R.drawable.proflie_ic_clock);
            switch (type) {
                case 1:
                    text.setText("TA 还没有发布才艺");
                    break;
                case 2:
                    text.setText("TA 还没有发布点评");
                    break;
                case 3:
                    findViewIn(view, R.id.profile_empty_divider).setVisibility(View.GONE);
                    text.setText("TA 还没有获得勋章");
                    break;
            }
        }
        return view;
    }

    /**
     * Error rows use the same type codes as createEmptyView: 3 hides the divider, and the reload
     * button gets a ProfileTabClickListener carrying the type.
     */
    View createErrorView(int errorType) {
        View view = inflater.inflate(R.layout.item_profile_error, null, false);
        Button btn = (Button) findViewIn(view, R.id.profile_reload_btn);
        if (errorType == 3) {
            findViewIn(view, R.id.profile_error_divider).setVisibility(View.GONE);
        }
        btn.setOnClickListener(new ProfileTabClickListener(this, errorType));
        return view;
    }

    /**
     * Replaces the common area with a single edit button and registers the publish receiver once;
     * the null check keeps a second call from registering it again, and onDestroy unregisters it.
     */
    private void setupSelfView() {
        ((TextView) findView(R.id.profile_talent)).setText("我的才艺");
        ((TextView) findView(R.id.profile_comment)).setText("我的点评");
        ((TextView) findView(R.id.profile_medal_title)).setText("我的勋章");
        LinearLayout layout = (LinearLayout) findView(R.id.profile_common_layout);
        layout.removeAllViews();
        layout.addView(createEditProfileButton());
        if (receiver == null) {
            receiver = new MYReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("com.meltalin.fame.publish.video");
            registerReceiver(receiver, intentFilter);
        }
    }

    /**
     * Visitor mode puts a chat button and a follow button bound to userId into the common area; no
     * receiver is registered.
     */
    private void setupOtherView() {
        ((TextView) findView(R.id.profile_talent)).setText("TA的才艺");
        ((TextView) findView(R.id.profile_comment)).setText("TA的点评");
        ((TextView) findView(R.id.profile_medal_title)).setText("TA的勋章");
        LinearLayout layout = (LinearLayout) findView(R.id.profile_common_layout);
        layout.removeAllViews();
        layout.addView(createChatButton());
        layout.addView(createAttentionView());
    }

    /**
     * Registration with ViewTracker happens only on the own profile, while onDestroy releases the
     * tracker in both modes.
     */
    private void subscribeStatus() {
        ViewTracker.getInstance().register(this, actionBar);
    }

    private View createEditProfileButton() {
        View view = inflater.inflate(R.layout.item_profile_common, null, false);
        Button btn = (Button) findViewIn(view, R.id.profile_common_btn);
        btn.setText("编辑资料");
        btn.setOnClickListener(new ProfileEditClickListener(this));
        return view;
    }

    private View createChatButton() {
        View view = inflater.inflate(R.layout.item_profile_common, null, false);
        Button btn = (Button) findViewIn(view, R.id.profile_common_btn);
        btn.setText("聊天");
        btn.setOnClickListener(new ProfileAvatarClickListener(this));
        return view;
    }

    /**
     * The local attentionButton shadows the field of the same name; only this new view's button
     * receives userId.
     */
    private View createAttentionView() {
        View view = inflater.inflate(R.layout.item_profile_attention, null, false);
        AttentionButton attentionButton = (AttentionButton) findViewIn(view, R.id.profile_attention_btn);
        attentionButton.setAttentionUserId(userId);
        return view;
    }

    /**
     * A local authStatus shadows the field and is read from userShow, so it is 0 until bindUser
     * has run; the final 2 is passed unchanged to either opener.
     */
    private void openTalentList() {
        int authStatus = 0;
        if (userShow != null) {
            authStatus = userShow.authStatus;
        }
        if (isSelf) {
            TalentApi.openMeTalentList(this, userId, nickName, authStatus, 2);
        } else {
            TalentApi.openOthersTalentList(this, userId, nickName, authStatus, 2);
        }
    }

    /**
     * Mirrors openTalentList for the comment list, choosing the own or visitor opener by isSelf.
     */
    private void openCommentList() {
        int authStatus = 0;
        if (userShow != null) {
            authStatus = userShow.authStatus;
        }
        if (isSelf) {
            CommentActions.startMeCommentList(this, userId, nickName, authStatus, 2);
        } else {
            CommentActions.startOthersCommentList(this, userId, nickName, authStatus, 2);
        }
    }

    private void openMedalList() {
        MedalApi.openUserMedal(this, userId, nickName);
    }

    /**
     * Both publish bindings put the listener on the whole placeholder view, so a tap anywhere on
     * it responds.
     */
    private void bindPublishTalent(View view) {
        view.setOnClickListener(new ProfilePublishClickListener(this));
    }

    private void bindPublishComment(View view) {
        view.setOnClickListener(new ProfilePkClickListener(this));
    }

    /**
     * Resizes the video on rotation, treating a width greater than the height in dp as landscape.
     * For example a 640 by 360 dp screen makes the video fill its parent, while 360 by 640 gives
     * it full width and a 200 dp height, converted to pixels by DensityUtil. Without a video
     * nothing changes.
     */
    @Override
    public void onConfigurationChanged(Configuration config) {
        super.onConfigurationChanged(config);
        if (videoView == null) return;
        if (config.screenWidthDp > config.screenHeightDp) {
            ViewGroup.LayoutParams params = videoView.getLayoutParams();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            videoView.setLayoutParams(params);
        } else {
            ViewGroup.LayoutParams params = videoView.getLayoutParams();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = DensityUtil.dpToPx(this, 200);
            videoView.setLayoutParams(params);
        }
    }

    /**
     * The share window is created on first use and reused afterwards; 256 is passed unchanged to
     * showSimpleShare.
     */
    private void showShareDialog() {
        if (shareDialog == null) {
            shareDialog = new ShareWindow(ProfileActivity.this, null);
        }
        shareDialog.showSimpleShare(userId, nickName, 256);
    }

    /**
     * Back is always consumed here, and other keys go to the superclass. In full screen with an
     * orientation other than portrait, back restores the action bar and control mode 2, forces
     * portrait and clears the full screen flag; in full screen while already portrait it does
     * nothing. Otherwise it collapses a shown video or finishes, like the back icon.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean consumed = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            final boolean isFullScreen = profileLayout.getIsFullScreen();
            if (isFullScreen) {
                if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                    actionBar.setVisibility(View.VISIBLE);
                    videoView.setControlMode(2);
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    profileLayout.setIsFullScreen(false);
                }
            } else {
                if (profileLayout.isVideoShown()) {
                    profileLayout.collapse();
                } else {
                    finish();
                }
            }
        } else {
            consumed = super.onKeyDown(keyCode, event);
        }
        return consumed;
    }

    /**
     * The receiver exists only on the own profile, so unregistering is guarded by the null check.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
        ViewTracker.getInstance().release();
    }

    /**
     * Non-null only after setupSelfView has run.
     */
    private MYReceiver receiver;

    /**
     * Listens for the publish action and reloads only the section that the publish type affects.
     */
    public class MYReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.meltalin.fame.publish.video")) {
                // A missing type extra yields 0, which falls to the default and reloads nothing.
                // Types 2, 5 and 6 refresh talents, and types 4, 7 and 8 refresh comments.
                int type = intent.getIntExtra("type", 0);
                switch (type) {
                    case 2:
                    case 5:
                    case 6:
                        loadTalents();
                        break;
                    case 4:
                    case 7:
                    case 8:
                        loadComments();
                        break;
                    default:
                        break;
                }
            }

        }
    }
}
