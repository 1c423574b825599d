/*
 * Response listing talents for a topic; each entry pairs a TalentDetailVo with a vote status, a
 * sorce value and a nested TopicTalentSorceSortJds holding an id and its own sorce.
 */
package com.meltalin.fame.data.response.topic;

import com.meltalin.fame.data.TalentDetailVo;
import com.meltalin.fame.data.response.BaseResponse;

import java.util.ArrayList;

public class TopicHotTalentListResp extends BaseResponse
{
    public class TopicHotTalent
    {
        public TalentDetailVo talentDetailVo;
        public int voteStatus;
        public int sorce;
        public TopicTalentSorceSortJds topicTalentSorceSortJds;
    }

    public class TopicTalentSorceSortJds
    {
        public long id;
        public int sorce;
    }

    public ArrayList<TopicHotTalent> data;
}
