/*
 * Holds one page of search results, comment hits or talent hits, tagged with dataType. Callers
 * merge later pages into one object with combine and reset it with clear, which keeps the list
 * objects in place.
 */
package com.meltalin.fame.data;

import java.io.Serializable;
import java.util.List;

public class SearchReVo implements Serializable {
    public static final int TYPE_COMMENT = 2;
    public static final int TYPE_TALENT = 1;
    public int dataType;
    public List<CommentDetailVo> commentDetailList;
    public List<TalentDetailVo> talentDetailList;

    /**
     * Appends the other result's lists to this one and takes its dataType. For example, 3 comments
     * plus 2 gives 5. If this list is null it adopts the other's list by reference, so both
     * objects then share and change one list.
     */
    public void combine(SearchReVo searchReVo) {
        if (searchReVo != null) {
            dataType = searchReVo.dataType;
            if(commentDetailList != null){
                if(searchReVo.commentDetailList != null){
                    commentDetailList.addAll(searchReVo.commentDetailList);
                }
            }else {
                // When both lists are null the field stays null.
                commentDetailList = searchReVo.commentDetailList;
            }

            if(talentDetailList != null){
                if(searchReVo.talentDetailList != null){
                    talentDetailList.addAll(searchReVo.talentDetailList);
                }
            }else {
                talentDetailList = searchReVo.talentDetailList;
            }
        }
    }

    /**
     * Sets dataType to 0, which matches neither constant, and empties the lists in place rather
     * than nulling them, so any object sharing a list is emptied too.
     */
    public void clear(){
        dataType = 0;
        if(commentDetailList != null){
            commentDetailList.clear();
        }
        if(talentDetailList != null){
            talentDetailList.clear();
        }
    }
}
