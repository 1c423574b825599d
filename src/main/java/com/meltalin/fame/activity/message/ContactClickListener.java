/*
 * Opens the profile of a message contact when its view is clicked, passing the adapter's activity
 * with the contact's uid and role to UserApi.openUserProfile.
 */
package com.meltalin.fame.activity.message;

import android.view.View;

import com.meltalin.fame.api.UserApi;
import com.meltalin.fame.data.MesContact;

class ContactClickListener implements View.OnClickListener {
  final MessageListActivity.ContactAdapter adapter;
  final MesContact contact;
  
  ContactClickListener(MessageListActivity.ContactAdapter a, MesContact c) {
    this.adapter = a;
    this.contact = c;
  }
  
  @Override
  public void onClick(View v) {
    // 跳转到个人中心
    UserApi.openUserProfile(adapter.activity, contact.uid, contact.role);
  }
}
