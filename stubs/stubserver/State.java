/*
 * Part of the stand-in for the app's API servers (see StubServer): everything the server holds,
 * in memory, built from the seed file and changed by the app's requests.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class State {

    /** Talent types with sub-types, member plans and the opening-screen ad (MesSetting). */
    final JsonArray talentTypes;
    final JsonArray memberPlans;
    final String openScreenAd;

    /** token -> user id of signed-in users. */
    public final Map<String, Long> sessions = new HashMap<>();

    /** The last text-message code sent to each phone number, until used. */
    public final Map<String, String> codes = new HashMap<>();

    /** VIP orders by their number: OrderReq's params and the userId. */
    public final Map<String, JsonObject> orders = new LinkedHashMap<>();

    /** Feedback sent by users: {userId, content}. */
    public final List<Object[]> feedback = new ArrayList<>();

    /** Users by id, as UserShowJds fields (role 3: tutor), in seed order. */
    public final Map<Long, JsonObject> users = new LinkedHashMap<>();

    /** Talents and comments by id, as TalentJds and Comment fields; uploaded media as full URLs. */
    public final Map<Long, JsonObject> talents = new LinkedHashMap<>();
    public final Map<Long, JsonObject> comments = new LinkedHashMap<>();

    /** Topics by id, as TopicJds fields. */
    public final Map<Long, JsonObject> topics = new LinkedHashMap<>();

    /**
     * Discovery's search settings by id, as SearchSettingImgJds fields (location 1 left, 2 right),
     * with what each finds: dataType 1 talents of its talentTypeId (0: any type), else comments.
     */
    public final Map<Long, JsonObject> searchSettings = new LinkedHashMap<>();

    /** Votes for talents within topics: {topicId, talentId, userId}, one per user and talent. */
    public final List<JsonObject> topicVotes = new ArrayList<>();

    /** Follows: user id -> the ids of the users that user follows, in the order followed. */
    public final Map<Long, Set<Long>> follows = new HashMap<>();

    /** PK groups handed out by getRandomPkGroup: id -> {kind talent|comment, ids, talentId}. */
    public final Map<Long, JsonObject> pkGroups = new LinkedHashMap<>();

    /** getRandomPkGroup calls so far: groups are taken in turn. */
    int pkRounds;

    /** Reports sent by users: ReportReq's params and the reporter as userId. */
    public final List<JsonObject> reports = new ArrayList<>();

    /** Medals of each user (userId, taskId, remark, img, disImg, finishStatus) and the tutors'
     *  achievement photos (userId, UserPhotoJds fields), in seed order. */
    final List<JsonObject> medals = new ArrayList<>();
    final List<JsonObject> tutorPhotos = new ArrayList<>();

    /** Requests for a tutor's comment: {userId, seekUserId}. */
    public final List<JsonObject> seekings = new ArrayList<>();

    /** Storage: object keys handed out by getSignUrl, and the bytes put under them. */
    final Set<String> signedKeys = new HashSet<>();
    final Map<String, byte[]> uploads = new HashMap<>();

    State(String seedJson) {
        JsonObject seed = JsonParser.parseString(seedJson).getAsJsonObject();
        byId(seed.getAsJsonArray("users"), users);
        byId(seed.getAsJsonArray("talents"), talents);
        byId(seed.getAsJsonArray("comments"), comments);
        byId(seed.getAsJsonArray("topics"), topics);
        byId(seed.getAsJsonArray("searchSettings"), searchSettings);
        if (seed.has("topicVotes")) {
            for (JsonElement vote : seed.getAsJsonArray("topicVotes")) {
                topicVotes.add(vote.getAsJsonObject());
            }
        }
        JsonObject seedFollows = seed.getAsJsonObject("follows");
        if (seedFollows != null) {
            for (Map.Entry<String, JsonElement> entry : seedFollows.entrySet()) {
                for (JsonElement loved : entry.getValue().getAsJsonArray()) {
                    following(Long.parseLong(entry.getKey())).add(loved.getAsLong());
                }
            }
        }
        all(seed.getAsJsonArray("medals"), medals);
        all(seed.getAsJsonArray("tutorPhotos"), tutorPhotos);
        JsonObject setting = seed.getAsJsonObject("setting");
        talentTypes = setting.getAsJsonArray("talentTypes");
        memberPlans = setting.getAsJsonArray("memberPlans");
        openScreenAd = setting.has("openScreenAd") ? setting.get("openScreenAd").getAsString() : null;
    }

    /** A new session for a seed user; returns its token. */
    String signIn(long userId) {
        if (!users.containsKey(userId)) {
            throw new IllegalArgumentException("no user " + userId);
        }
        String token = UUID.randomUUID().toString();
        sessions.put(token, userId);
        return token;
    }

    /** Ends every session of the user, as when they lapse: its token answers ERR_TOKEN. */
    public synchronized void expireSessions(long userId) {
        sessions.values().removeIf(id -> id == userId);
    }

    /** The ids that a user follows; changing the set changes the state. */
    Set<Long> following(long userId) {
        return follows.computeIfAbsent(userId, id -> new LinkedHashSet<>());
    }

    /** The ids of the users that follow a user, in user order. */
    List<Long> fans(long userId) {
        List<Long> fans = new ArrayList<>();
        for (long id : users.keySet()) {
            if (follows.containsKey(id) && follows.get(id).contains(userId)) {
                fans.add(id);
            }
        }
        return fans;
    }

    /** A user's int field, or the default when the user or field is missing. */
    int userInt(long userId, String field, int otherwise) {
        JsonObject user = users.get(userId);
        return user != null && user.has(field) ? user.get(field).getAsInt() : otherwise;
    }

    /** One more than the highest id in use. */
    static long nextId(Map<Long, ?> byId) {
        long max = 0;
        for (long id : byId.keySet()) {
            max = Math.max(max, id);
        }
        return max + 1;
    }

    private static void all(JsonArray seeds, List<JsonObject> into) {
        if (seeds != null) {
            for (JsonElement seed : seeds) {
                into.add(seed.getAsJsonObject());
            }
        }
    }

    private static void byId(JsonArray seeds, Map<Long, JsonObject> byId) {
        if (seeds != null) {
            for (JsonElement seed : seeds) {
                JsonObject record = seed.getAsJsonObject();
                // Seed times are given as days before the server starts, so that "this week"
                // and "newest first" hold whenever it runs.
                if (record.has("daysAgo")) {
                    long ms = (long) (record.remove("daysAgo").getAsDouble() * 24 * 3600 * 1000);
                    record.addProperty("createTime", System.currentTimeMillis() - ms);
                }
                byId.put(record.get("id").getAsLong(), record);
            }
        }
    }
}
