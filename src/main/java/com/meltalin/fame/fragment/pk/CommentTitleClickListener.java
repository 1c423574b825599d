/*
 * Opens the comment detail for the comment stored as the tag of the judge fragment's second judge
 * layout. The tag is cast to CommentDetailVo, so it must hold one or null.
 */
package com.meltalin.fame.fragment.pk;

import android.view.View;

import com.meltalin.fame.data.CommentDetailVo;

class CommentTitleClickListener implements View.OnClickListener {

    final PkJudgeFragment fragment;

    CommentTitleClickListener(PkJudgeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        CommentDetailVo commentVo = (CommentDetailVo) fragment.judge2Layout.getTag();
        fragment.openCommentDetail(commentVo);
    }
}
