/*
 * Shows a tutor's profile page, choosing an owner or a visitor layout by comparing the "user_id"
 * extra with the stored user id. onCreate builds the action bar and views first. initData then
 * starts the user-info request and inflates the owner or visitor section. bindUser, showComments,
 * showPhotos, showCommentCount and showAbnormal are package-visible, so classes in this package,
 * such as the callbacks created here, can hand server results to the views. Shared state lives in
 * userId, userName, userShow, isSelf and relationType. Owners also get a broadcast receiver that
 * reloads comments after certain publish events.
 */
package com.meltalin.fame.activity.profile;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meltalin.fame.R;
import com.meltalin.fame.api.AttentionApi;
import com.meltalin.fame.api.CommentActions;
import com.meltalin.fame.api.UserApi;
import com.meltalin.fame.base.BaseListActivity;
import com.meltalin.fame.callback.ResponseCallback;
import com.meltalin.fame.prefs.UserPrefs;
import com.meltalin.fame.data.Attention;
import com.meltalin.fame.data.Comment;
import com.meltalin.fame.data.MesUser;
import com.meltalin.fame.data.UserExtJds;
import com.meltalin.fame.data.UserPhotoJds;
import com.meltalin.fame.data.UserShowJds;
import com.meltalin.fame.data.response.BaseResponse;
import com.meltalin.fame.data.response.comment.SearchCommentResp;
import com.meltalin.fame.data.response.user.UserInfoResp;
import com.meltalin.fame.helper.ViewTracker;
import com.meltalin.fame.util.DensityUtil;
import com.meltalin.fame.util.ImageLoaderUtils;
import com.meltalin.fame.view.AttentionButton;
import com.meltalin.fame.view.CarouselWindow;
import com.meltalin.fame.view.CustomProfileLayout;
import com.meltalin.fame.view.MesActionBar;
import com.meltalin.fame.view.ShareWindow;
import com.meltalin.fame.view.SizedImageView;
import com.meltalin.fame.view.VideoPlayView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class TutorProfileActivity extends BaseListActivity implements
        View.OnClickListener {
    private LayoutInflater inflater;
    private RecyclerView achievementList;

    MesActionBar actionBar;
    CustomProfileLayout profileLayout;
    /**
     * Stays null unless bindUser finds both a cover and a video URL; onPause and
     * onConfigurationChanged check for that before using it.
     */
    VideoPlayView videoView;

    /**
     * Passed to loadLatestComments; initData sets -1 for the owner and 2 for a visitor.
     */
    private int relationType = -1;
    /**
     * Starts as true and stays true until initData compares ids, so anything that reads it earlier
     * sees the owner case.
     */
    private boolean isSelf = true;
    /**
     * Only showSelfLayout registers it, and onDestroy unregisters it when it is non-null.
     */
    private MYReceiver receiver;
    long userId;
    String userName;
    private ShareWindow shareDialog;
    /**
     * Set by bindUser. While it is still null, openComment falls back to auth status 0.
     */
    UserShowJds userShow;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_tutor);
        // The inflater and views must exist before initData, because initData inflates the owner
        // or visitor section immediately.
        inflater = LayoutInflater.from(this);
        initActionBar();
        initViews();
        initData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tutor_attention_btn:
                AttentionApi.openAttentionList(this, userId, userName);
                break;
            case R.id.tutor_fans_btn:
                AttentionApi.openFansList(this, userId, userName);
                break;
            case R.id.tutor_info_btn:
                toggleInfo(v);
                break;
            case R.id.tutor_comment_btn:
                openComment();
                break;
            case R.id.actionbar_left_btn:
                // The left action-bar button first collapses an expanded video and only finishes
                // the activity when no video is shown.
                if (profileLayout.isVideoShown()) {
                    profileLayout.collapse();
                } else {
                    finish();
                }
                break;
            case R.id.actionbar_right_btn:
                showShareDialog();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (videoView != null) {
            videoView.stop();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 9002 matches the request code used to launch EditProfileActivity. Only a successful edit
        // on the owner's own page triggers a refetch and rebind.
        if (requestCode == 9002
                && resultCode == RESULT_OK) {
            if (isSelf) {
                UserApi.fetchUserInfo(this, userId,
                        new ResponseCallback() {
                            @Override
                            public void onSuccess(BaseResponse response) {
                                MesUser user = ((UserInfoResp) response).data;
                                if (user != null) {
                                    bindUser(user);
                                }
                            }
                        });
            }
        }
    }

    private void loadUserInfo() {
        UserApi.fetchUserInfo(this, userId, new TutorUserInfoCallback(this));
    }

    final void loadRelation() {
        // relationType must already be chosen by initData before this runs; the receiver also
        // calls this method to refresh comments.
        CommentActions.loadLatestComments(this, userId,
                relationType, new TutorCommentCallback(this));
    }

    final void loadPhotos() {
        UserApi.fetchTutor(this, userId, new TutorAchievementCallback(this));
    }

    void bindUser(MesUser user) {
        // Expects userShow, userExt and attention to be non-null, since each is dereferenced
        // without a check. userName is taken from the nickname first because the video view, the
        // name label and the comment items all reuse it.
        userShow = user.userShow;
        final UserExtJds userExt = user.userExt;
        Attention attention = user.attention;
        userName = userShow.nickName;

        // set up head icon
        SizedImageView headView = (SizedImageView) findView(R.id.profile_user_head);
        DisplayImageOptions options = ImageLoaderUtils.createFadeOptions();
        ImageLoader.getInstance().displayImage(userShow.showPic, headView, options, new HeadImageLoadListener(this, headView));

        // set up video data
        if (!TextUtils.isEmpty(userExt.showVideoPic)
                && !TextUtils.isEmpty(userExt.showVideo)) {
            profileLayout.setHaveVideo(true);
            videoView = (VideoPlayView) findView(R.id.profile_user_video);
            videoView.setUserInfo(userId, userName);
            videoView.setCommentVisible(false);
            videoView.setRightLayoutVisible(false);
            videoView.setControlMode(2);
            videoView.setName(userName);
            videoView.setVideoSource(userExt.showVideoPic,
                    userExt.showVideo, false);
            videoView.setOnVideoPlayListener(new TutorVideoOrientationListener(this));
        } else {
            profileLayout.setHaveVideo(false);
        }

        // set up base info
        TextView nameView = (TextView) findView(R.id.tutor_user_name);
        nameView.setText(userName);
        ImageView sexView = (ImageView) findView(R.id.tutor_user_sex);
        // Sex 1 picks the male icon and 2 the female icon; any other value leaves the icon
        // unchanged.
        if (userShow.sex == 1) {
            sexView.setImageResource(R.drawable.ic_man);
        } else if (userShow.sex == 2) {
            sexView.setImageResource(R.drawable.ic_woman);
        }

        ImageView authView = (ImageView) findView(R.id.tutor_user_auth);
        if (userShow.authStatus == 1) {
            authView.setVisibility(View.VISIBLE);
        } else {
            authView.setVisibility(View.GONE);
        }

        TextView professionView = (TextView) findView(R.id.tutor_user_profession);
        String professionText = userShow.authText;
        // Non-empty auth text wins. If it is empty and the status is anything but 1, the
        // unauthorized label shows. An authorized user with empty text keeps the view's existing
        // text.
        if (!TextUtils.isEmpty(professionText)) {
            professionView.setText(professionText);
        } else if (userShow.authStatus != 1) {
            professionView.setText(R.string.unautherized);
        }

        TextView addrView = (TextView) findView(R.id.tutor_user_addr);
        ImageView addrIconView = (ImageView) findView(R.id.tutor_user_addr_ic);
        // With a location, the text shows and the icon hides; without one, the text is cleared and
        // the icon shows instead.
        if (!TextUtils.isEmpty(userShow.location)) {
            addrView.setText(userShow.location);
            addrIconView.setVisibility(View.GONE);
        } else {
            addrView.setText("");
            addrIconView.setVisibility(View.VISIBLE);
        }

        Button attentionBtn = (Button) findView(R.id.tutor_attention_btn);
        Button fansBtn = (Button) findView(R.id.tutor_fans_btn);
        // Both buttons report to onClick, which opens the following list or the fans list for
        // userId; their labels carry the two counts from attention.
        attentionBtn.setOnClickListener(this);
        fansBtn.setOnClickListener(this);
        attentionBtn.setText("关注：" + attention.loveCount);
        fansBtn.setText("粉丝：" + attention.fansCount);

        // set up user info
        TextView infoContent = (TextView) findView(R.id.tutor_info_content);
        infoContent.setText(userExt.remark);
    }

    void showComments(ArrayList<Comment> comments) {
        LinearLayout commentLayout = (LinearLayout) findView(R.id.tutor_comment_layout);
        // Clearing first keeps repeated loads, such as the receiver's refresh, from stacking
        // items. A null or empty list shows one placeholder. Null entries are skipped, so a list
        // containing only nulls leaves the section blank.
        commentLayout.removeAllViews();
        if (comments == null || comments.size() < 1) {
            commentLayout.addView(createEmptyView());
            return;
        }
        int size = comments.size();
        for (int i = 0; i < size; i++) {
            Comment comment = comments.get(i);
            if (comment == null) {
                continue;
            }
            commentLayout.addView(createCommentView(comment));
        }
    }

    void showPhotos(ArrayList<UserPhotoJds> photos) {
        // A null or empty list switches to the empty state of the achievement block. Otherwise the
        // strip is shown, the abnormal block is hidden, and a fresh adapter replaces any earlier
        // one.
        if (photos == null || photos.size() < 1) {
            showAbnormal(true);
            return;
        }
        achievementList.setVisibility(View.VISIBLE);
        findView(R.id.achievement_abnormal_layout).setVisibility(View.GONE);
        PhotoAdapter adapter = new PhotoAdapter(photos);
        achievementList.setAdapter(adapter);
    }

    void showCommentCount(SearchCommentResp.Data comments) {
        TextView numView = (TextView) findView(R.id.tutor_comment_num);
        // A null result hides the counter; a non-null one passes totalRecords to CommentActions to
        // fill it in.
        if (comments == null) {
            numView.setVisibility(View.GONE);
            return;
        }
        CommentActions.setCommentCount(numView, comments.totalRecords);
    }

    private void initViews() {
        profileLayout = (CustomProfileLayout) findView(R.id.profile_layout);
        findView(R.id.tutor_comment_btn).setOnClickListener(this);
        findView(R.id.tutor_info_btn).setOnClickListener(this);
        achievementList = (RecyclerView) findViewById(R.id.recyclerview_horizontal);
        // The achievement strip scrolls horizontally. setHasFixedSize tells RecyclerView that item
        // changes never resize the list view itself.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        achievementList.setLayoutManager(layoutManager);
        achievementList.setHasFixedSize(true);
    }

    private void initActionBar() {
        actionBar = (MesActionBar) findView(R.id.profile_actionBar);
        // The bar itself also gets this listener, but its id falls to the default branch of
        // onClick; only the left and right icon ids do anything.
        actionBar.setOnClickListener(this);
        actionBar.setLeftIcon(R.drawable.common_back, this);
        actionBar.setRightIcon(R.drawable.profile_more_ic, this);
    }

    private void initData() {
        Intent intent = getIntent();
        // A missing extra gives 0. userId has to be set here before showTutorLayout runs, because
        // the follow button is bound to it.
        userId = intent.getLongExtra("user_id", 0L);
        loadUserInfo();

        UserPrefs userPrefs = new UserPrefs(this);
        // A match with the stored id selects owner mode, relationType -1 and the self layout. Any
        // other id selects visitor mode, relationType 2 and the tutor layout.
        if (userPrefs.getUserId() == userId) {
            isSelf = true;
            relationType = -1;
            showSelfLayout();
        } else {
            isSelf = false;
            relationType = 2;
            showTutorLayout();
        }
    }

    private View createCommentView(Comment comment) {
        View commentLayout = inflater.inflate(R.layout.item_profile_comment, null, false);
        ImageView pictureView = (ImageView) findViewIn(commentLayout, R.id.comment_video_cover);
        TextView titleView = (TextView) findViewIn(commentLayout, R.id.comment_title);
        TextView authorView = (TextView) findViewIn(commentLayout, R.id.comment_author);
        findViewIn(commentLayout, R.id.comment_voteNum).setVisibility(View.GONE);

        // Each item hides the vote count, gets a 25dp minimum title height and shows userName as
        // the author, which is null until bindUser runs. A tap goes to TutorTalentClickListener
        // with this comment.
        titleView.setMinHeight(DensityUtil.dpToPx(this, 25));
        ImageLoader.getInstance().displayImage(comment.originalPic, pictureView);
        titleView.setText(comment.title);
        authorView.setText(userName);
        commentLayout.setOnClickListener(new TutorTalentClickListener(this, comment));
        return commentLayout;
    }

    final View createEmptyView() {
        View emptyLayout = inflater.inflate(
                R.layout.item_profile_empty, null, false);
        LinearLayout clickLayout = (LinearLayout) findViewIn(emptyLayout, R.id.profile_empty_layout);
        TextView contentView = (TextView) findViewIn(emptyLayout, R.id.profile_empty_text);
        ImageView iconView = (ImageView) findViewIn(emptyLayout, R.id.profile_empty_image);
        // The owner sees a rounded, green, clickable prompt to publish a comment. A visitor sees
        // plain text saying none have been published, with no click handler.
        if (isSelf) {
            clickLayout.setBackgroundResource(R.drawable.common_button_shape_round);
            contentView.setTextColor(getResources().getColor(R.color.common_chosen_green));
            iconView.setImageResource(R.drawable.profile_ic_camera);
            contentView.setText("发布点评");
            setEmptyClickListener(emptyLayout);
        } else {
            contentView.setTextColor(getResources().getColor(R.color.common_text_color));
            iconView.setImageResource(R.drawable.proflie_ic_clock);
            contentView.setText("TA 还没有发布点评");
        }
        return emptyLayout;
    }

    final View createErrorView() {
        View errorLayout = inflater.inflate(R.layout.item_profile_error, null, false);
        Button retryBtn = (Button) findViewIn(errorLayout, R.id.profile_reload_btn);
        // The retry button of this error item is wired to TutorRefreshClickListener.
        retryBtn.setOnClickListener(new TutorRefreshClickListener(this));
        return errorLayout;
    }

    void showAbnormal(boolean isEmpty) {
        achievementList.setVisibility(View.GONE);
        LinearLayout layout = (LinearLayout) findView(R.id.achievement_abnormal_layout);
        layout.setVisibility(View.VISIBLE);
        ImageView imageView = (ImageView) findView(R.id.achievement_abnormal_image);
        TextView textView = (TextView) findView(R.id.achievement_abnormal_text);
        // When true, the icon and an empty-state message show and clicks are turned off, which
        // also disables a click enabled by an earlier error state. When false, the icon hides, a
        // white network-error message shows, and a tap reloads.
        if (isEmpty) {
            layout.setClickable(false);
            imageView.setVisibility(View.VISIBLE);
            textView.setText("导师成就没发布");
            textView.setTextColor(getResources().getColor(R.color.common_text_color));
        } else {
            imageView.setVisibility(View.GONE);
            textView.setText("网络错误，点击重新加载");
            textView.setTextColor(Color.WHITE);
            layout.setOnClickListener(new TutorCommentRefreshClickListener(this));
        }
    }

    private void showSelfLayout() {
        ((TextView) findView(R.id.tutor_info_title)).setText("我的简介");
        ((TextView) findView(R.id.tutor_achievement_title)).setText("我的成就");
        ((TextView) findView(R.id.tutor_comment_title)).setText("我的点评");

        LinearLayout commonLayout = (LinearLayout) findView(R.id.tutor_common_layout);
        commonLayout.removeAllViews();
        commonLayout.addView(createSelfCommonView());

        // The null check registers the receiver at most once per activity; onDestroy unregisters
        // it.
        if (receiver == null) {
            receiver = new MYReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.meltalin.fame.publish.video");
            registerReceiver(receiver, filter);
        }
    }

    private void showTutorLayout() {
        ((TextView) findView(R.id.tutor_info_title)).setText("导师简介");
        ((TextView) findView(R.id.tutor_achievement_title)).setText("导师成就");
        ((TextView) findView(R.id.tutor_comment_title)).setText("导师点评");

        LinearLayout commonLayout = (LinearLayout) findView(R.id.tutor_common_layout);
        commonLayout.removeAllViews();
        commonLayout.addView(createAttentionView());

        View requestLayout = createRequestCommentView();
        commonLayout.addView(requestLayout);
        // The request-comment view is handed to ViewTracker, which onDestroy releases.
        trackView(requestLayout);
    }

    private void trackView(View requestLayout) {
        ViewTracker.getInstance().track(this, requestLayout);
    }

    private View createSelfCommonView() {
        View commonLayout = inflater.inflate(R.layout.item_profile_common, null, false);
        Button commonBtn = (Button) findViewIn(commonLayout, R.id.profile_common_btn);
        commonBtn.setText("编辑资料");
        commonBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("userShow", userShow);
                Intent intent = new Intent(TutorProfileActivity.this, EditProfileActivity.class);
                intent.putExtras(bundle);
                // The result comes back to onActivityResult under request code 9002, where the
                // owner's profile is refetched.
                startActivityForResult(intent, 9002);
            }
        });
        return commonLayout;
    }

    private View createRequestCommentView() {
        View commonLayout = inflater.inflate(R.layout.item_profile_common, null, false);
        Button commonBtn = (Button) findViewIn(commonLayout, R.id.profile_common_btn);
        commonBtn.setText("求点评");
        commonBtn.setOnClickListener(new TutorShareClickListener(this));
        return commonLayout;
    }

    private View createAttentionView() {
        View attentionView = inflater.inflate(R.layout.item_profile_attention, null, false);
        AttentionButton attentionBtn = (AttentionButton) findViewIn(attentionView, R.id.profile_attention_btn);
        attentionBtn.setAttentionUserId(userId);
        return attentionView;
    }

    private void openComment() {
        // Auth status defaults to 0 until userShow is loaded. Owner and visitor open different
        // comment lists with the same arguments.
        int authStatus = 0;
        if (userShow != null) {
            authStatus = userShow.authStatus;
        }
        if (isSelf) {
            CommentActions.startMeCommentList(this, userId, userName, authStatus,
                    3);
        } else {
            CommentActions.startOthersCommentList(this, userId, userName,
                    authStatus, 3);
        }
    }

    private void toggleInfo(View v) {
        TextView infoContent = (TextView) findView(R.id.tutor_info_content);
        ImageView infoArrow = (ImageView) findView(R.id.tutor_info_arrow);
        // The expanded state is stored in the button's tag, and a missing tag counts as collapsed,
        // so the first tap expands. Collapsed means two lines ending in an ellipsis. Expanded
        // removes the ellipsis, and setSingleLine receives false in that branch.
        Boolean isOpened = (Boolean) v.getTag();
        if (isOpened == null) {
            isOpened = false;
        }
        if (isOpened) {
            infoContent.setEllipsize(TextUtils.TruncateAt.END);
            infoContent.setLines(2);
            infoArrow.setBackgroundResource(R.drawable.ranklist_group_title_arrow_right);
        } else {
            infoContent.setEllipsize(null);
            infoContent.setSingleLine(isOpened);
            infoArrow.setBackgroundResource(R.drawable.ranklist_group_title_arrow_down);
        }
        // Flipping the tag makes each tap do the opposite of the last: null expands and stores
        // true, then the next tap collapses and stores false.
        v.setTag(!isOpened);
    }

    private void setEmptyClickListener(View v) {
        v.setOnClickListener(new TutorPkClickListener(this));
    }

    private void showShareDialog() {
        // The share window is created on the first tap and reused afterwards.
        if (shareDialog == null) {
            shareDialog = new ShareWindow(this, null);
        }
        shareDialog.showSimpleShare(userId, userName, 256);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // There is no video view to resize when bindUser found no video.
        if (videoView == null) {
            return;
        }
        // Width above height in dp counts as landscape, where the video fills its parent;
        // otherwise it goes back to full width and 200dp tall.
        if (newConfig.screenWidthDp > newConfig.screenHeightDp) {
            ViewGroup.LayoutParams layoutParams = videoView
                    .getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            videoView.setLayoutParams(layoutParams);
        } else {
            ViewGroup.LayoutParams layoutParams = videoView
                    .getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = DensityUtil.dpToPx(this, 200);
            videoView.setLayoutParams(layoutParams);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = true;
        // Only the back key is handled here, and it is always consumed; every other key goes to
        // the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (profileLayout.getIsFullScreen()) {
                // In full screen, a back press while the requested orientation is already portrait
                // is swallowed with no change.
                if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                    return true;
                }
                // leave full screen video and go back to portrait
                actionBar.setVisibility(View.VISIBLE);
                videoView.setControlMode(2);
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                profileLayout.setIsFullScreen(false);
            } else {
                // Outside full screen, back behaves like the left action-bar button.
                if (profileLayout.isVideoShown()) {
                    profileLayout.collapse();
                } else {
                    finish();
                }
            }
        } else {
            ret = super.onKeyDown(keyCode, event);
        }
        return ret;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only the owner layout registers the receiver, so visitors skip this step.
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
        // Released on every destroy, even when no view was tracked.
        ViewTracker.getInstance().release();
    }

    public class MYReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(
                    "com.meltalin.fame.publish.video")) {
                // reload the comments after one of these publish types
                switch (intent.getIntExtra("type", 0)) {
                    case 4:
                    case 7:
                    case 8:
                        loadRelation();
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Feeds the horizontal achievement strip from the photo list. Each adapter builds its own
     * image options, CarouselWindow and padding once, in the constructor.
     */
    public class PhotoAdapter extends RecyclerView.Adapter {
        ArrayList<UserPhotoJds> photos;
        private DisplayImageOptions imageOptions;
        CarouselWindow thumbHelper;
        int padding = 0;

        public PhotoAdapter(ArrayList<UserPhotoJds> photos) {
            // 12dp converted to pixels once and used as the left gap before every photo except the
            // first.
            padding = DensityUtil.dpToPx(TutorProfileActivity.this, 12);
            imageOptions = ImageLoaderUtils.createVideoOptions();
            thumbHelper = new CarouselWindow(TutorProfileActivity.this);
            this.photos = photos;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createPhotoHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindPhoto((PhotoHolder) holder, position);
        }

        @Override
        public int getItemCount() {
            // A null list yields zero items.
            return photos == null ? 0 : photos.size();
        }

        public PhotoHolder createPhotoHolder(ViewGroup parent, int viewType) {
            // Inflating with a null parent drops the root's XML layout params; the matching lint
            // warning is suppressed.
            @SuppressLint("InflateParams")
            View view = View.inflate(parent.getContext(),
                    R.layout.item_profile_tutor_achievement, null);
            PhotoHolder holder = new PhotoHolder(view);
            return holder;
        }

        public void bindPhoto(PhotoHolder holder, int position) {
            UserPhotoJds photo = photos.get(position);
            // A null entry binds nothing, so its holder keeps whatever it showed before.
            if (photo != null) {
                ImageLoader.getInstance()
                        .displayImage(photo.thumbUrl, holder.photoView, imageOptions);
                ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) holder.photoView
                        .getLayoutParams();
                // Only the first photo sits flush left, so gaps appear only between items:
                // position 0 gets 0 and position 2 gets the padding.
                if (position == 0) {
                    lp.leftMargin = 0;
                } else {
                    lp.leftMargin = padding;
                }
                // The listener receives this adapter and the position to identify the tapped
                // photo.
                holder.photoView
                        .setOnClickListener(new TutorItemClickListener(this, position));
            }
        }

        public class PhotoHolder extends RecyclerView.ViewHolder {
            public ImageView photoView;

            public PhotoHolder(View itemView) {
                super(itemView);
                // The photo view is looked up through the activity's findViewIn helper.
                photoView = (ImageView) findViewIn(itemView, R.id.tutor_achievement_pic);
            }
        }
    }
}
