/*
 * One comment group of a PK round, holding the talent under review and the comments on it. The
 * getters spare callers from checking for a missing list.
 */
package com.meltalin.fame.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CommentGroupComplexVo implements Serializable {
    public long pkGroupId;
    public long talentTypeId;
    public TalentDetailVo talentDetail;         //被点评的才艺
    public List<CommentDetailVo> commentDetailList;

    public TalentDetailVo getTalentDetail() {
        return talentDetail;
    }

    /***
     * index 越界 或 commentDetailList 为空时返回 null
     */
    public CommentDetailVo getCommentDetail(int index) {
        // A null list, a negative index or one past the end all give null; for example, index 2 of
        // a two-item list.
        if (commentDetailList != null && index >= 0 && index < commentDetailList.size()) {
            return commentDetailList.get(index);
        }
        return null;
    }

    public List<CommentDetailVo> getCommentDetailList() {
        if (commentDetailList == null) {
            // The empty list is new on each call and is not stored, so adding to it changes
            // nothing here.
            return new ArrayList<CommentDetailVo>();
        } else {
            return commentDetailList;
        }
    }
}
