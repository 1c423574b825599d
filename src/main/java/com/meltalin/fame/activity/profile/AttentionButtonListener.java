/*
 * Removes a row from the attention list when that row's attention button fires; each listener is
 * built for one adapter and for the row position it was bound to.
 */
package com.meltalin.fame.activity.profile;

import com.meltalin.fame.view.ListAttentionButton;

class AttentionButtonListener implements ListAttentionButton.OnAttentionActionListener {
    final AttentionListActivity.AttentionListAdapter owner;
    final int position;

    AttentionButtonListener(AttentionListActivity.AttentionListAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onAttentionAction() {
        owner.activity.adapter.removeItem(position);
    }
}
