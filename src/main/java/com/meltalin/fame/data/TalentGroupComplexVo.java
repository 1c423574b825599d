/*
 * Groups the talent entries of one pk group under its type ids. The getters return null or an
 * empty list instead of failing when the list is missing.
 */
package com.meltalin.fame.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TalentGroupComplexVo implements Serializable {
    public long pkGroupId;
    public long talentTypeId;
    public long nextTalentTypeId;
    public List<TalentDetailVo> talentDetailList;

    /***
     * talentDetailList 为空 或 素组 size = 0 返回 true. 否则返回false;
     */
    public boolean isTalentDetailListEmpty() {
        return (talentDetailList == null || talentDetailList.isEmpty() );
    }

    /**
     * Returns null for an empty or null list, a negative index, or an index past the end; with 3
     * entries, index 3 gives null.
     */
    public TalentDetailVo getTalentDetail(int index){
        if(isTalentDetailListEmpty()){
            return null;
        }
        if(index >= 0 && index < talentDetailList.size()){
            return talentDetailList.get(index);
        }

        return null;
    }

    public List<TalentDetailVo> getTalentDetailList(){
        if(talentDetailList == null){
            // The fresh list is not stored in the field, so items added to it never reach this
            // object.
            return new ArrayList<TalentDetailVo>();
        }else {
            return talentDetailList;
        }
    }


}
