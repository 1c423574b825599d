/*
 * Handles a click tied to a prompt dialog: it asks the chat manager to clear the conversation
 * keyed by the contact's uid. The row at the given position is removed from the activity's adapter
 * only when that succeeds, and the dialog is dismissed either way.
 */
package com.meltalin.fame.activity.message;

import android.view.View;

import com.easemob.chat.EMChatManager;
import com.meltalin.fame.data.MesContact;
import com.meltalin.fame.view.PromptDialog;

class ClearConversationClickListener implements View.OnClickListener {
  
  final MessageListActivity activity;
  final MesContact contact;
  final int position;
  final PromptDialog dialog;
  
  ClearConversationClickListener(MessageListActivity ac, MesContact mc, 
      int p, PromptDialog dlg) {
    this.activity = ac;
    this.contact = mc;
    this.position = p;
    this.dialog = dlg;
  }

  @Override
  public void onClick(View v) {
    boolean r = EMChatManager.getInstance().clearConversation(
        String.valueOf(contact.uid));
    if (r) {
      activity.adapter.removeItem(position);
    }
    dialog.dismiss();
  }
}
