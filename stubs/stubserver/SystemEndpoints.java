/*
 * Part of the stand-in for the app's API servers (see StubServer): system settings and feedback
 * (api.SettingApi).
 */
package stubserver;

import com.google.gson.JsonObject;

class SystemEndpoints {

    static void register(StubServer server) {
        server.on("/selectMe/system/setting", SystemEndpoints::setting);
        server.on("/selectMe/feedBack/add", SystemEndpoints::feedback);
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
}
