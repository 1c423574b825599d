/*
 * Opens the comment dialog for the current talent when clicked. The dialog title comes from the
 * comment_title format string filled with the talent name. The sender nickname falls back to
 * "Fame" when MesUser.me() returns null.
 */
package com.meltalin.fame.activity;

import android.view.View;

import com.meltalin.fame.R;
import com.meltalin.fame.data.MesUser;
import com.meltalin.fame.util.dialog.CommentDialogHelper;

class CommentShareClickListener implements View.OnClickListener {
    final PlayDetailsActivity activity;

    CommentShareClickListener(PlayDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        MesUser user = MesUser.me();

        String userName = user != null ? user.getNickName() : "Fame";

        CommentDialogHelper.showCommentDialog(activity, String.format(
                activity.getString(R.string.comment_title), activity.talentName), "", activity.talentId, userName,
                activity.userId, activity.extras.getString("userName"));
    }

}
