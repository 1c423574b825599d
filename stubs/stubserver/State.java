/*
 * Part of the stand-in for the app's API servers (see StubServer): everything the server holds,
 * in memory, built from the seed file and changed by the app's requests.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class State {

    /** Talent types with sub-types, member plans and the opening-screen ad (MesSetting). */
    final JsonArray talentTypes;
    final JsonArray memberPlans;
    final String openScreenAd;

    /** token -> user id of signed-in users. */
    final Map<String, Long> sessions = new HashMap<>();

    /** Feedback sent by users: {userId, content}. */
    final List<Object[]> feedback = new ArrayList<>();

    State(String seedJson) {
        JsonObject seed = JsonParser.parseString(seedJson).getAsJsonObject();
        JsonObject setting = seed.getAsJsonObject("setting");
        talentTypes = setting.getAsJsonArray("talentTypes");
        memberPlans = setting.getAsJsonArray("memberPlans");
        openScreenAd = setting.has("openScreenAd") ? setting.get("openScreenAd").getAsString() : null;
    }
}
