/*
 * Runnable that pages more notifications into the list. It takes the id of the last item shown and
 * loads up to 20 messages from the database from that id. It reverses them through the activity
 * and appends them. An empty list skips loading, but the refresh state is ended either way.
 */
package com.meltalin.fame.activity.message;

import com.easemob.chat.EMMessage;

import java.util.ArrayList;

class NotificationLoadMoreTask implements Runnable {
  
  final MessageNotificationListActivity activity;
  
  NotificationLoadMoreTask(MessageNotificationListActivity ac) {
    this.activity = ac;
  }
  
  @Override
  public void run() {
    if (activity.adapter.getCount() > 0) {
      String msgId = ((EMMessage)activity.adapter.getItem(activity.adapter.getCount()-1)).getMsgId();
      ArrayList<EMMessage> data = activity.reverseList(
          activity.conversation.loadMoreMsgFromDB(msgId, 
              20));
      activity.adapter.addItems(data);
    }
    activity.listView.onRefreshComplete();
  }

}
