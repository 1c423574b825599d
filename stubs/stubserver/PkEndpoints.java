/*
 * Part of the stand-in for the app's API servers (see StubServer): PK groups (api.PkApi). Each
 * group handed out is kept in State.pkGroups, so that votes on it can be checked.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

class PkEndpoints {

    /** Performers in a talent group, and judges in a comment group. */
    static final int PERFORMERS = 3, JUDGES = 2;

    static void register(StubServer server) {
        server.on("/selectMe/pkGroup/getRandomPkGroup", PkEndpoints::randomGroup);
    }

    /**
     * -> PkGroupResp.data, a PkGroupComplexVo: one talent group (up to three published talents of
     * one talent type, by others than the signed-in user; at least two) and one comment group (a
     * talent of another user with two published comments by others), each list empty when the
     * state has too few. Types and talents are taken in turn, so each call brings the next group.
     */
    static Object randomGroup(Call call) throws StubServer.ApiError {
        long me = call.userId();
        State s = call.state;
        Map<Long, List<JsonObject>> byType = new TreeMap<>();
        for (JsonObject talent : s.talents.values()) {
            if (published(talent) && talent.get("userId").getAsLong() != me) {
                byType.computeIfAbsent(talent.get("talentTypeId").getAsLong(), type -> new ArrayList<>()).add(talent);
            }
        }
        byType.values().removeIf(talents -> talents.size() < 2);
        List<JsonObject[]> judged = new ArrayList<>();
        for (JsonObject talent : s.talents.values()) {
            List<JsonObject> comments = new ArrayList<>();
            for (JsonObject comment : s.comments.values()) {
                if (published(comment) && comment.get("talentId").getAsLong() == talent.get("id").getAsLong()
                        && comment.get("userId").getAsLong() != me) {
                    comments.add(comment);
                }
            }
            if (published(talent) && talent.get("userId").getAsLong() != me && comments.size() >= JUDGES) {
                judged.add(new JsonObject[]{talent, comments.get(0), comments.get(1)});
            }
        }
        int turn = s.pkRounds++;
        JsonObject data = new JsonObject();
        JsonArray talentGroups = new JsonArray();
        if (!byType.isEmpty()) {
            List<Long> types = new ArrayList<>(byType.keySet());
            long type = types.get(turn % types.size());
            List<JsonObject> talents = byType.get(type);
            talents = talents.subList(0, Math.min(PERFORMERS, talents.size()));
            JsonObject group = group(s, "talent", talents);
            group.addProperty("talentTypeId", type);
            group.addProperty("nextTalentTypeId", talents.get(0).get("nextTalentTypeId").getAsLong());
            JsonArray details = new JsonArray();
            for (JsonObject talent : talents) {
                details.add(talentDetail(call, talent));
            }
            group.add("talentDetailList", details);
            talentGroups.add(group);
        }
        JsonArray commentGroups = new JsonArray();
        if (!judged.isEmpty()) {
            JsonObject[] pick = judged.get(turn % judged.size());
            JsonObject group = group(s, "comment", List.of(pick[1], pick[2]));
            group.addProperty("talentTypeId", pick[0].get("talentTypeId").getAsLong());
            group.add("talentDetail", talentDetail(call, pick[0]));
            JsonArray details = new JsonArray();
            for (int i = 1; i < pick.length; i++) {
                JsonObject detail = new JsonObject();
                detail.add("userShowJds", call.show(pick[i].get("userId").getAsLong()));
                detail.add("commentJds", call.media(pick[i]));
                details.add(detail);
            }
            group.add("commentDetailList", details);
            commentGroups.add(group);
        }
        data.add("talentGroupList", talentGroups);
        data.add("commentGroupList", commentGroups);
        return data;
    }

    static boolean published(JsonObject record) {
        return !record.has("auditStatus") || record.get("auditStatus").getAsInt() == 2;
    }

    /** TalentDetailVo{userShowJds, talentJds}. */
    static JsonObject talentDetail(Call call, JsonObject talent) {
        JsonObject detail = new JsonObject();
        detail.add("userShowJds", call.show(talent.get("userId").getAsLong()));
        detail.add("talentJds", call.media(talent));
        return detail;
    }

    /** Keeps a new group of talents or comments; returns the group with its pkGroupId. */
    private static JsonObject group(State s, String kind, List<JsonObject> items) {
        long id = State.nextId(s.pkGroups);
        JsonObject kept = new JsonObject();
        kept.addProperty("kind", kind);
        JsonArray ids = new JsonArray();
        for (JsonObject item : items) {
            ids.add(item.get("id").getAsLong());
        }
        kept.add("ids", ids);
        s.pkGroups.put(id, kept);
        JsonObject group = new JsonObject();
        group.addProperty("pkGroupId", id);
        return group;
    }
}
