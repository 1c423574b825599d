/*
 * Opens a full-size picture popup for a chat row's image when that image is clicked.
 */
package com.meltalin.fame.activity.chat;

import android.view.View;

import com.meltalin.fame.view.PicturePopupWindow;

class ImageClickListener implements View.OnClickListener {
    final ChatAdapter host;
    final ChatAdapter.ViewHolder holder;

    ImageClickListener(ChatAdapter host, ChatAdapter.ViewHolder holder) {
        this.host = host;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // The image source is read from the picture view's tag, so the adapter must have stored a
        // String there, or this cast fails.
        PicturePopupWindow popupWindow = new PicturePopupWindow(host.activity,
                (String) (holder.picture.getTag()));
        popupWindow.show();
    }
}
