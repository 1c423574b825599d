/*
 * Shows the chat conversation with id "100" as a newest-first pull-to-refresh list of
 * notifications. Each message's "pushType" attribute chooses both how its row is drawn and where a
 * tap leads. onCreate loads the latest page directly. Pull-down and pull-up only post a
 * NotificationReloadTask or NotificationLoadMoreTask to run 1.5 s later; both receive this
 * activity and can reach its package-private adapter, listView, conversation and reverseList. The
 * type codes 110–116 are shared by onItemClick and the adapter, so a new type must be handled in
 * both switches.
 */
package com.meltalin.fame.activity.message;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.meltalin.fame.R;
import com.meltalin.fame.api.CommentActions;
import com.meltalin.fame.api.TalentApi;
import com.meltalin.fame.api.UserApi;
import com.meltalin.fame.base.BaseListActivity;
import com.meltalin.fame.data.MesUser;
import com.meltalin.fame.util.DateUtils2;
import com.meltalin.fame.util.ImageLoaderUtils;
import com.meltalin.fame.view.MesActionBar;
import com.meltalin.fame.view.pulltorefresh.PullToRefreshBase;
import com.meltalin.fame.view.pulltorefresh.PullToRefreshListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 
 * 通知列表
 *
 */
public class MessageNotificationListActivity extends BaseListActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2 {

	// 适配器
	NotificationAdapter adapter;
	// 通知列表
	PullToRefreshListView listView;
	EMConversation conversation;

	/**
	 * These are compile-time constants, which lets them serve as case labels when compared with
	 * the parsed pushType.
	 */
	private final int pushFocus = 110;// 关注
	private final int pushGroupOne = 111;
	private final int pushGroupTwo = 112;
	private final int pushGroupThree = 113;
	private final int pushGroupFour = 114;
	private final int pushShowTalent = 115;// 展示才艺
	private final int pushMyPage = 116;// 我的主页

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message_notification_list);
		initActionBar();
		initListView();

		loadLatestMessages();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.actionbar_left_btn:
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Clicked positions are one higher than adapter rows, so position 1 maps to item 0.
		EMMessage message = (EMMessage) adapter.getItem(position - 1);
		// The value is trimmed so surrounding spaces still parse. A missing attribute gives -1 and
		// falls to default, which does nothing. A non-numeric value makes parseInt throw.
		switch (Integer.parseInt(message.getStringAttribute("pushType", "-1").trim())) {
		case pushFocus:
			String fromUserIdStr = message.getStringAttribute("focusUserId", "-1");
			String fromUserIdRole = message.getStringAttribute("role", "2");
			// A missing focusUserId or role falls back to -1 and role 2.
			UserApi.openUserProfile(this, Long.valueOf(fromUserIdStr), Integer.parseInt(fromUserIdRole));
			break;
		case pushShowTalent:
			fromUserIdStr = message.getStringAttribute("focusUserId", "-1");
			// Unlike type 110, this path passes no role and uses openProfile.
			UserApi.openProfile(this, Long.valueOf(fromUserIdStr));
			break;
		case pushGroupOne:
			// The four group codes map to (list, sex): 111→(1,2), 112→(2,2), 113→(1,3), 114→(2,3).
			openUserList(1, 2);
			break;
		case pushGroupTwo:
			openUserList(2, 2);
			break;
		case pushGroupThree:
			openUserList(1, 3);
			break;
		case pushGroupFour:
			openUserList(2, 3);
			break;
		case pushMyPage:
			MesUser me = MesUser.me();
			// Without a current user from MesUser.me(), the tap does nothing.
			if (me != null) {
				UserApi.openUserProfile(this, me.getUserId(), me.getUserRole());
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		refreshDelayed();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		loadMoreDelayed();
	}

	/**
	 * 初始化ActionBar
	 */
	private void initActionBar() {
		MesActionBar actionBar = (MesActionBar) findView(R.id.action_bar);
		actionBar.setTitle("通知");
		actionBar.setLeftListener(this);
	}

	/**
	 * 初始化列表
	 */
	private void initListView() {
		listView = (PullToRefreshListView) findView(R.id.list_view);

		View emptyView = LayoutInflater.from(this).inflate(R.layout.item_common_empty_list, null, false);
		((TextView) findViewIn(emptyView, R.id.empty_text)).setText("暂时没有通知");
		listView.setEmptyView(emptyView);

		adapter = new NotificationAdapter();
		listView.setAdapter(adapter);
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.setOnRefreshListener(this);
		listView.setOnItemClickListener(this);

		// 获取通知会话
		conversation = EMChatManager.getInstance().getConversation("100");
	}

	/**
	 * Same paging as the comment list: up to 19 earlier messages plus the latest, reversed so at
	 * most 20 rows show with the newest first. An empty conversation leaves the adapter's items
	 * unchanged. Unlike the comment list, this load posts no refresh-end task itself.
	 */
	private void loadLatestMessages() {
		// 将会话消息全部设为已读
		conversation.resetUnsetMsgCount();
		EMMessage latestMsg = conversation.getLastMessage();
		if (latestMsg != null) {
			// 加载历史通知
			List<EMMessage> messages = conversation.loadMoreMsgFromDB(latestMsg.getMsgId(), 19);
			// 加入最新一条
			messages.add(latestMsg);
			// 设置适配器
			adapter.setItems(reverseList(messages));
		}
	}

	/** 刷新 */
	private void refreshDelayed() {
		// The Handler is tied to the calling UI thread, so the task runs there 1.5 s after the
		// pull.
		new Handler().postDelayed(new NotificationReloadTask(this), 1500);
	}

	/** 加载更多 */
	private void loadMoreDelayed() {
		new Handler().postDelayed(new NotificationLoadMoreTask(this), 1500);
	}

	/**
	 * Package-private so the delayed tasks in this package can reuse it. It returns a new list in
	 * reverse order and leaves the input unchanged.
	 */
	ArrayList<EMMessage> reverseList(List<EMMessage> list) {
		ArrayList<EMMessage> newList = new ArrayList<EMMessage>();
		for (int i = list.size() - 1; i >= 0; i--) {
			newList.add(list.get(i));
		}
		return newList;
	}
	
	/**
	 * List 1 opens the current user's talent list and list 2 their comment list, each with the
	 * given sex. Other list values, or no current user, do nothing.
	 */
	private void openUserList(int list, int sex) {
		MesUser mesUser = MesUser.me();
		if (mesUser != null) {
			switch (list) {
			case 1:
				TalentApi.openMeTalentListWithPager(this, mesUser.getUserId(), mesUser.getNickName(), mesUser.getAuthStatus(), mesUser.getUserRole(), sex);
				break;
			case 2:
				CommentActions.startMeCommentListWithPager(this, mesUser.getUserId(), mesUser.getNickName(), mesUser.getAuthStatus(), mesUser.getUserRole(), sex);
				break;
			}
		}
	}

	/**
	 * 
	 * 通知适配器
	 *
	 */
	class NotificationAdapter extends BaseListActivity.ListAdapter<EMMessage> {

		private DisplayImageOptions imageOptions;

		public NotificationAdapter() {
			imageOptions = ImageLoaderUtils.createRoundedOptions(MessageNotificationListActivity.this, 100);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			NotificationViewHolder viewHolder = null;
			if (convertView == null) {
				viewHolder = new NotificationViewHolder();

				convertView = inflater.inflate(R.layout.item_system_message_list, parent, false);
				viewHolder.headView = (ImageView) findViewIn(convertView, R.id.message_head);
				viewHolder.authView = (ImageView) findViewIn(convertView, R.id.message_auth);
				viewHolder.titleView = (TextView) findViewIn(convertView, R.id.message_title);
				viewHolder.contentView = (TextView) findViewIn(convertView, R.id.message_content);
				viewHolder.timeView = (TextView) findViewIn(convertView, R.id.message_time);

				convertView.setTag(viewHolder);
			} else {
				viewHolder = (NotificationViewHolder) convertView.getTag();
			}

			final EMMessage message = (EMMessage) getItem(position);
			TextMessageBody body = (TextMessageBody) message.getBody();
			// Title and time are set for every row before the type switch; the helpers below
			// handle the remaining views.
			viewHolder.titleView.setText(body.getMessage());
			viewHolder.timeView.setText(DateUtils2.formatTime(new Date(message.getMsgTime())));

			// Code 200 and unknown codes both get the plain icon row.
			switch (Integer.parseInt(message.getStringAttribute("pushType", "-1").trim())) {
			case pushFocus:
				bindUserNotice(viewHolder, message, "快来看看他的主页吧！");
				break;
			case pushGroupOne:
			case pushGroupTwo:
			case pushGroupThree:
			case pushGroupFour:
				bindTextNotice(viewHolder, "快来看看吧！");
				break;
			case pushShowTalent:
				bindUserNotice(viewHolder, message, "现在看看他的才艺");
				break;
			case pushMyPage:
				bindTextNotice(viewHolder, "快来看看吧！");
				break;
			case 200:
				bindPlainNotice(viewHolder);
				break;
			default:
				bindPlainNotice(viewHolder);
				break;
			}

			return convertView;
		}

		/**
		 * Each bind helper sets the avatar image and background, the badge visibility and the
		 * content visibility. This means a recycled row never keeps another type's state.
		 */
		private void bindPlainNotice(NotificationViewHolder viewHolder) {
			viewHolder.headView.setImageResource(R.drawable.ic_notification);
			viewHolder.headView.setBackgroundResource(R.drawable.ic_notification);
			viewHolder.authView.setVisibility(View.GONE);
			viewHolder.contentView.setVisibility(View.GONE);
		}

		/**
		 * Group and my-page notices show the fixed notification icon with a prompt line and no
		 * badge.
		 */
		private void bindTextNotice(NotificationViewHolder viewHolder, String content) {
			viewHolder.headView.setImageResource(R.drawable.ic_notification);
			viewHolder.headView.setBackgroundResource(R.drawable.ic_notification);
			viewHolder.authView.setVisibility(View.GONE);
			viewHolder.contentView.setText(content);
			viewHolder.contentView.setVisibility(View.VISIBLE);
		}

		/**
		 * The avatar comes from the fromUserShowPic attribute with a bordered background, and
		 * buttonText fills the content line.
		 */
		private void bindUserNotice(NotificationViewHolder viewHolder, final EMMessage message, String buttonText) {
			String fromUserShowPic = message.getStringAttribute("fromUserShowPic", "");
			viewHolder.headView.setBackgroundResource(R.drawable.common_header_border_shape);
			ImageLoader.getInstance().displayImage(fromUserShowPic, viewHolder.headView, imageOptions);

			viewHolder.contentView.setText(buttonText);
			viewHolder.contentView.setVisibility(View.VISIBLE);

			// The badge follows the same focusUserId that a tap opens. If that user is not found,
			// authStatus stays 0.
			MesUser mesUser = MesUser.load(Long.valueOf(message.getStringAttribute("focusUserId", "-1")));
			int authStatus = 0;
			if (mesUser != null) {
				authStatus = mesUser.getAuthStatus();
			}
			UserApi.setViewVisible(viewHolder.authView, authStatus);
		}

		private class NotificationViewHolder {
			ImageView headView;
			ImageView authView;
			TextView titleView;
			TextView contentView;
			TextView timeView;
		}
	}
}
