package com.meltalin.fame.activity.message;

import com.easemob.chat.EMMessage;

import java.util.List;

/**
 * Runnable that rebuilds the notification list. It resets the conversation's unread count and
 * loads 19 messages from the database relative to the last message. It adds that last message for
 * up to 20 rows and replaces the adapter items with the reversed list.
 */
class NotificationReloadTask implements Runnable {

  final MessageNotificationListActivity activity;

  NotificationReloadTask(MessageNotificationListActivity ac) {
    this.activity = ac;
  }

  @Override
  public void run() {
    activity.conversation.resetUnsetMsgCount();
    EMMessage lastMsg = activity.conversation.getLastMessage();
    if (lastMsg != null) {
      List<EMMessage> data = activity.conversation.loadMoreMsgFromDB(
          lastMsg.getMsgId(),
          19);
      data.add(lastMsg);
      activity.adapter.setItems(activity.reverseList(data));
    }
    activity.listView.onRefreshComplete();
  }

}
