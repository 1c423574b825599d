/*
 * Opens the comment detail for the comment stored as the tag of the judge fragment's first judge
 * layout. The tag is cast to CommentDetailVo, so it must hold one or null.
 */
package com.meltalin.fame.fragment.pk;

import android.view.View;

import com.meltalin.fame.data.CommentDetailVo;

class CommentClickListener implements View.OnClickListener {

    final PkJudgeFragment fragment;

    CommentClickListener(PkJudgeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        CommentDetailVo commentVo = (CommentDetailVo) fragment.judge1Layout.getTag();
        fragment.openCommentDetail(commentVo);
    }
}
