/*
 * Part of the stand-in for the app's API servers (see StubServer): topics (activity.topic and
 * home's banner through api.TopicApi). A topic's talents are those whose topicId names it
 * (TopicTalentRelEndpoints).
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;

class TopicEndpoints {

    static void register(StubServer server) {
        server.on("/selectMe/topic/list", TopicEndpoints::list);
        server.on("/selectMe/topic/getById", TopicEndpoints::byId);
    }

    /** TopicListReq{pageNo, size} -> TopicListResp.data[], a page of TopicJds in topic order. */
    static Object list(Call call) {
        JsonArray topics = new JsonArray();
        for (JsonElement topic : call.page(new ArrayList<>(call.state.topics.values())).getAsJsonArray("list")) {
            topics.add(call.media(topic.getAsJsonObject()));
        }
        return topics;
    }

    /** QueryTopicReq{topicId} -> QueryTopicResp.data, the TopicJds; null when there is no such topic. */
    static Object byId(Call call) {
        JsonObject topic = call.state.topics.get(call.longParam("topicId", 0));
        return topic == null ? null : call.media(topic);
    }
}
