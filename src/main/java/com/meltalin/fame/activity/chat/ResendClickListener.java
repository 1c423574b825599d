/*
 * Resends one message by calling ChatAdapter.sendMessage2 with that message and its row holder,
 * which shows the spinner again; ChatAdapter attaches it to failed outgoing text rows.
 */
package com.meltalin.fame.activity.chat;

import android.view.View;

import com.easemob.chat.EMMessage;

/**
 * 重发按钮点击事件
 * 
 */
class ResendClickListener implements View.OnClickListener {

	ChatAdapter adapter;
	EMMessage message;
	ChatAdapter.ViewHolder holder;

	ResendClickListener(ChatAdapter adapter, EMMessage message, ChatAdapter.ViewHolder holder) {
		this.adapter = adapter;
		this.message = message;
		this.holder = holder;
	}
	
	@Override
	public void onClick(View v) {
		adapter.sendMessage2(message, holder);
	}
	
}
