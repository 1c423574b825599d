/*
 * Plays a talent or comment video and shows its author, vote and level information, action
 * buttons, and a related list. All data comes from the "bundle" intent extra. onCreate runs in a
 * fixed order: the action bar sets talentName, initViews reads ids and role, then initUserState
 * sets playType and userId and adds buttons. After that, loadRelated fetches the author's info and
 * initVideo configures the player with those values. Callbacks built with this activity feed
 * results back through showUserInfo, showTalentList, showCommentList and showRelatedCount.
 * playType -1 or 1 selects labels, buttons and share behaviour, and orientation changes resize the
 * player.
 */
package com.meltalin.fame.activity;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meltalin.fame.R;
import com.meltalin.fame.api.CommentActions;
import com.meltalin.fame.api.TalentApi;
import com.meltalin.fame.api.UserApi;
import com.meltalin.fame.base.BaseActivity;
import com.meltalin.fame.prefs.UserPrefs;
import com.meltalin.fame.data.Comment;
import com.meltalin.fame.data.MesUser;
import com.meltalin.fame.data.Talent;
import com.meltalin.fame.data.UserShowJds;
import com.meltalin.fame.data.Wealth;
import com.meltalin.fame.data.response.comment.SearchCommentResp;
import com.meltalin.fame.util.DensityUtil;
import com.meltalin.fame.util.ImageLoaderUtils;
import com.meltalin.fame.view.AttentionButton;
import com.meltalin.fame.view.MesActionBar;
import com.meltalin.fame.view.PromptDialog;
import com.meltalin.fame.view.ShareWindow;
import com.meltalin.fame.view.VideoPlayView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 播放页画面
 */
public class PlayDetailsActivity extends BaseActivity implements View.OnClickListener{

	/**
	 * Read from extras with a default of 0; it is the player's id unless playType is 1, and the
	 * key for related talent and comment queries.
	 */
	long talentId;
	/**
	 * Used as the player's id only when playType is 1.
	 */
	private long commentId;
	// flag for user state
	private boolean isSelf = true;
	/**
	 * Set by initUserState; getInt defaults to 0, and any value other than -1 or 1 gets no header
	 * text and no buttons for other users.
	 */
	int playType;
	/**
	 * The author's id: compared with the logged-in user to pick buttons, used to fetch user info
	 * and passed to the attention button.
	 */
	long userId;
	// intent
    Bundle extras;
	// variables for actionbar
	MesActionBar actionBar;
	/**
	 * Set by initActionBar before initViews builds the name label from it, so that order in
	 * onCreate matters.
	 */
	String talentName;
	// variables for view
	VideoPlayView videoView;
	LinearLayout infoLayout;
	/**
	 * Read by onKeyDown; it is package-private, so other classes in this package can set it.
	 */
	boolean isVideoFullscreen = false;
	// - variable for user info
	private int roal;
	// - variable for attention button
	AttentionButton attentionButton;
	//user info
	
	private UserShowJds relatedUserShow;

	private LayoutInflater inflater;
	/**
	 * Created on first share and reused afterwards.
	 */
	private ShareWindow shareDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_details);
        inflater = LayoutInflater.from(this);
        // Every getter below reads from this nested bundle, not from the intent's top-level
        // extras.
        extras = getIntent().getBundleExtra("bundle");
        initActionBar();
        initViews();
        loadRelated();
        initVideo();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.user_info_layout:
                // Opens the author's profile with the role read from extras.
                UserApi.openUserProfile(this, userId, roal);
                break;
            case R.id.actionbar_left_btn:
                // Falls through to default, which only breaks.
                finish();
            default:
                break;
        }
    }


    /**
	 * 初始化actionbar
	 */
	private void initActionBar() {
		actionBar = (MesActionBar)findView(R.id.play_details_actionBar);

        talentName = extras.getString("talentName");

		actionBar.setTitle(talentName);
		// Left-button clicks arrive in onClick under actionbar_left_btn.
		actionBar.setLeftListener(this);
	}

	private void initViews() {
		// Defaults to 2; the value 3 hides the level layout here and skips the vote and level
		// texts in showUserInfo.
		roal = extras.getInt("roal",2);

		findView(R.id.user_info_layout).setOnClickListener(this);

        talentId = extras.getLong("talentId",0);
        commentId = extras.getLong("commentId",0);

		// - init views for user info
		((TextView)findView(R.id.user_name)).setText(extras.getString("userName"));
		UserApi.setViewVisible(findView(R.id.user_auth), extras.getInt("authStatus",0));

		// - init views for related
        int talentTypeId = extras.getInt("talentTypeId",0);
        int nextTalentTypeId = extras.getInt("nextTalentTypeId",0);
		Spanned content = null;
		TextView typeTv = (TextView) findView(R.id.talent_name_talent_type);
		// The type label appears only when the type id is positive and the resolved name is not
		// blank; otherwise only the name is shown, with a "/" separator.
		if(talentTypeId >0){
			String talentTypeName = TalentApi.getTalentTypeName(this,talentTypeId, nextTalentTypeId);
			if(talentTypeName != null && talentTypeName.trim().length() >0){
				content = Html.fromHtml("<font color='#45DCDC' >名称：</font>"+talentName+"&nbsp&nbsp&nbsp&nbsp"
			                            +"<font color='#45DCDC' >类型：</font>"+talentTypeName);
			}else{
				content = Html.fromHtml("<font color='#45DCDC' >名称/</font>"+talentName);
			}
		}else{
			content = Html.fromHtml("<font color='#45DCDC' >名称/</font>"+talentName);
		}
		typeTv.setText(content);
		// initUserState sets playType, which setupRelatedHeader switches on, so it must run first.
		initUserState();
		setupRelatedHeader();

		LinearLayout levelLayout = (LinearLayout) findView(R.id.level_layout);
		View emptyLayout = findView(R.id.level_empty_layout);
		if(roal == 3){
			levelLayout.setVisibility(View.GONE);
			emptyLayout.setVisibility(View.VISIBLE);
		}else{
			levelLayout.setVisibility(View.VISIBLE);
			emptyLayout.setVisibility(View.GONE);
		}
	}

	private void initVideo() {
		// Shadows the field with the same value read again from extras.
		String talentName = extras.getString("talentName");
        String imageUrl = extras.getString("talentImage");
        String videoUrl = extras.getString("talentVideo");
		videoView = (VideoPlayView) findView(R.id.video);
		infoLayout = (LinearLayout)findView(R.id.info_layout);
		// userId is already set by initUserState at this point, because initVideo runs after
		// initViews.
		videoView.setUserInfo(userId, extras.getString("userName"));
		// playType -1 is the only mode that turns on comments in the player. A comment (playType 1)
		// is shared under its own id.
		videoView.setVideoInfo(playType == 1 ? commentId : talentId, talentName, playType == -1);
		videoView.setCommentVisible(playType == -1);
		videoView.setControlMode(2);
		videoView.setName(talentName);
		videoView.setVideoSource(imageUrl, videoUrl,true);
		videoView.setOnVideoPlayListener(new PlayOrientationListener(this));
		// In landscape, when the action bar has no width yet, layout work waits for
		// LayoutReadyListener on the next global layout pass.
		if (actionBar.getWidth() <= 0 && this.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
			actionBar.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutReadyListener(this));
		}
	}

	/** 处理屏幕方向的变化，切换视频状态 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Landscape is detected as width greater than height in dp. The video then fills the
		// screen height minus the status bar (for example 1920 − 75 = 1845 px); in portrait it
		// returns to a fixed 200 dp.
		if (newConfig.screenWidthDp > newConfig.screenHeightDp) { //全屏
			ViewGroup.LayoutParams params = videoView.getLayoutParams();
		    params.width = ViewGroup.LayoutParams.MATCH_PARENT;
		    params.height = DensityUtil.getScreenHeight(this) - DensityUtil.getStatusBarHeight(this);
		    videoView.setLayoutParams(params);
		}else{
			ViewGroup.LayoutParams params = videoView.getLayoutParams();
		    params.width = ViewGroup.LayoutParams.MATCH_PARENT;
		    params.height = DensityUtil.dpToPx(this, 200);
		    videoView.setLayoutParams(params);
		}
	}

	/************************** 加载数据  **************************/
	private void loadRelated() {
		// Starts only the user info request; loadTalentDetail and loadCommentDetail are separate
		// package-private entry points for the related lists.
		loadTalentVotes();
	}

    @Override
    protected void onResume() {
        super.onResume();
        // The button exists only when buttons for another user were added; the id is applied again
        // each time the screen returns to the foreground.
        if (attentionButton != null) {
            attentionButton.setAttentionUserId(userId);
        }
        // Playback follows the lifecycle: it resumes here and pauses in onPause.
        videoView.play();
    }

    @Override
    protected void onPause() {
        super.onPause();
        videoView.pause();
    }

    /** 加载用户投票和等级信息 */
	private void loadTalentVotes() {
        // The result reaches showUserInfo through PlayUserInfoCallback.
        UserApi.fetchUserInfo(this, userId, new PlayUserInfoCallback(this));
	}

	/** 加载相关才艺信息 */
	final void loadTalentDetail() {
		TalentApi.getTalentsByAuthor(this, talentId, new RelatedTalentCallback(this));
	}

	/** 加载相关点评列表 */
	final void loadCommentDetail() {
		CommentActions.loadFirstComments(this, talentId, new RelatedCommentsCallback(this));
	}

	/** 显示用户资料 */
	void showUserInfo(MesUser paramUser) {
		// Reads userLevel and userShow without null checks, so the callback must pass a fully
		// populated user.
		Wealth userLevel = paramUser.userLevel;
		UserShowJds userShow = paramUser.userShow;
		DisplayImageOptions options = ImageLoaderUtils.createRoundedOptions(this, 100);
		ImageView userIcon = (ImageView) findView(R.id.user_head);
		ImageLoader.getInstance().displayImage(userShow.showPic, userIcon, options);
		// Role 3 skips the vote and level texts, matching the level layout hidden in initViews;
		// the vote count comes from the extras, not from the fetched user.
		if(roal!=3){
			((Button)findView(R.id.talent_look_num)).setText("投票："+extras.getInt("talentSorce",0));
			((Button)findView(R.id.talent_vote_num)).setText("选手等级："+ userLevel.talentLevel);
			((Button)findView(R.id.user_comment_level)).setText("评委等级："+ userLevel.commentLevel);
		}
	}

	/**
	 * 初始化用户状态
	 * <p>
	 *     根据用户是否是自己加载对应的按钮。
	 * </p>
	 */
	private void initUserState() {
        // getInt without a default gives 0 when the key is missing.
        playType = extras.getInt("playType");
        userId = extras.getLong("userId",0);
		// Viewing one's own item gets only the share button; others get buttons according to
		// playType.
		if (new UserPrefs(this).getUserId() == userId) {
			isSelf = true;
			addSelfButtons();
		} else {
			isSelf = false;
			addOtherButtons();
		}
	}

	/** 显示用户的相关球员一览 */
	void showTalentList(ArrayList<Talent> talents) {
		LinearLayout contents = (LinearLayout) findView(R.id.related_layout);
		// Clearing first makes repeated calls replace the list instead of appending to it.
		contents.removeAllViews();
		// A null or empty list shows one placeholder; null items are skipped.
		if (talents == null || talents.size() < 1) {
			contents.addView(createEmptyView());
		} else {
            int size = talents.size();
			for (int i = 0 ; i < size; i++) {
				Talent talent = talents.get(i);
				if (talent != null) {
					contents.addView(createTalentItem(talent));
				}
			}
		}
	}

	/** 显示用户的评论集合 */
	void showCommentList(ArrayList<Comment> comments) {
		LinearLayout contents = (LinearLayout) findView(R.id.related_layout);
		contents.removeAllViews();
		// Same rules as showTalentList: one placeholder for a null or empty list, and null items
		// are skipped.
		if (comments == null || comments.size() < 1) {
			contents.addView(createEmptyView());
		} else {
            int size = comments.size();
			for (int i = 0 ; i < size; i++) {
				Comment comment = comments.get(i);
				if (comment != null) {
					contents.addView(createCommentItem(comment));
				}
			}
		}
	}

	/** 创建相关球员项 */
	private View createTalentItem(Talent talent) {
		// A missing user show is replaced with an empty object so the fields below can be read.
		UserShowJds paramUserShow = talent.relatedTalentUserShowJds; // - null object pattern:
		if (paramUserShow == null) paramUserShow = new UserShowJds();
		// Overwritten for each item, so after showTalentList it holds the last non-null talent's
		// user show, which shareContent needs when playType is 1.
		relatedUserShow = paramUserShow;
		videoView.setUserShowJds(paramUserShow);
		View inflate = inflater.inflate(R.layout.item_profile_talent, null, false);
		ImageView image = (ImageView) findViewIn(inflate, R.id.talent_video_cover);
		TextView type = (TextView) findViewIn(inflate, R.id.talent_type);
		TextView title = (TextView) findViewIn(inflate, R.id.talent_title);
		TextView author = (TextView) findViewIn(inflate, R.id.talent_author);
		TextView voteNum = (TextView) findViewIn(inflate, R.id.talent_voteNum);
		TextView commentNum = (TextView) findViewIn(inflate, R.id.talent_commentNum);

		ImageLoader.getInstance().displayImage(talent.originalPic, image);
		title.setText(talent.title);
		author.setText(paramUserShow.nickName);
		voteNum.setText("投票：" + talent.sorce);
		commentNum.setText("点评：" + talent.commentSums);
		TalentApi.bindTalentTypeLabel(this, type, talent.talentTypeId);
        inflate.setOnClickListener(new TalentClickListener(this,talent,paramUserShow));
		return inflate;
	}

	/** item委员的评论 */
	private View createCommentItem(Comment comment) {
		UserShowJds paramUserShow = comment.relatedCommentUserShowJds; // - null object pattern:
		if (paramUserShow == null) paramUserShow = new UserShowJds();
		View inflate = inflater.inflate(R.layout.item_profile_comment, null, false);
		ImageView image = (ImageView) findViewIn(inflate, R.id.comment_video_cover);
		TextView title = (TextView) findViewIn(inflate, R.id.comment_title);
		TextView author = (TextView) findViewIn(inflate, R.id.comment_author);
		TextView voteNum = (TextView) findViewIn(inflate, R.id.comment_voteNum);
		View tutorBtn = findViewIn(inflate, R.id.comment_tutor_button);

	    ImageLoader.getInstance().displayImage(comment.originalPic, image);
		title.setText(comment.title);
		author.setText(paramUserShow.nickName);
		voteNum.setText("投票：" + comment.sorce);
		// A role-3 author has the vote count hidden, a 25 dp minimum title height, and the tutor
		// button shown.
		if(paramUserShow.role ==3){
			voteNum.setVisibility(View.GONE);
			title.setMinHeight(DensityUtil.dpToPx(this, 25));
			tutorBtn.setVisibility(View.VISIBLE);
		}else{
			voteNum.setVisibility(View.VISIBLE);
			title.setMinHeight(0);
			tutorBtn.setVisibility(View.GONE);
		}

        inflate.setOnClickListener(new CommentClickListener(this,comment,paramUserShow));
		return inflate;
	}

	/** 创建空列表提示 */
	final View createEmptyView() {
		View inflate = inflater.inflate(R.layout.item_profile_empty, null, false);
		TextView textView = (TextView) findViewIn(inflate, R.id.profile_empty_text);
		textView.setTextColor(getResources().getColor(R.color.common_text_color));
		ImageView image = (ImageView) findViewIn(inflate, R.id.profile_empty_image);
		image.setVisibility(View.GONE);
		// The empty text depends on playType; other values keep the layout's default text.
		switch (playType) {
		case -1: textView.setText("TA 还没有被点评"); break;
		case 1: textView.setText("暂无数据"); break;
		default: break;
		}
		return inflate;
	}

	/** 创建错误提示 */
	final View createErrorView() {
		View inflate = inflater.inflate(R.layout.item_profile_error, null, false);
		Button button = (Button) findViewIn(inflate, R.id.profile_reload_btn);
		button.setTextColor(getResources().getColor(R.color.common_text_color));
		// The reload button's click goes to SwitchClickListener.
		button.setOnClickListener(new SwitchClickListener(this));
		return inflate;
	}

	/** 初始化相关点评区域 */
	private void setupRelatedHeader() {
		TextView tv = (TextView) findView(R.id.related_talent_comment);
		// -1 labels the section as related comments and makes it clickable; 1 labels it as related
		// talents and hides the count and arrow.
		switch (playType) {
		case -1:
			tv.setText("相关点评");
			RelativeLayout btn = (RelativeLayout) findView(R.id.related_talent_comment_btn);
			btn.setOnClickListener(new ShareClickListener(this));
			break;
		case 1:
			tv.setText("相关才艺");
			TextView listBtn = (TextView) findView(R.id.related_talent_comment_num);
			listBtn.setVisibility(View.GONE);
			ImageView arrow = (ImageView) findView(R.id.item_arrow);
			arrow.setVisibility(View.GONE);
			break;
		default: break;
		}
	}

	/** 显示相关数量 */
	void showRelatedCount(SearchCommentResp.Data data) {
		TextView view = (TextView) findView(R.id.related_talent_comment_num);
		// Null data hides the count; otherwise the total record count is shown through
		// setHotValueText.
		if (data == null) {
			view.setVisibility(View.GONE);
		} else {
			TalentApi.setHotValueText(view, data.totalRecords);
		}
	}

	/** 如果是自己则不显示关注和点评按钮，只显示分享 */
	private void addSelfButtons() {
		LinearLayout container = (LinearLayout) findView(R.id.attention_comment_share_layout);
		container.addView(createShareButtonView());
	}

	private void addOtherButtons() {
		// For another user, -1 adds attention, comment and share buttons, 1 adds attention and
		// share, and other values add nothing.
		switch (playType) {
			case -1:
				addAllActionButtons();
				break;
			case 1:

				addShareButton();
				break;
		}
	}

	/** 添加关注、点评和分享按钮 */
	private void addAllActionButtons() {
		LinearLayout container = (LinearLayout) findView(R.id.attention_comment_share_layout);
		container.addView(createAttentionView());
		container.addView(createCommentButtonView());
		container.addView(createShareButtonView());
	}
    /** 添加关注和分享按钮 */
    private void addShareButton() {
        LinearLayout container = (LinearLayout) findView(R.id.attention_comment_share_layout);
        container.addView(createAttentionView());
        container.addView(createShareButtonView());
    }

	/** 创建关注按钮 */
	private View createAttentionView() {
		View inflate = inflater.inflate(R.layout.item_play_datails_attention_btn, null, true);
		// Kept in a field so onResume can re-apply the user id.
		attentionButton = (AttentionButton) findViewIn(inflate, R.id.play_details_attention_btn);
		attentionButton.setAttentionUserId(userId);
		return inflate;
	}

	/** 创建点评按钮 */
	private View createCommentButtonView() {
		View inflate = inflater.inflate(R.layout.item_play_datails, null, false);
		Button button = (Button) findViewIn(inflate, R.id.play_details_btn);
		button.setText("点评");
		button.setOnClickListener(new CommentShareClickListener(this));
		return inflate;
	}

	/** 创建分享按钮 */
	private View createShareButtonView() {
		View inflate = inflater.inflate(R.layout.item_play_datails, null, false);
		Button button = (Button) findViewIn(inflate, R.id.play_details_btn);
		button.setText("分享");
        button.setOnClickListener(new PlayActionClickListener(this));
        return inflate;
	}

    final void shareContent(long userId,String userName,long talentId,String talentName,String originPic) {
        if (shareDialog == null) {
            shareDialog = new ShareWindow(this, new PublishDialogListener(this));
        }
        // For -1, the given values are shared directly. For 1, sharing uses the related talent's
        // user show, which only exists after showTalentList has built an item; without it a prompt
        // appears and nothing is shared.
        switch (playType) {
            case -1:
                shareDialog.showShareWindow(userId, userName, talentId, talentName, originPic, 257);
                break;
            case 1:
                if (relatedUserShow == null) {
                    PromptDialog dialog = new PromptDialog(this);
                    dialog.setContent("才艺数据不完整,无法分享！");
                    dialog.setSureVisible(false);
                    dialog.setCancelText("确定");
                    dialog.show();
                    return;
                }

                // The share type differs for one's own item; for someone else's item, the viewer's
                // userName is also passed as the sharer name.
                if (userId == new UserPrefs(this).getUserId()) {
                    shareDialog.showShareWindow(relatedUserShow.id, relatedUserShow.nickName, talentId, talentName,
                                                originPic, 5);
                } else {
                    shareDialog.showShareWindow(relatedUserShow.id, relatedUserShow.nickName, talentId, talentName,
                                                originPic, 6);
                    shareDialog.setShareUserName(userName);
                }
                break;
            default:
                break;
        }
    }

	/** 全屏播放时，返回键先取消全屏 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// In fullscreen, and unless the orientation is locked to portrait, Back unchecks the
		// fullscreen toggle and consumes the event instead of closing the screen.
		if (keyCode == KeyEvent.KEYCODE_BACK && isVideoFullscreen && this.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
			videoView.setToggleButtonChecked(false);
			return true;
		}else{
			return super.onKeyDown(keyCode, event);
		}
	}
}
