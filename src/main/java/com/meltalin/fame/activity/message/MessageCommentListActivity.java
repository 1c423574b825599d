/*
 * Shows the messages of the chat conversation with id "101" as a pull-to-refresh list, newest
 * first. onCreate builds the action bar and the list, then loads the latest page. Pulling down
 * reloads that page, and pulling up appends older pages. Each load also posts a task to run 1.5 s
 * later. The conversation field is set in initListView, so every load must run after it. Tapping a
 * row opens the profile of the user named in that message's attributes.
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
 * 点评列表
 *
 */
public class MessageCommentListActivity extends BaseListActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2 {

	// 适配器
	private CommentAdapter adapter;
	// 点评列表
	PullToRefreshListView commentList;

	private EMConversation conversation;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message_comment_list);
		initActionBar();
		initListView();
		
		reloadMessages();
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
		// Missing attributes fall back to user id -1 and role 2.
		String fromUserIdStr = message.getStringAttribute("fromUserId", "-1");
		String fromUserIdRole = message.getStringAttribute("role", "2");
		UserApi.openUserProfile(this, Long.valueOf(fromUserIdStr), Integer.parseInt(fromUserIdRole));
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		reloadMessages();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		// Pulling up appends the next page of up to 20 earlier messages to the end of the list.
		loadOlderMessages();
	}

	/**
	 * 初始化ActionBar
	 */
	private void initActionBar() {
		MesActionBar actionBar = (MesActionBar) findView(R.id.action_bar);
		actionBar.setTitle("点评");
		actionBar.setLeftListener(this);
	}

	/**
	 * 初始化ListView
	 */
	private void initListView() {
		commentList = (PullToRefreshListView) findView(R.id.list_view);
		View emptyView = LayoutInflater.from(this).inflate(R.layout.item_common_empty_list, null, false);
		((TextView) findViewIn(emptyView, R.id.empty_text)).setText("暂时没有点评");
		commentList.setEmptyView(emptyView);

		adapter = new CommentAdapter();
		commentList.setAdapter(adapter);

		// BOTH enables pull-down and pull-up, which reach the two OnRefreshListener2 callbacks
		// below.
		commentList.setMode(PullToRefreshBase.Mode.BOTH);
		commentList.setOnRefreshListener(this);
		commentList.setOnItemClickListener(this);

		// 获取点评会话
		conversation = EMChatManager.getInstance().getConversation("101");
	}

	/** 获取最新消息 */
	private void reloadMessages() {
		// Currently just the latest-page load, shared by onCreate and pull-down.
		loadLatestMessages();
	}

	/** 加载最新一页消息 */
	private void loadLatestMessages() {
		// 将该会话设为已读
		conversation.resetUnsetMsgCount();

		// 获取最新消息
		EMMessage latestMsg = conversation.getLastMessage();
		// A null last message means an empty conversation, and then the adapter keeps whatever
		// items it had. Otherwise up to 19 messages before the latest are loaded, the latest is
		// appended, and the list is reversed. For example, [m1..m19] plus m20 becomes [m20, m19,
		// ..., m1]: at most 20 rows with the newest at row 0. This runs after resetUnsetMsgCount,
		// so opening the screen marks the conversation read.
		if (latestMsg != null) {
			// 从DB中加载最新一条之前的消息
			List<EMMessage> messages = conversation.loadMoreMsgFromDB(latestMsg.getMsgId(), 19);
			// 加入最新一条
			messages.add(latestMsg);

			// 设置适配器
			adapter.setItems(reverseList(messages));
		}

		// The Handler is bound to the calling thread's looper, so the refresh end runs on the UI
		// thread 1.5 s later. It also runs after the first load in onCreate.
		new Handler().postDelayed(new CommentRefreshRunnable(this), 1500);
	}

	/** 获取旧消息 */
	private void loadOlderMessages() {
		// With no rows there is no message id to page back from, so nothing is loaded.
		if (adapter.getCount() > 0) {
			// Rows are newest first, so the last row is the oldest shown, and its id anchors the
			// next older batch.
			EMMessage message = (EMMessage) adapter.getItem(adapter.getCount() - 1);

			// 获取更早的一批消息
			List<EMMessage> messages = conversation.loadMoreMsgFromDB(message.getMsgId(), 20);
			// Reversed so the batch continues the newest-first order below the existing rows.
			ArrayList<EMMessage> reverseList = reverseList(messages);
			
			// 加入列表
			adapter.addItems(reverseList);
		}

		// Posted whether or not anything was loaded.
		new Handler().postDelayed(new MessageCommentRefresher(this), 1500);
	}

	/**
	 * Builds a new list in reverse order without touching the input; an empty input gives an empty
	 * list.
	 */
	private ArrayList<EMMessage> reverseList(List<EMMessage> list) {
		ArrayList<EMMessage> newList = new ArrayList<EMMessage>();
		for (int i = list.size() - 1; i >= 0; i--) {
			newList.add(list.get(i));
		}
		return newList;
	}

	/**
	 * 
	 * 适配器
	 *
	 */
	private class CommentAdapter extends BaseListActivity.ListAdapter<EMMessage> {
		private DisplayImageOptions imageOptions;

		public CommentAdapter() {
			// Built once per adapter and reused for every row's avatar.
			imageOptions = ImageLoaderUtils.createRoundedOptions(MessageCommentListActivity.this, 100);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Holder pattern: views are looked up only when a row is inflated, and recycled rows
			// reuse the holder stored in the tag.
			CommentViewHolder viewHolder = null;
			if (convertView == null) {
				viewHolder = new CommentViewHolder();

				convertView = inflater.inflate(R.layout.item_message_list, parent, false);
				viewHolder.headView = (ImageView) findViewIn(convertView, R.id.message_head);
				viewHolder.authView = (ImageView) findViewIn(convertView, R.id.message_auth);
				viewHolder.titleView = (TextView) findViewIn(convertView, R.id.message_title);
				viewHolder.contentView = (TextView) findViewIn(convertView, R.id.message_content);
				viewHolder.timeView = (TextView) findViewIn(convertView, R.id.message_time);

				convertView.setTag(viewHolder);
			} else {
				viewHolder = (CommentViewHolder) convertView.getTag();
			}

			final EMMessage message = (EMMessage) getItem(position);
			// Each message is expected to carry a text body; its text becomes the row title.
			TextMessageBody body = (TextMessageBody) message.getBody();
			viewHolder.titleView.setText(body.getMessage());
			viewHolder.timeView.setText(DateUtils2.formatTime(new Date(message.getMsgTime())));

			// 设置头像
			String fromUserShowPic = message.getStringAttribute("fromUserShowPic", "");
			ImageLoader.getInstance().displayImage(fromUserShowPic, viewHolder.headView, imageOptions);

			// 设置内容
			String subMsg = message.getStringAttribute("subMsg", "");
			// The subMsg attribute is wrapped in quotation marks; a missing attribute shows only
			// the two marks.
			viewHolder.contentView.setText("“" + subMsg + "”");

			// 设置加V小图标
			String fromUserIdStr = message.getStringAttribute("fromUserId", "");
			// An empty or non-numeric fromUserId makes Long.valueOf throw, and the catch then
			// skips the badge update for this row.
			try {
				MesUser mesUser = MesUser.load(Long.valueOf(fromUserIdStr));
				if (mesUser != null) {
					// The badge is set only when the user is found by MesUser.load.
					UserApi.setViewVisible(viewHolder.authView, mesUser.getAuthStatus());
				}
			} catch (Exception e) {
			}

			return convertView;
		}

		private class CommentViewHolder {
			ImageView headView;
			ImageView authView;
			TextView titleView;
			TextView contentView;
			TextView timeView;
		}
	}
}
