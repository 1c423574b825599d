/*
 * Collapses the extra-options panel of the private chat screen on click, and does nothing if the
 * panel is not showing.
 */
package com.meltalin.fame.activity.chat;

import android.view.View;

class HidePanelClickListener implements View.OnClickListener {
    final ChatPrivateDetailActivity activity;

    HidePanelClickListener(ChatPrivateDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // isShown is also false when an ancestor is hidden, so only a panel the user can see is
        // collapsed.
        if (activity.moreContainer.isShown()) {
            activity.moreContainer.setVisibility(View.GONE);
        }
    }
}
