/*
 * Part of the stand-in for the app's API servers (see StubServer): talents, published from files
 * uploaded through OssEndpoints (util.dialog.CommentDialogHelper; the keys the app sends become
 * the files' URLs), searched, listed for the users one follows and deleted (api.TalentApi).
 */
package stubserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Set;

class TalentEndpoints {

    static void register(StubServer server) {
        server.on("/selectMe/talent/add", TalentEndpoints::addTalent);
        server.on("/selectMe/talent/getPageBySearch", TalentEndpoints::search);
        server.on("/selectMe/talent/del", TalentEndpoints::delete);
        server.on("/selectMe/talent/getPageByAttention", TalentEndpoints::byAttention);
    }

    /**
     * AddTalentReq{title, desc, talentTypeId, nextTalentTypeId, topicId if any, originalVedio,
     * originalPic} from the signed-in user -> AddTalentResp.data, the new TalentJds, kept under
     * review (auditStatus 1).
     */
    static Object addTalent(Call call) throws StubServer.ApiError {
        JsonObject talent = new JsonObject();
        talent.addProperty("id", State.nextId(call.state.talents));
        talent.addProperty("userId", call.userId());
        talent.addProperty("title", call.param("title"));
        talent.addProperty("desc", call.param("desc"));
        talent.addProperty("talentTypeId", Integer.parseInt(call.param("talentTypeId")));
        talent.addProperty("nextTalentTypeId", Integer.parseInt(call.param("nextTalentTypeId")));
        if (call.param("topicId") != null) {
            talent.addProperty("topicId", Long.parseLong(call.param("topicId")));
        }
        talent.addProperty("originalVedio", OssEndpoints.url(call, call.param("originalVedio")));
        talent.addProperty("originalPic", OssEndpoints.url(call, call.param("originalPic")));
        talent.addProperty("sorce", 0);
        talent.addProperty("commentSums", 0);
        talent.addProperty("auditStatus", 1);
        talent.addProperty("createTime", System.currentTimeMillis());
        call.state.talents.put(talent.get("id").getAsLong(), talent);
        return talent;
    }

    /**
     * SearchTalentReq{id, userId, talentTypeId if sent; auditStatus, pkStatus (-1: any); pageNo,
     * size} -> SearchTalentResp.data, a page of Talents, newest first. A talent's auditStatus is
     * 1 under review, 2 published, 3 refused (2 when the seed names none).
     */
    static Object search(Call call) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject talent : call.state.talents.values()) {
            if (matches(call, talent, "id", 0) && matches(call, talent, "userId", 0)
                    && matches(call, talent, "talentTypeId", 0)
                    && matches(call, talent, "auditStatus", 2)
                    && matches(call, talent, "pkStatus", 0)) {
                found.add(call.media(talent));
            }
        }
        found.sort(NEWEST_FIRST);
        return call.page(found);
    }

    static final Comparator<JsonObject> NEWEST_FIRST = Comparator.comparingLong(
            (JsonObject record) -> record.has("createTime") ? record.get("createTime").getAsLong() : 0).reversed();

    /**
     * Whether a record's field equals the request's parameter of that name: true when it wasn't
     * sent or is -1; a field the record lacks counts as otherwise.
     */
    static boolean matches(Call call, JsonObject record, String field, long otherwise) {
        long wanted = call.longParam(field, -1);
        return wanted == -1 || (record.has(field) ? record.get(field).getAsLong() : otherwise) == wanted;
    }

    /**
     * SearchAttentionTalentReq{pageNo, size} -> SearchTalentResp.data, a page of the published
     * talents of the users that the signed-in user follows, newest first.
     */
    static Object byAttention(Call call) throws StubServer.ApiError {
        Set<Long> followed = call.state.following(call.userId());
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject talent : call.state.talents.values()) {
            if (PkEndpoints.published(talent) && followed.contains(talent.get("userId").getAsLong())) {
                found.add(call.media(talent));
            }
        }
        found.sort(NEWEST_FIRST);
        return call.page(found);
    }

    /** DeleteTalentReq{talentId}: the signed-in user's own talent is removed. */
    static Object delete(Call call) throws StubServer.ApiError {
        long userId = call.userId();
        JsonObject talent = call.state.talents.get(call.longParam("talentId", 0));
        if (talent == null) {
            throw new StubServer.ApiError(StubServer.ERR_DATA, "才艺不存在");
        }
        if (talent.get("userId").getAsLong() != userId) {
            throw new StubServer.ApiError(StubServer.ERR_BUSINESS, "只能删除自己的才艺");
        }
        call.state.talents.remove(talent.get("id").getAsLong());
        return null;
    }
}
