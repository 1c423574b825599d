/*
 * Part of the stand-in for the app's API servers (see StubServer): system settings and feedback
 * (api.SettingApi), and what home shows (api.HomeApi).
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

class SystemEndpoints {

    static void register(StubServer server) {
        server.on("/selectMe/system/setting", SystemEndpoints::setting);
        server.on("/selectMe/feedBack/add", SystemEndpoints::feedback);
        server.on("/selectMe/system/getHome", SystemEndpoints::home);
    }

    /** SystemResp.data, read as data.MesSetting. */
    static Object setting(Call call) {
        State s = call.state;
        JsonObject data = new JsonObject();
        data.add("talentType", s.talentTypes.deepCopy());
        data.add("memberSetting", s.memberPlans.deepCopy());
        data.addProperty("openScreenAd", call.url(s.openScreenAd));
        return data;
    }

    /** FeedbackReq{content} from the signed-in user; the app reads only the status. */
    static Object feedback(Call call) throws StubServer.ApiError {
        long userId = call.userId();
        call.state.feedback.add(new Object[]{userId, call.param("content")});
        return null;
    }

    /**
     * -> HomeDataResp.data: mesTalentVo, the newest published talent (recommended); talentVo, the
     * best-scored one (hot); banner, the newest topic (targetType 1, target its id); and
     * commenterUserJdsList, the tutors.
     */
    static Object home(Call call) {
        JsonObject newest = null, best = null;
        for (JsonObject talent : call.state.talents.values()) {
            if (PkEndpoints.published(talent)) {
                if (newest == null || TalentEndpoints.NEWEST_FIRST.compare(talent, newest) < 0) {
                    newest = talent;
                }
                if (best == null || score(talent) > score(best)) {
                    best = talent;
                }
            }
        }
        JsonObject data = new JsonObject();
        if (newest != null) {
            data.add("mesTalentVo", PkEndpoints.talentDetail(call, newest));
            data.add("talentVo", PkEndpoints.talentDetail(call, best));
        }
        JsonObject topic = null;
        for (JsonObject candidate : call.state.topics.values()) {
            if (topic == null || candidate.get("id").getAsLong() > topic.get("id").getAsLong()) {
                topic = candidate;
            }
        }
        if (topic != null) {
            JsonObject banner = new JsonObject();
            banner.add("id", topic.get("id"));
            banner.addProperty("targetType", 1);
            banner.addProperty("target", topic.get("id").getAsString());
            banner.add("remark", topic.get("title"));
            banner.add("img", call.media(topic).get("img"));
            data.add("banner", banner);
        }
        JsonArray commenters = new JsonArray();
        for (JsonObject user : call.state.users.values()) {
            if (user.has("role") && user.get("role").getAsInt() == 3) {
                commenters.add(call.show(user.get("id").getAsLong()));
            }
        }
        data.add("commenterUserJdsList", commenters);
        return data;
    }

    private static int score(JsonObject talent) {
        return talent.has("sorce") ? talent.get("sorce").getAsInt() : 0;
    }
}
