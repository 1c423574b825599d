/*
 * Shows the message hub as one list. Rows 0 and 1 open the notification and comment lists, row 2
 * is a "recent contacts" header, and later rows are private-chat contacts from MesMsgManager.
 * Contacts reload on every onResume and whenever a new-message broadcast for a one-to-one chat
 * arrives. The receiver is registered once in initListView and unregistered in onDestroy. The
 * adapter's position rules decide the row layout, and onItemClick and onItemLongClick follow the
 * same rules. Long-pressing a contact row asks to confirm deleting its chat history.
 */
package com.meltalin.fame.activity.message;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.meltalin.fame.R;
import com.meltalin.fame.api.ChatManager;
import com.meltalin.fame.api.UserApi;
import com.meltalin.fame.base.BaseListActivity;
import com.meltalin.fame.data.MesContact;
import com.meltalin.fame.data.MesUser;
import com.meltalin.fame.helper.MesMsgManager;
import com.meltalin.fame.util.AppContextUtil;
import com.meltalin.fame.util.DateUtils2;
import com.meltalin.fame.util.ImageLoaderUtils;
import com.meltalin.fame.view.MesActionBar;
import com.meltalin.fame.view.PromptDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Date;

/** 
* 文件名称：MessageListActivity.java
*/
public class MessageListActivity extends BaseListActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

	/** 列表 */
	private ListView listView;
	/** 适配器 */
	ContactAdapter adapter;
	// 广播接收者
	private MessageReceiver receiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message_list);
		initActionBar();
		initListView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloading on resume picks up unread counts changed while another screen was in front.
		loadContacts();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		unregisterMessageReceiver();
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
		// View type 0 covers positions 0 and 1, type 1 is the header row at position 2 and does
		// nothing, and type 2 is a contact row.
		switch (adapter.getItemViewType(position)) {
		case 0:
			if (position == 0) {
				// 打开通知列表
				AppContextUtil.startActivity(this, MessageNotificationListActivity.class);
			} else if (position == 1) {
				// 打开点评列表
				AppContextUtil.startActivity(this, MessageCommentListActivity.class);
			}
			break;
		case 1:
			break;
		case 2:
			MesContact mesContact = adapter.getItem(position);
			// 打开聊天界面
			ChatManager.openChatDetail(this, mesContact.uid, mesContact.header, mesContact.userNick);
			break;
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		// Only contact rows (position 3 and up) offer deletion.
		if (position > 2) {
			final MesContact mesContact = adapter.getItem(position);
			final PromptDialog dialog = new PromptDialog(this);
			dialog.setContent("确定删除聊天记录");
			dialog.setCancelText("取消");
			dialog.setSureText("确定");
			// Nothing is deleted until the sure button is tapped; ClearConversationClickListener
			// gets the contact, its position and the dialog.
			dialog.setSureListener(new ClearConversationClickListener(this, mesContact, position, dialog));
			dialog.show();
		}
		// Returning true consumes the long press even on the fixed rows, so no item click follows
		// it.
		return true;
	}

	/**
	 * 初始化ActionBar
	 */
	private void initActionBar() {
		MesActionBar actionBar = (MesActionBar) findView(R.id.action_bar);
		actionBar.setTitle("消息");
		actionBar.setLeftListener(this);
	}

	/**
	 * 初始化列表
	 */
	private void initListView() {
		listView = (ListView) findView(R.id.message_list);
		adapter = new ContactAdapter();
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		listView.setOnItemLongClickListener(this);

		// 注册消息接收
		registerMessageReceiver();
	}

	/** 获取聊天列表 */
	private void loadContacts() {
		// Replaces the adapter's items with the full contact list. getView reads unreadMsgCount
		// from the items at positions 0 and 1, so the list needs entries there.
		ArrayList<MesContact> contacts = MesMsgManager.getInstance().getContacts();
		// 设置适配器
		adapter.setItems(contacts);
	}

	/** 注册消息通知接收者 */
	private void registerMessageReceiver() {
		// The null check keeps a second call from registering the same receiver twice.
		if (receiver == null) {
			receiver = new MessageReceiver();
			IntentFilter intentFilter = new IntentFilter(EMChatManager.getInstance().getNewMessageBroadcastAction());
			// Priority 1 places this receiver ahead of default-priority (0) receivers when the
			// broadcast is delivered in order.
			intentFilter.setPriority(1);
			registerReceiver(receiver, intentFilter);
		}
	}

	/** 取消注册 */
	private void unregisterMessageReceiver() {
		if (receiver != null) {
			unregisterReceiver(receiver);
		}
	}

	/**
	 * 私聊消息通知
	 */
	private class MessageReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// The broadcast carries only the message id; the message itself is looked up from the
			// chat manager.
			String messageId = intent.getStringExtra("msgid");
			// If the id matches no message, the null dereference below is caught like any other
			// failure and only logged.
			try {
				EMMessage message = EMChatManager.getInstance().getMessage(messageId);
				// 判断消息类型
				if (message.getChatType() == EMMessage.ChatType.Chat) {
					// Only one-to-one chat messages refresh the list; other chat types are
					// ignored.
					MesMsgManager.ensureUserLoaded(message);
					// 加载聊天列表
					loadContacts();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 
	 * 列表适配器
	 *
	 */
	class ContactAdapter extends BaseListActivity.ListAdapter<MesContact> {
		final MessageListActivity activity = MessageListActivity.this;

		private DisplayImageOptions imageOptions;

		public ContactAdapter() {
			imageOptions = ImageLoaderUtils.createRoundedOptions(MessageListActivity.this, 100);
		}

		@Override
		public int getViewTypeCount() {
			// Three types give the ListView separate recycle pools, so a recycled convertView
			// always has the layout its type expects.
			return 3;
		}

		@Override
		public int getItemViewType(int position) {
			// For example, positions 0 and 1 give type 0, position 2 gives type 1, and 3 or more
			// give type 2.
			int type = 2;
			if (position < 2) {
				type = 0;
			} else if (position == 2) {
				type = 1;
			}
			return type;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			int itemViewType = getItemViewType(position);
			ContactViewHolder viewHolder = null;
			if (convertView == null) {
				viewHolder = new ContactViewHolder();
				// Each type inflates its own layout and fills only the holder fields that layout
				// has. The rest stay null, so binding must touch only the fields of that type.
				switch (itemViewType) {
				case 0:
					convertView = inflater.inflate(R.layout.item_message_head_list, parent, false);
					viewHolder.headView = (ImageView) findViewIn(convertView, R.id.message_head);
					viewHolder.titleView = (TextView) findViewIn(convertView, R.id.message_title);
					viewHolder.numView = (TextView) findViewIn(convertView, R.id.message_num);
					viewHolder.dividerView = findViewIn(convertView, R.id.divider_view);
					break;
				case 1:
					convertView = inflater.inflate(R.layout.item_message_title, parent, false);
					viewHolder.titleView = (TextView) findViewIn(convertView, R.id.message_title);
					break;
				case 2:
					convertView = inflater.inflate(R.layout.item_message_list, parent, false);
					viewHolder.headView = (ImageView) findViewIn(convertView, R.id.message_head);
					viewHolder.authView = (ImageView) findViewIn(convertView, R.id.message_auth);
					viewHolder.titleView = (TextView) findViewIn(convertView, R.id.message_title);
					viewHolder.contentView = (TextView) findViewIn(convertView, R.id.message_content);
					viewHolder.timeView = (TextView) findViewIn(convertView, R.id.message_time);
					viewHolder.numView = (TextView) findViewIn(convertView, R.id.message_num);
					break;
				}

				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ContactViewHolder) convertView.getTag();
			}

			final MesContact mesContact = (MesContact) getItem(position);
			// Positions 0, 1 and 2 here match the view types above, so each branch finds the
			// holder fields it uses.
			switch (position) {
			case 0:
				viewHolder.headView.setImageResource(R.drawable.message_notification);
				viewHolder.titleView.setText("通知");
				int notificationCount = mesContact.unreadMsgCount;
				if (notificationCount > 0) {
					viewHolder.numView.setText(String.valueOf(notificationCount));
					viewHolder.numView.setVisibility(View.VISIBLE);
				} else {
					viewHolder.numView.setVisibility(View.GONE);
				}

				// The divider shows under the notification row and is hidden under the comment
				// row, which sits just above the header.
				viewHolder.dividerView.setVisibility(View.VISIBLE);
				break;
			case 1:
				viewHolder.headView.setImageResource(R.drawable.message_comment);
				viewHolder.titleView.setText("点评");
				int commentCount = mesContact.unreadMsgCount;
				if (commentCount > 0) {
					viewHolder.numView.setText(String.valueOf(commentCount));
					viewHolder.numView.setVisibility(View.VISIBLE);
				} else {
					viewHolder.numView.setVisibility(View.GONE);
				}

				viewHolder.dividerView.setVisibility(View.GONE);
				break;
			case 2:
				// The header row uses its item only to satisfy getItem; it shows a fixed title.
				viewHolder.titleView.setText("最近联系人");
				break;
			default:
				EMMessage message = mesContact.message;

				String header = mesContact.header;
				String userNick = mesContact.userNick;
				// If the contact lacks an avatar or nickname, it is filled from the user loaded by
				// MesUser.load and written back into the contact. Later binds then take the faster
				// else branch.
				if (TextUtils.isEmpty(header) || TextUtils.isEmpty(userNick)) {
					MesUser mesUser = MesUser.load(mesContact.uid);
					if (mesUser != null) {
						ImageLoader.getInstance().displayImage(mesUser.getHead(), viewHolder.headView, imageOptions);
						viewHolder.titleView.setText(mesUser.getNickName());
						UserApi.setViewVisible(viewHolder.authView, mesUser.getAuthStatus());

						mesContact.header = mesUser.getHead();
						mesContact.userNick = mesUser.getNickName();
						mesContact.authStatus = mesUser.getAuthStatus();
					} else {
						// With no user found, a received message supplies the sender name from its
						// fromUserName attribute. A sent message has no such name, so the title is
						// blank. The header stays empty either way, so this branch runs again on
						// the next bind.
						if (message.direct == EMMessage.Direct.RECEIVE) {
							viewHolder.titleView.setText(message.getStringAttribute("fromUserName", ""));
							viewHolder.authView.setVisibility(View.GONE);
							ImageLoader.getInstance().displayImage("", viewHolder.headView, imageOptions);
							mesContact.userNick = message.getStringAttribute("fromUserName", "");
						} else {
							viewHolder.titleView.setText("");
							viewHolder.authView.setVisibility(View.GONE);
							ImageLoader.getInstance().displayImage("", viewHolder.headView, imageOptions);
						}
					}
				} else {
					ImageLoader.getInstance().displayImage(header, viewHolder.headView, imageOptions);
					viewHolder.titleView.setText(userNick);
					UserApi.setViewVisible(viewHolder.authView, mesContact.authStatus);
				}

				// 设置消息内容
				TextMessageBody body = (TextMessageBody) message.getBody();
				// The contact's message is expected to carry a text body; it and its send time
				// fill the preview and time views.
				viewHolder.contentView.setText(body.getMessage());
				viewHolder.timeView.setText(DateUtils2.formatTime(new Date(message.getMsgTime())));

				int count = mesContact.unreadMsgCount;
				// The unread badge is hidden at zero so a recycled row does not keep an old count.
				if (count > 0) {
					viewHolder.numView.setText(String.valueOf(count));
					viewHolder.numView.setVisibility(View.VISIBLE);
				} else {
					viewHolder.numView.setVisibility(View.GONE);
				}

				// A new listener is set on every bind so a recycled avatar view always refers to
				// the contact now shown.
				viewHolder.headView.setOnClickListener(new ContactClickListener(this, mesContact));
				break;
			}

			return convertView;
		}

		/**
		 * Only the fields of the row's own layout are set; the others stay null.
		 */
		private class ContactViewHolder {
			ImageView headView;
			ImageView authView;
			TextView titleView;
			TextView numView;
			TextView contentView;
			TextView timeView;
			View dividerView;
		}
	}
}
