/*
 * Main home screen. onCreate either leaves for login or logout when a login conflict is detected,
 * or builds the layout, starts the chat login, registers a new-message receiver and requests home
 * data. The show methods fill each section from a HomeDataResp and skip any section whose data is
 * missing. The PK button plays a spinning drawable and hands it to a delayed AnimationRunnable.
 * The animating flag, set by startPlay and playExitAnimation and cleared only by
 * playEnterAnimation, makes dispatchTouchEvent swallow every touch.
 */
package com.meltalin.fame.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.meltalin.fame.R;
import com.meltalin.fame.activity.account.CompleteActivity;
import com.meltalin.fame.activity.account.GuideActivity;
import com.meltalin.fame.activity.account.LogoutActivity;
import com.meltalin.fame.activity.message.MessageListActivity;
import com.meltalin.fame.activity.tutor.TutorListActivity;
import com.meltalin.fame.api.AccountManager;
import com.meltalin.fame.api.AttentionApi;
import com.meltalin.fame.api.HomeApi;
import com.meltalin.fame.api.PkApi;
import com.meltalin.fame.api.TalentActions;
import com.meltalin.fame.api.TopicApi;
import com.meltalin.fame.api.UserApi;
import com.meltalin.fame.base.BaseFragmentActivity;
import com.meltalin.fame.prefs.UserPrefs;
import com.meltalin.fame.data.TalentDetailVo;
import com.meltalin.fame.data.TalentJds;
import com.meltalin.fame.data.UserShowJds;
import com.meltalin.fame.data.response.BaseResponse;
import com.meltalin.fame.data.response.HomeDataResp;
import com.meltalin.fame.data.response.user.UserBasicInfoListResp;
import com.meltalin.fame.fragment.MenuLeftFragment;
import com.meltalin.fame.helper.ActivityCollector;
import com.meltalin.fame.helper.MesMsgManager;
import com.meltalin.fame.helper.SoundPlayer;
import com.meltalin.fame.util.AppContextUtil;
import com.meltalin.fame.util.ImageLoaderUtils;
import com.meltalin.fame.util.LoadingUtils;
import com.meltalin.fame.view.BokehView;
import com.meltalin.fame.view.HoNotifyingScrollView;
import com.meltalin.fame.view.SexySlidingMenu;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.update.UmengUpdateAgent;

import java.util.ArrayList;

public class HomeActivity extends BaseFragmentActivity implements View.OnClickListener
{
	private SexySlidingMenu slidingMenu;
	private ImageView menuButton;
	private ImageView playButton;
	private BokehView bokehView;
	
	private MenuLeftFragment leftMenuFragment;
	private RelativeLayout actionBarLayout;
	private HoNotifyingScrollView scrollView;
	private RelativeLayout rankListLayout;//排行榜
	private RelativeLayout pkLayout;
	private RelativeLayout cameraLayout;
	private ImageView playRotate;//动画
	private ImageView messageButton;
	private TextView pkText;
	/**
	 * Time of the last back press that showed the exit toast; starting at 0 makes the first press
	 * always show it.
	 */
	private long lastBackPressTime = 0;
	
	/**
	 * While true, dispatchTouchEvent consumes all touches; only playEnterAnimation sets it back to
	 * false.
	 */
	boolean animating;
	private MessageReceiver messageReceiver;
	/**
	 * Set when another login displaces this one; it is saved with the instance state and also
	 * stops onResume from refreshing the icons.
	 */
	public Boolean conflict = false;
	
	/**
	 * Messages from sender "102" carry a pushType attribute that is used as a MesMsgManager flag
	 * key, which then updates the menu badge. Other single-chat messages update the message badge,
	 * and other chat types are ignored.
	 */
	private class MessageReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String msgId = intent.getStringExtra("msgid");

			// Any exception, including a failed lookup of msgId, is printed and dropped, so one
			// bad broadcast does not stop later ones.
			try {
				EMMessage msg = EMChatManager.getInstance().getMessage(msgId);
				if ("102".equals(msg.getFrom())) {
					// Defaults to "-1" when the attribute is absent, and is trimmed so surrounding
					// spaces do not produce a different flag key.
					String actStr = msg.getStringAttribute("pushType", "-1")
							.trim();

					MesMsgManager.getInstance().setFlagByKey(actStr, true);
					updateMenuIcon();
					if (leftMenuFragment != null) {
						leftMenuFragment.updateFlags();
					}
				} else {
					if (msg.getChatType() == EMMessage.ChatType.Chat) {
						updateMessageIcon();
						MesMsgManager.ensureUserLoaded(msg);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
        }

    }
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// The activity is reused through onNewIntent, so the conflict extra must be checked here
		// as well as in onCreate.
		boolean conflictOtherReLogin = intent.getBooleanExtra("conflict", false);
		if(conflictOtherReLogin){
        	conflict = true;
        	MesMsgManager.getInstance().showConflictDialog(this);
		}
	}
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// A saved conflict flag wins first and forces logout to login. Next comes a conflict from
		// the intent or the manager, which shows LogoutActivity. Only when neither applies does
		// normal setup run.
		if (savedInstanceState != null
				&& savedInstanceState.getBoolean("isConflict", false)) {
			AccountManager.logoutToLogin(this);
			this.finish();
		} else if (getIntent().getBooleanExtra("conflict", false)
				|| MesMsgManager.getInstance().isConflicted()) {
			AppContextUtil.startActivity(this, LogoutActivity.class);
			this.finish();
		} else {
			setContentView(R.layout.activity_home);
			AttentionApi.fetchMyAttentions(this, null);

			// Both arguments are the stored user id turned into a string.
			MesMsgManager.getInstance().login2(
					String.valueOf(new UserPrefs(this).getUserId()),
					String.valueOf(new UserPrefs(this).getUserId()));
			UmengUpdateAgent.silentUpdate(this);
			initViews();

			// Runs after initViews, because the data fills views that initViews has just looked
			// up.
			loadHomeData();
		}
    }
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Written before super so the flag is part of the bundle that onCreate checks on
		// recreation.
		outState.putBoolean("isConflict", conflict);
		super.onSaveInstanceState(outState);
	}
	
	private void initViews() {
		// May be null if the layout lacks the fragment, which is why every later use checks it
		// first.
		leftMenuFragment = (MenuLeftFragment) getSupportFragmentManager().findFragmentById(R.id.left_menu);
		
		slidingMenu  = (SexySlidingMenu) findViewById(R.id.id_drawerLayout);
		messageButton = (ImageView) findView(R.id.home_message_btn);
		menuButton  = (ImageView) findView(R.id.home_menu_btn);
		actionBarLayout  = (RelativeLayout) findView(R.id.actionbar);
		scrollView = (HoNotifyingScrollView)findView(R.id.notifying_scroll_view);
		scrollView.setOverScrollListener(new HomeOverScrollCallback(this));
		rankListLayout = (RelativeLayout)findView(R.id.home_ranklist_layout);
		pkLayout  = (RelativeLayout) findView(R.id.home_play_pk);
		cameraLayout = (RelativeLayout)findView(R.id.home_camera_layout);
		playRotate  = (ImageView)findView(R.id.home_play_rotate);
		playButton = (ImageView) findView(R.id.home_play_button);
		pkText = (TextView)findView(R.id.pk_text);
		ImageView pkButton  = (ImageView) findView(R.id.home_bottom_play_pk_btn);
		
		playButton.setOnClickListener(this);
		rankListLayout.setOnClickListener(this);
		cameraLayout.setOnClickListener(this);
		pkButton.setOnClickListener(this);
		
		
		//背景
		bokehView = (BokehView)findViewById(R.id.im_pk);
		bokehView.setColorEnabled(true);
		
		//热门话题
        LinearLayout hotTopicButton = (LinearLayout) findView(R.id.home_hot_topic_btn);
        hotTopicButton.setOnClickListener(this);

        //热门达人
        LinearLayout hotTalentButton = (LinearLayout) findView(R.id.home_hot_talent_btn);
        hotTalentButton.setOnClickListener(this);
        
        //热门评论家
        LinearLayout hotCommenterButton = (LinearLayout) findView(R.id.home_hot_commenter_btn);
        hotCommenterButton.setOnClickListener(this);
        
        //注册信息渠道
        registerMessageReceiver();
        
        //首次使用时，打开向导界面
		if (!AccountManager.isGuideShown(this)) {
			AppContextUtil.startActivity(this, GuideActivity.class);
		}
		if (getIntent().getBooleanExtra("addHead", false)) {
			AppContextUtil.startActivity(this, CompleteActivity.class);
		}
	}
	
	final void loadHomeData() {
        HomeApi.getHome(this, false, new HomeDataCallback(this));
    }
	
	/**
	 * Returns early, leaving the section as laid out, when the vo, its user or its talent is
	 * missing. Otherwise it sets the cover height, binds the texts, the rounded head and the auth
	 * badge, then loads the cover.
	 */
	void showRecommendTalent(HomeDataResp response, int coverHeight) {

        TalentDetailVo recommendTalentVo = response.data.mesTalentVo;
        if (recommendTalentVo == null)
            return;
        UserShowJds recommendShowUser = recommendTalentVo.userShowJds;
        TalentJds recommendTalent = recommendTalentVo.talentJds;
        if (recommendShowUser == null || recommendTalent == null)
            return;

        TextView titleTextView = (TextView) findView(R.id.home_recommend_talent_title);
        ImageView coverImage = (ImageView) findView(R.id.home_recommend_talent_voide_cover);

        TextView authorText = (TextView) findView(R.id.home_recommend_talent_author);
        ImageView headImage = (ImageView) findView(R.id.home_recommend_talent_author_head);

        ImageView authImage = (ImageView) findView(R.id.home_recommend_talent_author_vip);

        LayoutParams lp = coverImage.getLayoutParams();
        // The height is changed on the existing params object before the cover image is requested.
        lp.height = coverHeight;
        
        titleTextView.setText(recommendTalent.title);
        authorText.setText(recommendShowUser.nickName);
        DisplayImageOptions makeOptions = ImageLoaderUtils.createRoundedOptions(this, 100);
        UserApi.bindShowView(this,recommendShowUser, headImage, makeOptions);

        UserApi.setViewVisible(authImage, recommendShowUser.authStatus);
        // 封面
        ImageLoader.getInstance().displayImage(recommendTalent.pkPic, coverImage);
        //点击
        coverImage.setOnClickListener(new TalentDetailClickListener(this, recommendTalent,recommendShowUser));
    }
	
	/**
	 * Without a banner the hot-topic section keeps its layout defaults; otherwise it sizes the
	 * image to coverHeight and shows the banner's remark and image.
	 */
	final void showHotTopic(HomeDataResp response, int coverHeight) {

        HomeDataResp.Banner banner = response.data.banner;
        if (banner == null)
            return;
        
        TextView banerText = (TextView) findView(R.id.home_hot_topic_title);
        ImageView imageView = (ImageView) findView(R.id.home_hot_topic_image);

        LayoutParams lp = imageView.getLayoutParams();
        lp.height = coverHeight;
        
        banerText.setText(banner.remark);

        ImageLoader.getInstance().displayImage(banner.img, imageView);

        //点击
        imageView.setOnClickListener(new BannerClickListener(this, banner));
    }

    /**
     * Returns early when the vo, its user or its talent is missing, in the same way as
     * showRecommendTalent.
     */
    final void showHotTalent(HomeDataResp response, int coverHeight) {

        TalentDetailVo talentDetailVo = response.data.talentVo;
        if (talentDetailVo == null)
            return;

        UserShowJds showUser =talentDetailVo.userShowJds;
        TalentJds talent = talentDetailVo.talentJds;
        if (showUser == null || talent == null)
            return;
        
        TextView authorText = (TextView) findView(R.id.home_hot_talent_author);
        TextView titleTextView = (TextView) findView(R.id.home_hot_talent_title);
        ImageView authorImage = (ImageView)findView(R.id.home_hot_talent_author_vip);
        ImageView coverImage = (ImageView) findView(R.id.home_hot_talent_voide_cover);
        ImageView headImage = (ImageView) findView(R.id.home_hot_talent_author_head);
        
        LayoutParams lp = coverImage.getLayoutParams();
        lp.height = coverHeight;

        authorText.setText(showUser.nickName);
        titleTextView.setText(talent.title);
        DisplayImageOptions makeOptions = ImageLoaderUtils.createRoundedOptions(this, 100);
        UserApi.bindShowView(this,showUser, headImage, makeOptions);

        UserApi.setViewVisible(authorImage, showUser.authStatus);
        // 封面
        ImageLoader.getInstance().displayImage(talent.pkPic, coverImage);
        //点击
        coverImage.setOnClickListener(new TalentItemClickListener(this, talent, showUser));
    }

    /**
     * The list index chooses one of three fixed slots. A null entry skips its slot, and entries
     * past index 2 are ignored. For example, five entries with a null at index 1 fill slots one
     * and three, leave slot two unchanged, and drop indices 3 and 4.
     */
    void showCommenters(HomeDataResp response) {
        ArrayList<HomeDataResp.CommenterJds> commenters = response.data.commenterUserJdsList;
        if (commenters == null)
            return;

        RelativeLayout commenterLayout,commenterLayout2,commenterLayout3;
        ImageView headImage,headImage2,headImage3,vipImageView,vipImageView2,vipImageView3;
        TextView nameTextView,nameTextView2,nameTextView3;
        TextView statusTextView,statusTextView2,statusTextView3;
        
        //获取圆头像显示参数
        DisplayImageOptions showOptions = ImageLoaderUtils.createRoundedOptions(this, 500);
        
        int count = commenters.size();
        for (int i = 0; i < count; i++) {
            HomeDataResp.CommenterJds commenter = commenters.get(i);
            if (commenter == null)
                continue;
            switch (i) {
                case 0:
                	commenterLayout = (RelativeLayout) findView(R.id.home_hot_commenter_Layout_one);
                	headImage = (ImageView) findView(R.id.home_hot_commenter_head_one);
                	vipImageView = (ImageView) findView(R.id.home_hot_commenter_vip_one);
                	nameTextView = (TextView) findView(R.id.home_hot_commenter_name_one);
                	statusTextView = (TextView) findView(R.id.home_hot_commenter_status_one);

                	//监听大小变化
                	headImage.getViewTreeObserver().addOnGlobalLayoutListener(new CommenterLayoutListener(this, headImage));
        	        
                	// A slot is made visible only when it has data, so short lists leave later
                	// slots as the layout declared them.
                	commenterLayout.setVisibility(View.VISIBLE);
                	nameTextView.setText(commenter.nickName);
                	statusTextView.setText(commenter.authText);
                    UserApi.setViewVisible(vipImageView, commenter.authStatus);
                    ImageLoader.getInstance().displayImage(commenter.showPic, headImage, showOptions);
                    //点击
                    commenterLayout.setOnClickListener(new CommenterProfileClickListener(this, commenter));
                    break;
                case 1:
                	commenterLayout2 = (RelativeLayout) findView(R.id.home_hot_commenter_Layout_two);
                	headImage2 = (ImageView) findView(R.id.home_hot_commenter_head_two);
                	vipImageView2 = (ImageView) findView(R.id.home_hot_commenter_vip_two);
                	nameTextView2 = (TextView) findView(R.id.home_hot_commenter_name_two);
                	statusTextView2 = (TextView) findView(R.id.home_hot_commenter_status_two);
                	
                	headImage2.getViewTreeObserver().addOnGlobalLayoutListener(new CommenterLayoutListener(this, headImage2));
        	        
                	commenterLayout2.setVisibility(View.VISIBLE);
                	nameTextView2.setText(commenter.nickName);
                	statusTextView2.setText(commenter.authText);
                    UserApi.setViewVisible(vipImageView2, commenter.authStatus);
                    ImageLoader.getInstance().displayImage(commenter.showPic, headImage2, showOptions);
                    //点击
                    commenterLayout2.setOnClickListener(new CommenterItemClickListener(this, commenter));
                    break;
                case 2:
                	commenterLayout3 = (RelativeLayout) findView(R.id.home_hot_commenter_Layout_three);
                	headImage3 = (ImageView) findView(R.id.home_hot_commenter_head_three);
                	vipImageView3 = (ImageView) findView(R.id.home_hot_commenter_vip_three);
                	nameTextView3 = (TextView) findView(R.id.home_hot_commenter_name_three);
                	statusTextView3 = (TextView) findView(R.id.home_hot_commenter_status_three);

                	headImage3.getViewTreeObserver().addOnGlobalLayoutListener(new CommenterLayoutListener(this, headImage3));
        	        
                	commenterLayout3.setVisibility(View.VISIBLE);
                	nameTextView3.setText(commenter.nickName);
                	statusTextView3.setText(commenter.authText);
                    UserApi.setViewVisible(vipImageView3, commenter.authStatus);
                    ImageLoader.getInstance().displayImage(commenter.showPic, headImage3, showOptions);
                    //点击
                    commenterLayout3.setOnClickListener(new CommenterClickListener(this, commenter));
                    break;
                default:
                    break;
            }
        }
    }

	/**
	 * 打开左边栏
	 */
	public void openLeftMenu() {
		slidingMenu.openDrawer(3);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// The bokeh background runs only between onStart and onStop.
		bokehView.start2();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		if (!conflict) {
			updateMessageIcon();
			updateMenuIcon();
			// The left menu is opened whenever the sliding menu reports a width of zero or less.
			if (slidingMenu.getWidth() <= 0) {
				openLeftMenu();
			}
		}
	}
	
	@Override
    protected void onStop() {
        super.onStop();
        bokehView.stop();
    }
	
	@Override
	public void onClick(View v)
	{
		int id = v.getId();
		
		switch (id) {
			case R.id.home_ranklist_layout:
				// Action codes 1 and 2 are passed to AnimationEndListener, which is attached to
				// the scroll view's exit animation and acts on them when it ends.
				playExitAnimation(1, null, null);
				break;
			case R.id.home_camera_layout:
				playExitAnimation(2, null, null);
				break;
			// Falls through on purpose: the bottom PK button opens the left menu and scrolls to
			// the top, then starts play like the main play button.
			case R.id.home_bottom_play_pk_btn:
				openLeftMenu();
				scrollView.scrollTo(0,0);
				// 继续执行开始PK
			case R.id.home_play_button://PK练手
				startPlay();
				break;
			case R.id.home_hot_topic_btn:
				TopicApi.openTopicList(this);
				break;
			case R.id.home_hot_talent_btn:
				AppContextUtil.startActivity(this, RankListActivity.class);
				break;
			case R.id.home_hot_commenter_btn:
				AppContextUtil.startActivity(this, TutorListActivity.class);
				break;
			default:
				break;
		}
	}
	
	public void refreshLeftMenu() {
		if (leftMenuFragment != null) {
			leftMenuFragment.selectHome();
		}
	}
	
	public void hideLeftMenuContent() {
		if (leftMenuFragment != null) {
			leftMenuFragment.refreshTips();
		}
	}
	
	/**
	 * 点击按钮展示左边栏
	 */
	public void onClickLeftMenu(View v) {
		// Bound from the layout by method name, so its signature must keep the single View
		// parameter.
		slidingMenu.toggleMenu(3);
	}
	
	/**
	 * 点击进入信息
	 */
	public void onClickMessages(View v) {
		Intent intent = new Intent(this, MessageListActivity.class);
		startActivity(intent);
	}
	
	 /**
     * 拦截Back键，处理连按退出
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
    	// Back is always consumed here; every other key goes to the default handling.
    	boolean handled  = false;
    	if(keyCode == KeyEvent.KEYCODE_BACK)
    	{
    		handleBackPress();
    		handled = true;
    	}else{
    		handled = super.onKeyDown(keyCode, event);
    	}
    	
    	return handled;
    }
    
    @Override
    public void onDestroy()
    {
    	super.onDestroy();
    	
    	// The receiver registered in initViews is released here.
    	unregisterMessageReceiver();  	
    }
    
    private void handleBackPress() {
		long currentTimeInMilis = System.currentTimeMillis();
    	// A press more than 1000 ms after the last toast shows the toast again. For example,
    	// presses at 5000 and 5800 ms (800 apart) finish all activities, while a press at 6200
    	// after one at 5000 (1200 apart) only shows the toast.
    	if(currentTimeInMilis - lastBackPressTime > 1000) {
    		lastBackPressTime = currentTimeInMilis;
    		LoadingUtils.showToast(this, R.string.home_press_to_exit);
    		return;
    	} 
    	
    	try {
    		// A failure while closing activities is printed, and the screen stays open.
    		ActivityCollector.getInstance().finishAll((Context) this);
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
    }
    
    /**
     * Clears animating as the enter animations start, not when they end, so touches resume
     * immediately.
     */
    final void playEnterAnimation(){
    	
    	Animation actionbarAnimation = AnimationUtils.loadAnimation(this, R.anim.home_top_enter);
    	actionBarLayout.startAnimation(actionbarAnimation);
    	
    	Animation hotViewAnimation = AnimationUtils.loadAnimation(this, R.anim.home_bottom_enter);
    	scrollView.startAnimation(hotViewAnimation);
    	
    	Animation rankListAnimation = AnimationUtils.loadAnimation(this, R.anim.home_left_enter);
    	rankListLayout.startAnimation(rankListAnimation);
    	
    	Animation cameraAnimation = AnimationUtils.loadAnimation(this, R.anim.home_right_enter);
    	cameraLayout.startAnimation(cameraAnimation);
    	
    	// One Animation instance drives both the PK layout and its text, so they move together.
    	Animation pkAnimation = AnimationUtils.loadAnimation(this, R.anim.home_center_enter);
    	pkLayout.startAnimation(pkAnimation);
    	pkText.startAnimation(pkAnimation);
    	
    	animating = false;
    }
    
    /**
     * Sets animating to block touches. Only the scroll view's exit animation gets a listener,
     * which receives the action and both responses, so the follow-up runs when that animation
     * ends.
     */
    void playExitAnimation(final int action, final BaseResponse baseResponse,
            final UserBasicInfoListResp userResponse){
    	
    	animating = true;
    	
    	Animation actionbarAnimation = AnimationUtils.loadAnimation(this, R.anim.home_top_exit);
    	actionBarLayout.startAnimation(actionbarAnimation);
    	
    	Animation hotViewAnimation = AnimationUtils.loadAnimation(this, R.anim.home_bottom_exit);
    	hotViewAnimation.setAnimationListener(new AnimationEndListener(this, action, baseResponse, userResponse));
    	scrollView.startAnimation(hotViewAnimation);
    	
    	Animation rankListAnimation = AnimationUtils.loadAnimation(this, R.anim.home_left_exit);
    	rankListLayout.startAnimation(rankListAnimation);
    	
    	Animation cameraAnimation = AnimationUtils.loadAnimation(this, R.anim.home_right_exit);
    	cameraLayout.startAnimation(cameraAnimation);
    	
    	Animation pkAnimation = AnimationUtils.loadAnimation(this, R.anim.home_center_exit);
    	pkLayout.startAnimation(pkAnimation);
    	pkText.startAnimation(pkAnimation);
        
    }
    
    
    /**
     * Blocks touches, starts the sound and spinner, and after 1000 ms runs AnimationRunnable with
     * the same drawable. launchRankAfterPlay and launchPkAfterPlay pass that drawable to their
     * callbacks so stopPlayAnimation can end it.
     */
    private void startPlay(){

		animating = true;

		// 播放特效和声音
		AnimationDrawable anim = startPlayAnimation();

		new Handler().postDelayed(new AnimationRunnable(this, anim), 1000);
	}

	void launchRankAfterPlay(AnimationDrawable anim) {
		PkApi.getRandomPkGroup(this, new HomeResponseCallback(this, anim));
	}

	private AnimationDrawable startPlayAnimation() {

		SoundPlayer.getInstance().playButtonSound();

		playButton.setBackgroundResource(R.drawable.home_play_pk_bt_gray);
		playRotate.setVisibility(View.VISIBLE);
		// The playRotate background must be an AnimationDrawable, or this cast throws.
		AnimationDrawable anim = (AnimationDrawable) playRotate.getBackground();
		anim.start();

		return anim;
	}
	
	/**
	 * Undoes startPlayAnimation: it stops the drawable, hides the spinner and restores the play
	 * button's selector.
	 */
	final void stopPlayAnimation(AnimationDrawable anim) {
		anim.stop();
		playRotate.setVisibility(View.GONE);
		playButton.setBackgroundResource(R.drawable.pk_play_selector);
	}

	final void launchPkAfterPlay(AnimationDrawable anim) {
		TalentActions.loadTalentList(this, new GuideCommentCallback(this, anim));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 100 triggers a refresh, which is posted to run 500 ms later.
		if (requestCode == 100) {
			new Handler().postDelayed(new RefreshRunnable(this), 500);
		}
	}
	
	/**
     * 注册新消息广播
     */
    private void registerMessageReceiver() {
		// The null check keeps the receiver from being registered twice.
		if (messageReceiver == null) {
			messageReceiver = new MessageReceiver();
			IntentFilter intentFilter = new IntentFilter(EMChatManager
					.getInstance().getNewMessageBroadcastAction());
			intentFilter.setPriority(1);
			registerReceiver(messageReceiver, intentFilter);
		}
    }
    
    private void unregisterMessageReceiver() {
		if (messageReceiver != null) {
			// The field is not cleared after unregistering.
			unregisterReceiver(messageReceiver);
		}
    }
    
    /**
     * The unread count of the "102" conversation is reset before the total unread count is read,
     * and any remaining unread message switches to the badged icon.
     */
    private void updateMessageIcon() {
		// 消息相关按钮
		EMConversation tipsConversation = EMChatManager.getInstance()
				.getConversation("102");
		tipsConversation.resetUnsetMsgCount();
		
		if (EMChatManager.getInstance().getUnreadMsgsCount() > 0) {
			messageButton.setImageResource(R.drawable.home_unmessages_btn);
		} else {
			messageButton.setImageResource(R.drawable.home_messages_btn);
		}
    }
    
    public void updateMenuIcon() {
		// Any of the four numeric flags, or isVip returning true, switches the menu button to its
		// badged icon.
		boolean hasJoinPk = MesMsgManager.getInstance().isFlag(201);
		boolean hasUncheckPk = MesMsgManager.getInstance().isFlag(202);
		boolean hasTalentVote = MesMsgManager.getInstance().isFlag(117);
		boolean hasTalentGift = MesMsgManager.getInstance().isFlag(118);
		boolean hasUpdatePassword = MesMsgManager.getInstance().isVip();
		if (hasJoinPk || hasUncheckPk || hasTalentVote || hasTalentGift
				|| hasUpdatePassword) {
			menuButton.setImageResource(R.drawable.home_left_menu_unmessages_btn);
		} else {
			menuButton.setImageResource(R.drawable.home_left_menu_btn);
		}
    }
    
    
    @Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// 动画播放时不响应用户点击
		if (animating) {
			return true;
		} else {
			return super.dispatchTouchEvent(ev);
		}
	}
}
