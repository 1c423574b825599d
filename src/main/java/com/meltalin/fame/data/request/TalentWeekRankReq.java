/*
 * Builds the paged query for a talent weekly ranking.
 */
package com.meltalin.fame.data.request;

public class TalentWeekRankReq extends BaseRequest {
    public TalentWeekRankReq(int moveCount ,String talentTypeId,int pageNo, int pageSize) {
        params.add("moveCount", String.valueOf(moveCount));
        params.add("talentTypeId", talentTypeId);
        params.add("pageNo", String.valueOf(pageNo));
        // The page size goes out under the key size, not pageSize.
        params.add("size", String.valueOf(pageSize));
    }
}
