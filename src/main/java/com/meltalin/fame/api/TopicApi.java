/*
 * Wraps the topic endpoints: listing topics, ranking a topic's talents by heat or by time, voting,
 * and loading one topic. It also starts the topic screens. Each request is paired with a small
 * callback that relays the response to the listener. openTopicById chains a topic fetch into
 * opening TopicContentActivity through TopicDetailCallback.
 */
package com.meltalin.fame.api;

import android.content.Context;
import android.content.Intent;

import com.meltalin.fame.activity.topic.TopicContentActivity;
import com.meltalin.fame.activity.topic.TopicListActivity;
import com.meltalin.fame.callback.HttpClient;
import com.meltalin.fame.callback.ResponseCallback;
import com.meltalin.fame.data.TopicJds;
import com.meltalin.fame.data.request.topic.QueryTopicReq;
import com.meltalin.fame.data.request.topic.TopicHotTalentListReq;
import com.meltalin.fame.data.request.topic.TopicListReq;
import com.meltalin.fame.data.request.topic.TopicNewTalentListReq;
import com.meltalin.fame.data.request.topic.TopicTalentVoteReq;
import com.meltalin.fame.data.response.BaseResponse;
import com.meltalin.fame.data.response.topic.QueryTopicResp;
import com.meltalin.fame.data.response.topic.TopicHotTalentListResp;
import com.meltalin.fame.data.response.topic.TopicListResp;
import com.meltalin.fame.data.response.topic.TopicNewTalentListResp;

public class TopicApi extends CallbackUtil {

    public static void getTopicList(Context context, int page, ResponseCallback listener) {
        // Topic lists and both rankings use 20 items per page. page is passed on as the caller
        // gives it.
        int pageSize = 20;
        TopicListReq req = new TopicListReq(page, pageSize);
        HttpClient.getInstance().request(context, "http://api.example/selectMe/topic/list", req, TopicListResp.class, new TopicListCallback(listener));
    }

    /**
     * 热门排行榜
     */
    public static void getHotTopicTalents(Context context, long topicId, int page, ResponseCallback listener) {
        int pageSize = 20;
        TopicHotTalentListReq req = new TopicHotTalentListReq(topicId, page, pageSize);
        // Takes the same topicId, page and size as getNewTopicTalents; only the endpoint and
        // response class differ.
        HttpClient.getInstance().request(context, "http://api.example/selectMe/topicTalentRel/getSorceJdsRank", req, TopicHotTalentListResp.class, new TopicHotTalentCallback(listener));
    }

    /**
     * 最新排行榜
     */
    public static void getNewTopicTalents(Context context, long topicId, int page, ResponseCallback listener) {
        int pageSize = 20;
        TopicNewTalentListReq req = new TopicNewTalentListReq(topicId, page, pageSize);
        HttpClient.getInstance().request(context, "http://api.example/selectMe/topicTalentRel/getTimeJdsRank", req, TopicNewTalentListResp.class, new TopicNewTalentCallback(listener));
    }

    /**
     * 话题参赛作品投票
     */
    public static void voteTopicTalent(Context context, long topicId, long talentId, ResponseCallback listener) {
        TopicTalentVoteReq req = new TopicTalentVoteReq(topicId, talentId);
        // A plain BaseResponse is used, so the listener gets no typed vote data.
        HttpClient.getInstance().request(context, "http://api.example/selectMe/topicTalentRel/addTalentVote", req, BaseResponse.class, new TopicVoteCallback(listener));
    }

    /**
     * 根据id获取话题的数据
     */
    public static void getTopicById(Context context, long topicId, ResponseCallback listener) {
        QueryTopicReq req = new QueryTopicReq(topicId);
        // Used both by callers with their own listener and by openTopicById with
        // TopicDetailCallback.
        HttpClient.getInstance().request(context, "http://api.example/selectMe/topic/getById", req, QueryTopicResp.class, new QueryTopicCallback(listener));
    }

    public static void openTopicList(Context context) {
        context.startActivity(new Intent(context, TopicListActivity.class));
    }

    public static void openTopicContent(Context context, TopicJds topic) {
        Intent intent = new Intent(context, TopicContentActivity.class);
        // The whole TopicJds object goes into the intent under the key topic.
        intent.putExtra("topic", topic);
        context.startActivity(intent);
    }

    public static void openTopicById(Context context, long topicId) {
        // No listener is involved. On success the topic screen opens, or a toast reports missing
        // data.
        getTopicById(context, topicId, new TopicDetailCallback(context));
    }

}
