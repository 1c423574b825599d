/*
 * Opens the comment dialog for the talent stored as the tag of the judge fragment's performer
 * layout. The dialog is addressed to that talent's user and signed with the current user's
 * nickname.
 */
package com.meltalin.fame.fragment.pk;

import android.view.View;

import com.meltalin.fame.R;
import com.meltalin.fame.data.MesUser;
import com.meltalin.fame.data.TalentDetailVo;
import com.meltalin.fame.util.dialog.CommentDialogHelper;

class ShareTalentClickListener implements View.OnClickListener {

    final PkJudgeFragment fragment;

    ShareTalentClickListener(PkJudgeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        TalentDetailVo talentInfo = (TalentDetailVo) fragment.performerLayout.getTag();
        // Does nothing unless the tag, its talent and its user show are all present. The cast
        // above still requires the tag to be a TalentDetailVo or null.
        if (talentInfo != null && talentInfo.talentJds != null && talentInfo.userShowJds != null) {
            // The dialog title is the comment_title string formatted with the talent's title.
            String title = String.format(fragment.getString(R.string.comment_title), talentInfo.talentJds.title);
            long talentId = talentInfo.talentJds.id;
            MesUser me = MesUser.me();
            // An empty name is sent when no user is logged in.
            String myName = me != null ? me.getNickName() : "";
            long userId = talentInfo.userShowJds.id;
            String userName = talentInfo.userShowJds.nickName;
            CommentDialogHelper.showCommentDialog(fragment.getActivity(), title, "", talentId, myName, userId, userName);
        }
    }
}
