/*
 * Data for one PK session, made of talent groups and comment groups. Both are read by index, and
 * null means the groups are used up.
 */
package com.meltalin.fame.data;

import java.io.Serializable;
import java.util.List;

public class PkGroupComplexVo implements Serializable {
    public List<TalentGroupComplexVo> talentGroupList;     //才艺组
    public List<CommentGroupComplexVo> commentGroupList;   //点评组

    /**
     * A null list counts as empty here, so callers need no separate null check.
     */
    public boolean isTalentGroupEmpty() {
        return (talentGroupList == null || talentGroupList.isEmpty());
    }

    public boolean isCommentGroupEmpty() {
        return (commentGroupList == null || commentGroupList.isEmpty());
    }

    /***
     * index 越界返回 null, 轮次推进靠这个结束
     */
    public TalentGroupComplexVo getTalentGroup(int index) {
        if (!isTalentGroupEmpty() && index >= 0 && index < talentGroupList.size()) {
            return talentGroupList.get(index);
        }
        return null;
    }

    /**
     * Uses the same bounds rule as getTalentGroup: null when the list is empty or the index is out
     * of range.
     */
    public CommentGroupComplexVo getCommentGroup(int index) {
        if (!isCommentGroupEmpty() && index >= 0 && index < commentGroupList.size()) {
            return commentGroupList.get(index);
        }
        return null;
    }
}
