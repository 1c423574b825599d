/*
 * Part of the stand-in for the app's API servers (see StubServer): the talents of a topic, by
 * votes or newest first, and votes for them (activity.topic.TopicContentActivity through
 * api.TopicApi). A topic's talents are the published ones whose topicId names it; its votes are
 * kept in State.topicVotes.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

class TopicTalentRelEndpoints {

    static void register(StubServer server) {
        server.on("/selectMe/topicTalentRel/getSorceJdsRank", call -> rank(call, true));
        server.on("/selectMe/topicTalentRel/getTimeJdsRank", call -> rank(call, false));
        server.on("/selectMe/topicTalentRel/addTalentVote", TopicTalentRelEndpoints::vote);
    }

    /**
     * Topic{Hot,New}TalentListReq{topicId, pageNo, size} -> Topic{Hot,New}TalentListResp.data[]
     * {talentDetailVo, voteStatus (1: the signed-in user voted), sorce (the talent's votes in
     * the topic), topicTalentSorceSortJds{id, sorce} or topicTalentTimeSortJds{id, createTime}}:
     * the topic's talents, most votes first (hot) or newest first.
     */
    static Object rank(Call call, boolean byVotes) throws StubServer.ApiError {
        long topicId = call.longParam("topicId", 0);
        if (!call.state.topics.containsKey(topicId)) {
            throw new StubServer.ApiError(StubServer.ERR_DATA, "话题不存在");
        }
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject talent : call.state.talents.values()) {
            if (PkEndpoints.published(talent) && inTopic(talent, topicId)) {
                found.add(talent);
            }
        }
        found.sort(TalentEndpoints.NEWEST_FIRST);
        if (byVotes) {
            found.sort(Comparator.comparingInt((JsonObject talent) -> votes(call, topicId, talent, null)).reversed());
        }
        Long viewer = call.viewer();
        JsonArray rows = new JsonArray();
        for (JsonElement element : call.page(found).getAsJsonArray("list")) {
            JsonObject talent = element.getAsJsonObject();
            int votes = votes(call, topicId, talent, null);
            JsonObject sort = new JsonObject();
            sort.add("id", talent.get("id"));
            if (byVotes) {
                sort.addProperty("sorce", votes);
            } else {
                sort.add("createTime", talent.get("createTime"));
            }
            JsonObject row = new JsonObject();
            row.add("talentDetailVo", PkEndpoints.talentDetail(call, talent));
            row.addProperty("voteStatus", viewer != null && votes(call, topicId, talent, viewer) > 0 ? 1 : 0);
            row.addProperty("sorce", votes);
            row.add(byVotes ? "topicTalentSorceSortJds" : "topicTalentTimeSortJds", sort);
            rows.add(row);
        }
        return rows;
    }

    /**
     * TopicTalentVoteReq{talentId, topicId}: the signed-in user's vote for a talent of the topic,
     * one per user and talent; the app reads the status.
     */
    static Object vote(Call call) throws StubServer.ApiError {
        long userId = call.userId();
        long topicId = call.longParam("topicId", 0);
        JsonObject talent = call.state.talents.get(call.longParam("talentId", 0));
        if (talent == null || !inTopic(talent, topicId)) {
            throw new StubServer.ApiError(StubServer.ERR_DATA, "该话题没有这个才艺");
        }
        if (votes(call, topicId, talent, userId) > 0) {
            throw new StubServer.ApiError(StubServer.ERR_BUSINESS, "你已经投过票了");
        }
        JsonObject vote = new JsonObject();
        vote.addProperty("topicId", topicId);
        vote.add("talentId", talent.get("id"));
        vote.addProperty("userId", userId);
        call.state.topicVotes.add(vote);
        return null;
    }

    static boolean inTopic(JsonObject talent, long topicId) {
        return talent.has("topicId") && talent.get("topicId").getAsLong() == topicId;
    }

    /** The votes for a talent in a topic, from one user or (userId null) from all. */
    static int votes(Call call, long topicId, JsonObject talent, Long userId) {
        int votes = 0;
        for (JsonObject vote : call.state.topicVotes) {
            if (vote.get("topicId").getAsLong() == topicId
                    && vote.get("talentId").getAsLong() == talent.get("id").getAsLong()
                    && (userId == null || vote.get("userId").getAsLong() == userId)) {
                votes++;
            }
        }
        return votes;
    }
}
