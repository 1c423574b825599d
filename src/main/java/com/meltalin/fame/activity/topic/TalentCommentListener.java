/*
 * Opens the comment dialog for a talent in the hot list. The title is the comment_title format
 * filled with the talent's title, and the dialog gets the talent id, the commenter's name and the
 * owner's id and nickname.
 */
package com.meltalin.fame.activity.topic;

import android.view.View;

import com.meltalin.fame.R;
import com.meltalin.fame.data.MesUser;
import com.meltalin.fame.data.TalentJds;
import com.meltalin.fame.data.UserShowJds;
import com.meltalin.fame.util.dialog.CommentDialogHelper;

class TalentCommentListener implements View.OnClickListener {

    final TopicContentActivity.HotTalentAdapter adapter;
    final TalentJds talent;
    final UserShowJds user;

    TalentCommentListener(TopicContentActivity.HotTalentAdapter adapter, TalentJds talent,
            UserShowJds user) {
        this.adapter = adapter;
        this.talent = talent;
        this.user = user;
    }

    @Override
    public void onClick(View v) {
        // "Fame" is kept as the commenter name only when MesUser.me() returns null.
        String commentName = "Fame";
        MesUser me = MesUser.me();
        if (me != null) {
            commentName = me.getNickName();
        }

        // The talent id is unboxed, so a null id throws before the dialog is shown.
        CommentDialogHelper.showCommentDialog(adapter.activity,
                String.format(adapter.activity.getString(R.string.comment_title), talent.title),
                "", talent.id.longValue(), commentName, user.id, user.nickName);
    }

}
