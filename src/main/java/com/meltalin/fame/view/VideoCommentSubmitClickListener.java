/*
 * Click listener that opens the comment dialog for the current video, using the view's title text
 * formatted into the comment_title string as the dialog title.
 */
package com.meltalin.fame.view;

import android.text.TextUtils;
import android.view.View;

import com.meltalin.fame.R;
import com.meltalin.fame.data.MesUser;
import com.meltalin.fame.util.dialog.CommentDialogHelper;

class VideoCommentSubmitClickListener implements View.OnClickListener {
                 final VideoPlayView host;

    VideoCommentSubmitClickListener(VideoPlayView host){
        this.host = host;
    }
        @Override
        public void onClick(View v) {
            String content = host.titleText.getText().toString();
            // Needs non-empty title text and a positive videoId; otherwise the click is ignored.
            if (!TextUtils.isEmpty(content) && host.videoId > 0) {
                MesUser user = MesUser.me();
                // Stays empty when MesUser.me() returns null.
                String toNickName = "";
                if(user!=null){
                    toNickName = user.getNickName();
                }
                String title = String.format(host.getContext().getString(R.string.comment_title), content);
                CommentDialogHelper.showCommentDialog(host.getContext(), title, "", host.videoId, toNickName, host.userId, host.nickName);
            }
        }
    }
