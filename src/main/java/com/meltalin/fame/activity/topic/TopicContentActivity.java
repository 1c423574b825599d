/*
 * Shows one topic: a header with the topic image and text, a tab group, and a pull-to-refresh list
 * of entries. The list uses one adapter for the hot tab and one for the new tab. tabType decides
 * which TopicApi request loadPageByType makes, and each request receives a callback object built
 * with this activity and the showAnim flag. The join button opens the publish screen with this
 * topic's ids. The static forwarders expose the private scroll, vote and share helpers to other
 * classes in the package.
 */
package com.meltalin.fame.activity.topic;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.meltalin.fame.R;
import com.meltalin.fame.api.TopicApi;
import com.meltalin.fame.api.UserApi;
import com.meltalin.fame.activity.publish.PublishInfoActivity;
import com.meltalin.fame.base.BaseListFragmentActivity;
import com.meltalin.fame.data.TalentDetailVo;
import com.meltalin.fame.data.TalentJds;
import com.meltalin.fame.data.TopicJds;
import com.meltalin.fame.data.UserShowJds;
import com.meltalin.fame.data.response.topic.TopicHotTalentListResp;
import com.meltalin.fame.data.response.topic.TopicNewTalentListResp;
import com.meltalin.fame.util.AppContextUtil;
import com.meltalin.fame.util.DateUtils2;
import com.meltalin.fame.util.DensityUtil;
import com.meltalin.fame.util.ImageLoaderUtils;
import com.meltalin.fame.view.MesActionBar;
import com.meltalin.fame.view.ShareWindow;
import com.meltalin.fame.view.pulltorefresh.PullToRefreshBase;
import com.meltalin.fame.view.pulltorefresh.PullToRefreshListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Date;

public class TopicContentActivity extends BaseListFragmentActivity implements View.OnClickListener,
	PullToRefreshBase.OnRefreshListener2{

	private View headerView;
	RadioGroup tabGroup;
	LinearLayout scrollLayout;
	LinearLayout stickyLayout;
	/**
	 * Bottom of the header's line_view relative to its parent. It is taken in onWindowFocusChanged
	 * after layout and stays 0 until the window first gains focus.
	 */
	int stickyBottom;
	PullToRefreshListView listView;
	/**
	 * Both adapters are created once; the list starts with hotAdapter.
	 */
	HotTalentAdapter hotAdapter;
	NewTalentAdapter newAdapter;
	
	private TopicJds topic;
	private long topicId;
	private int screenWidth;
	private int coverHeight;
	private DisplayImageOptions coverOptions;
	private DisplayImageOptions avatarOptions;
	private ShareWindow shareDialog;
	
	/**
	 * Tab codes. Being final with constant values, they can serve as case labels in
	 * loadPageByType.
	 */
	private final int hotType = 1;
	private final int newType = 2;
	/**
	 * Starts on the hot tab, matching hotAdapter being the adapter set first.
	 */
	int tabType = hotType;
	/**
	 * Page number for the next request. reloadFirstPage resets it to 1, and a pull-up requests it
	 * as it stands.
	 */
	int page = 1;
	
	/**
	 * Static forwarders that give other classes in this package access to the private
	 * computeScrollY, updateVoteStatus and showShareDialog.
	 */
	static int access$2700(TopicContentActivity activity, AbsListView view) {
		return activity.computeScrollY(view);
	}
	
	static void access$3300(TopicContentActivity activity, long talentId, ImageView voteIconView, TextView voteNumTextView,
			TopicHotTalentListResp.TopicHotTalent hotTalent, TopicNewTalentListResp.TopicNewTalent newTalent) {
		activity.updateVoteStatus(talentId, voteIconView, voteNumTextView, hotTalent, newTalent);
	}
	
	static void access$3400(TopicContentActivity activity, long talentId, String title, long type, String summary, String coverUrl) {
		activity.showShareDialog(talentId, title, type, summary, coverUrl);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_topic_content);
		// The caller must put a TopicJds under the "topic" extra. topic and topicId are read
		// without a check here and in bindHeader.
		topic = (TopicJds) getIntent().getSerializableExtra("topic");
		topicId=topic.id;
		initActionBar();
		initHeaderAndList();
		// Loads page 1 of the current tab with showAnim set.
		reloadFirstPage();
	}

	@Override
	public void onClick(View paramView) {
		switch(paramView.getId()){
		case R.id.actionbar_left_btn:
			finish();
			break;
		case R.id.topic_join_btn:
			// The publish screen gets the topic's talent type id, its id and its title, plus a
			// type of 3.
			Bundle extras = new Bundle();
			extras.putLong("talentTypeId", topic.talentTypeId);
			extras.putInt("type", 3);
			extras.putLong("topicId", topic.id);
			extras.putString("topic", topic.title);
			AppContextUtil.startActivityWithExtras(this, PublishInfoActivity.class, extras);
			break;
		}
	}
	
	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		reloadFirstPage();
	}
	
	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		// Requests the current page with showAnim off; the page field is not changed here.
		loadPageByType(page, false);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Read only once the window has focus, because view bounds are 0 before the first layout
		// pass. The value is re-read each time focus returns.
		if (hasFocus) {
			View lineView = findViewIn(headerView, R.id.line_view);
			stickyBottom = lineView.getBottom();
		}
	}
	
	private void initActionBar(){
		MesActionBar titleBar = (MesActionBar) findView(R.id.topic_content_actionBar);
		titleBar.setTitle(R.string.topic_list_details);
		titleBar.setLeftListener(this);
	}
	
	private void initHeaderAndList(){
		stickyLayout = (LinearLayout) findView(R.id.top_stop_layout);
		LinearLayout joinBtn=(LinearLayout) findView(R.id.topic_join_btn);
		joinBtn.setOnClickListener(this);
		// Inflated with no parent because it is attached to the list as a header view below.
		headerView = LayoutInflater.from(this).inflate(R.layout.item_topic_content_list_head, null);
		tabGroup = (RadioGroup) findViewIn(headerView, R.id.top_stop_view);
		scrollLayout = (LinearLayout) findViewIn(headerView, R.id.top_scroll_layout);
		tabGroup.setOnCheckedChangeListener(tabCheckListener);
		listView = (PullToRefreshListView) findView(R.id.topic_content_list);
		hotAdapter = new HotTalentAdapter();
		newAdapter = new NewTalentAdapter();
		// The null data and true flag make the header a selectable list row.
		listView.getRealListView().addHeaderView(headerView, null, true);
		listView.setOnScrollListener(scrollListener);
		// BOTH enables pull-down, which reloads page 1, and pull-up, which loads the current page.
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.setOnRefreshListener(this);
		listView.setAdapter(hotAdapter);
		
		coverOptions = ImageLoaderUtils.createVideoOptions();
		avatarOptions = ImageLoaderUtils.createRoundedOptions(this, 100);
		screenWidth = DensityUtil.getScreenWidth(this);
		// Cover height is 9/16 of the screen width minus 10 dp. With a 1080 px screen where 10 dp
		// is 30 px, (1080 - 30) * 9 / 16 = 590.625, which is truncated to 590.
		coverHeight = (int) ((screenWidth - DensityUtil.dpToPx(this, 10)) * 9.0F / 16.0F);
		// Must follow the screenWidth assignment, since bindHeader sizes the topic image from it.
		bindHeader(headerView, topic);
	}
	
	final void reloadFirstPage(){
		// The field is reset first; loadPageByType receives the value as a parameter that shadows
		// the field.
		this.page=1;
		loadPageByType(page, true);
	}
	
	private void loadPageByType(int page,boolean showAnim){
		// A tabType other than hotType or newType sends no request.
		switch(tabType){
		case hotType:
			loadHotPage(page, showAnim);
			break;
		case newType:
			loadNewPage(page, showAnim);
			break;
		}
	}
	
	private void loadHotPage(int page,boolean showAnim){
		TopicApi.getHotTopicTalents(this, topicId, page, new TopicHotListCallback(this, showAnim));
	}

	private void loadNewPage(int page,boolean showAnim){
		TopicApi.getNewTopicTalents(this, topicId, page, new TopicNewListCallback(this, showAnim));
	}
	
	private void updateVoteStatus(long talentId,ImageView voteIconView,TextView voteNumTextView,final TopicHotTalentListResp.TopicHotTalent hotTalent,final TopicNewTalentListResp.TopicNewTalent newTalent){
		// Passes the row's vote views and both talent references to TalentVoteCallback; only
		// topicId comes from the activity.
		TopicApi.voteTopicTalent(this, talentId,topicId, new TalentVoteCallback(this, voteIconView, newTalent, voteNumTextView, hotTalent));
	}
	
	private void bindHeader(View paramView,TopicJds topic){
		ImageView topicImageView=(ImageView)findViewIn(paramView,R.id.topic_image);
		ViewGroup.LayoutParams layoutParams = topicImageView.getLayoutParams();
		try{
			// Keeps the topic image's aspect ratio at full screen width. For example, 1080 / 720 *
			// 405 = 607.5, cast to 607. A width of 0, or any exception, falls back to screenWidth
			// / 16 * 9 in integer steps, so 1080 gives 67 * 9 = 603.
			layoutParams.height=topic.width != 0 ? (int)((float)screenWidth/topic.width*topic.height) : screenWidth/16*9;
		}catch(Exception e){
			layoutParams.height=screenWidth/16*9;
		}
		ImageLoader.getInstance().displayImage(topic.img, topicImageView,coverOptions);
		TextView topicDetails=(TextView)findViewIn(paramView,R.id.topic_details);
		topicDetails.setText(topic.content);
	}
	
	private RadioGroup.OnCheckedChangeListener tabCheckListener = new TopicTabCheckListener(this);
	
	private AbsListView.OnScrollListener scrollListener = new TopicScrollListener(this);
	
	private int computeScrollY(AbsListView view) {
		// Scroll offset is (first visible position - 1) whole header heights plus how far the
		// header's top sits above the list. For example, position 2, header height 300 and top -50
		// give 1 * 300 + 50 = 350.
		int titleHeight = view.getFirstVisiblePosition() - 1;
		int headerTop = -headerView.getTop();
		return titleHeight * headerView.getMeasuredHeight() + headerTop;
	}
	
	private void showShareDialog(long talentId, String title,long type, String summary,
    		String coverUrl) {
    	// Created on first use and reused for later shares, with deletion turned off for this
    	// screen.
    	if (shareDialog == null) {
    		shareDialog = new ShareWindow(this, null);
    		shareDialog.setDeletable(false);
    	}
    	shareDialog.showShareWindow(talentId, title, type, summary, coverUrl, 257);
    }
	
	/**
	 * Binds hot-tab rows. Every text, size and listener is set again on each call because rows are
	 * recycled through the TalentViewHolder tag.
	 */
	class HotTalentAdapter extends ListFragmentActivityAdapter<TopicHotTalentListResp.TopicHotTalent>{
		final TopicContentActivity activity = TopicContentActivity.this;

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			final TalentViewHolder holder;
			// A new row is inflated once and its child views are cached in the holder. Recycled
			// rows take the holder back from the tag.
			if(convertView==null){
				holder=new TalentViewHolder();
				convertView=inflater.inflate(R.layout.item_topic_content_list, parent,false);
				holder.headView=(ImageView)findViewIn(convertView,R.id.user_head);
				holder.userName=(TextView)findViewIn(convertView,R.id.user_name);
				holder.timeText=(TextView)findViewIn(convertView,R.id.topic_time);
				holder.coverView=(ImageView)findViewIn(convertView, R.id.talent_video_cover);
				holder.titleText=(TextView)findViewIn(convertView,R.id.talent_title);
				holder.voteIcon=(ImageView)findViewIn(convertView,R.id.topic_vote);
				holder.voteNumText=(TextView)findViewIn(convertView,R.id.topic_vote_num);
				holder.voteButton=(LinearLayout)findViewIn(convertView,R.id.topic_vote_btn);
				
				holder.commentButton=(LinearLayout)findViewIn(convertView,R.id.topic_comment_btn);
				holder.commentNumText=(TextView)findViewIn(convertView,R.id.topic_comment_num);
				holder.shareButton=(LinearLayout)findViewIn(convertView,R.id.topic_share_btn);
				holder.divider=findViewIn(convertView,R.id.topic_divider);
				
				convertView.setTag(holder);
			}else{
				holder=(TalentViewHolder)convertView.getTag();
			}
			
			TopicHotTalentListResp.TopicHotTalent topicTalent=(TopicHotTalentListResp.TopicHotTalent)getItem(position);
			if(topicTalent != null){
				TalentDetailVo talentDetailVo=topicTalent.talentDetailVo;
				UserShowJds userShowJds=talentDetailVo.userShowJds;
				holder.userName.setText(userShowJds.nickName);
				UserApi.bindShowView(TopicContentActivity.this, userShowJds, holder.headView,avatarOptions);
				TalentJds talent=talentDetailVo.talentJds;
				Date date=new Date(talent.createTime);
				holder.timeText.setText(DateUtils2.formatTime(date));
				// Every row's cover box gets coverHeight, whatever the image's own size.
				holder.coverView.getLayoutParams().height=coverHeight;
				ImageLoader.getInstance().displayImage(talent.originalPic, holder.coverView,coverOptions);
				holder.coverView.setOnClickListener(new TalentShareClickListener(this,talent,userShowJds));
				holder.titleText.setText(talent.title);
				
				int count=getCount();
				int lastIndex=count - 1;
				ViewGroup.LayoutParams layoutParams = holder.divider.getLayoutParams();
				// The last row gets a 55 dp divider and others 10 dp. Both branches are needed
				// because a recycled row may still carry the other height.
				if (position == lastIndex) {
					layoutParams.height=DensityUtil.dpToPx(TopicContentActivity.this,55);
				} else {
					layoutParams.height=DensityUtil.dpToPx(TopicContentActivity.this,10);
				}
				
				//显示评论激活状态
				int commentSums=talent.commentSums;
				// A count of zero or less shows a text label instead of a number.
				if(commentSums > 0){
					holder.commentNumText.setText(String.valueOf(commentSums));
				}else{
					holder.commentNumText.setText(String.valueOf("点评"));
				}
				
				//显示投票激活状态
				long talentId=talent.id;
				// voteStatus 1 shows the active icon and sorce, or 1 when sorce is not positive.
				// Any other status shows the default icon and a text label.
				if(topicTalent.voteStatus == 1){
					holder.voteIcon.setBackgroundResource(R.drawable.topic_vote_ic);
					int sorce=topicTalent.sorce;
					if(sorce > 0){
						holder.voteNumText.setText(String.valueOf(sorce));
					}else{
						holder.voteNumText.setText("1");
					}
				}else{
					holder.voteIcon.setBackgroundResource(R.drawable.topic_vote_ic_default);
					holder.voteNumText.setText(String.valueOf("喜欢"));
				}
				
				// Listeners are rebuilt on every bind so they hold this row's talent and holder,
				// not those of an earlier item shown in the same row.
				holder.voteButton.setOnClickListener(new HotTalentVoteListener(this,topicTalent,talentId,holder));
				holder.commentButton.setOnClickListener(new TalentCommentListener(this,talent,userShowJds));
				holder.shareButton.setOnClickListener(new UserVideoClickListener(this,userShowJds,talent));
			}
			return convertView;
		}
	}
	
	/**
	 * Same row binding as HotTalentAdapter, but for new-tab items and with the New listener
	 * classes.
	 */
	class NewTalentAdapter extends ListFragmentActivityAdapter<TopicNewTalentListResp.TopicNewTalent>{
		final TopicContentActivity activity = TopicContentActivity.this;

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			final TalentViewHolder holder;
			if(convertView==null){
				holder=new TalentViewHolder();
				convertView=inflater.inflate(R.layout.item_topic_content_list, parent,false);
				holder.headView=(ImageView)findViewIn(convertView,R.id.user_head);
				holder.userName=(TextView)findViewIn(convertView,R.id.user_name);
				holder.timeText=(TextView)findViewIn(convertView,R.id.topic_time);
				holder.coverView=(ImageView)findViewIn(convertView, R.id.talent_video_cover);
				holder.titleText=(TextView)findViewIn(convertView,R.id.talent_title);
				holder.voteIcon=(ImageView)findViewIn(convertView,R.id.topic_vote);
				holder.voteNumText=(TextView)findViewIn(convertView,R.id.topic_vote_num);
				holder.voteButton=(LinearLayout)findViewIn(convertView,R.id.topic_vote_btn);
				
				holder.commentButton=(LinearLayout)findViewIn(convertView,R.id.topic_comment_btn);
				holder.commentNumText=(TextView)findViewIn(convertView,R.id.topic_comment_num);
				holder.shareButton=(LinearLayout)findViewIn(convertView,R.id.topic_share_btn);
				holder.divider=findViewIn(convertView,R.id.topic_divider);
				
				convertView.setTag(holder);
			}else{
				holder=(TalentViewHolder)convertView.getTag();
			}
			
			final TopicNewTalentListResp.TopicNewTalent topicTalent=(TopicNewTalentListResp.TopicNewTalent)getItem(position);
			if(topicTalent != null){
				TalentDetailVo talentDetailVo=topicTalent.talentDetailVo;
				UserShowJds userShowJds=talentDetailVo.userShowJds;
				holder.userName.setText(userShowJds.nickName);
				UserApi.bindShowView(TopicContentActivity.this, userShowJds, holder.headView,avatarOptions);
				
				TalentJds talent=talentDetailVo.talentJds;
				Date date=new Date(talent.createTime);
				holder.timeText.setText(DateUtils2.formatTime(date));
				
				holder.coverView.getLayoutParams().height=coverHeight;
				ImageLoader.getInstance().displayImage(talent.originalPic, holder.coverView,coverOptions);
				holder.coverView.setOnClickListener(new NewTalentShareClickListener(this,talent,userShowJds));
				
				holder.titleText.setText(talent.title);
				int count=getCount();
				int lastIndex=count - 1;
				ViewGroup.LayoutParams layoutParams = holder.divider.getLayoutParams();
				// Same last-row divider rule, checked against the current count, so the row that
				// was last before more items were appended gets 10 dp when it is rebound.
				if (position == lastIndex) {
					layoutParams.height=DensityUtil.dpToPx(TopicContentActivity.this,55);
				} else {
					layoutParams.height=DensityUtil.dpToPx(TopicContentActivity.this,10);
				}
				
				//显示评论激活状态
				int commentSums=talent.commentSums;
				if(commentSums > 0){
					holder.commentNumText.setText(String.valueOf(commentSums));
				}else{
					holder.commentNumText.setText(String.valueOf("点评"));
				}
				
				//显示投票激活状态
				long talentId=talent.id;
				if(topicTalent.voteStatus == 1){
					holder.voteIcon.setBackgroundResource(R.drawable.topic_vote_ic);
					int sorce=topicTalent.sorce;
					if(sorce > 0){
						holder.voteNumText.setText(String.valueOf(sorce));
					}else{
						holder.voteNumText.setText("1");
					}
				}else{
					holder.voteIcon.setBackgroundResource(R.drawable.topic_vote_ic_default);
					holder.voteNumText.setText("喜欢");
				}
				
				holder.voteButton.setOnClickListener(new NewTalentVoteListener(this,topicTalent,talentId,holder));
				holder.commentButton.setOnClickListener(new NewTalentCommentListener(this,talent,userShowJds));
				holder.shareButton.setOnClickListener(new NewTalentVideoClickListener(this,userShowJds,talent));
			}
			return convertView;
		}
	}
	
	/**
	 * Caches one row's child views so getView does not look them up again when the row is reused.
	 */
	class TalentViewHolder{
		ImageView headView;
		TextView userName;
		TextView timeText;
		ImageView coverView;
		TextView titleText;
		ImageView voteIcon;
		TextView voteNumText;
		LinearLayout voteButton;
		
		LinearLayout commentButton;
		TextView commentNumText;
		LinearLayout shareButton;
		View divider;
	}
}
