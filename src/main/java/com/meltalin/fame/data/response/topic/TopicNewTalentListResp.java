/*
 * Response listing talents for a topic; each entry pairs a TalentDetailVo with a vote status, a
 * sorce value and a TopicTalentTimeSortJds whose id and createTime default to 0.
 */
package com.meltalin.fame.data.response.topic;

import com.meltalin.fame.data.TalentDetailVo;
import com.meltalin.fame.data.response.BaseResponse;

import java.util.ArrayList;

public class TopicNewTalentListResp extends BaseResponse
{
    public ArrayList<TopicNewTalent> data;

    public class TopicNewTalent
    {
        public TalentDetailVo talentDetailVo;
        public int voteStatus;
        public int sorce;
        public TopicTalentTimeSortJds topicTalentTimeSortJds;
    }

    public class TopicTalentTimeSortJds
    {
        public long id = 0;
        public long createTime = 0;
    }
}
