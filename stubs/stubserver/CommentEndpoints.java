/*
 * Part of the stand-in for the app's API servers (see StubServer): video comments on talents,
 * published from uploaded files (util.dialog.CommentDialogHelper), searched, listed for the users
 * one follows and deleted (api.CommentActions).
 */
package stubserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

class CommentEndpoints {

    static void register(StubServer server) {
        server.on("/selectMe/comment/add", CommentEndpoints::addComment);
        server.on("/selectMe/comment/getPageBySearch", CommentEndpoints::search);
        server.on("/selectMe/comment/del", CommentEndpoints::delete);
        server.on("/selectMe/comment/getPageByAttention", CommentEndpoints::byAttention);
    }

    /**
     * AddCommentReq{talentId, title, desc, originalVedio, originalPic} from the signed-in user
     * -> AddCommentResp.data, the new Comment, kept under review (auditStatus 1): the talent's
     * count of comments stays until it is published.
     */
    static Object addComment(Call call) throws StubServer.ApiError {
        long userId = call.userId();
        JsonObject talent = call.state.talents.get(Long.parseLong(call.param("talentId")));
        if (talent == null) {
            throw new StubServer.ApiError(StubServer.ERR_DATA, "才艺不存在");
        }
        JsonObject comment = new JsonObject();
        comment.addProperty("id", State.nextId(call.state.comments));
        comment.addProperty("userId", userId);
        comment.addProperty("talentId", talent.get("id").getAsLong());
        comment.addProperty("title", call.param("title"));
        comment.addProperty("desc", call.param("desc"));
        comment.addProperty("originalVedio", OssEndpoints.url(call, call.param("originalVedio")));
        comment.addProperty("originalPic", OssEndpoints.url(call, call.param("originalPic")));
        comment.addProperty("sorce", 0);
        comment.addProperty("talentTypeId", talent.get("talentTypeId").getAsInt());
        comment.addProperty("createTime", System.currentTimeMillis());
        comment.addProperty("auditStatus", 1);
        call.state.comments.put(comment.get("id").getAsLong(), comment);
        return comment;
    }

    /**
     * SearchCommentReq{id, userId, talentId if sent; auditStatus, pkStatus (-1: any); pageNo,
     * size} -> SearchCommentResp.data, a page of Comments, newest first (auditStatus as talents').
     * The comments of a talent that isn't there are refused.
     */
    static Object search(Call call) throws StubServer.ApiError {
        long talentId = call.longParam("talentId", -1);
        if (talentId != -1 && !call.state.talents.containsKey(talentId)) {
            throw new StubServer.ApiError(StubServer.ERR_DATA, "才艺不存在");
        }
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject comment : call.state.comments.values()) {
            if (TalentEndpoints.matches(call, comment, "id", 0)
                    && TalentEndpoints.matches(call, comment, "userId", 0)
                    && TalentEndpoints.matches(call, comment, "talentId", 0)
                    && TalentEndpoints.matches(call, comment, "auditStatus", 2)
                    && TalentEndpoints.matches(call, comment, "pkStatus", 0)) {
                found.add(call.media(comment));
            }
        }
        found.sort(TalentEndpoints.NEWEST_FIRST);
        return call.page(found);
    }

    /**
     * SearchAttentionCommentReq{pageNo, size} -> SearchCommentResp.data, a page of the published
     * comments of the users that the signed-in user follows, newest first.
     */
    static Object byAttention(Call call) throws StubServer.ApiError {
        Set<Long> followed = call.state.following(call.userId());
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject comment : call.state.comments.values()) {
            if (PkEndpoints.published(comment) && followed.contains(comment.get("userId").getAsLong())) {
                found.add(call.media(comment));
            }
        }
        found.sort(TalentEndpoints.NEWEST_FIRST);
        return call.page(found);
    }

    /**
     * DeleteCommentReq{commentId}: the signed-in user's own comment is removed; its talent counts
     * one less if it was published.
     */
    static Object delete(Call call) throws StubServer.ApiError {
        long userId = call.userId();
        JsonObject comment = call.state.comments.get(call.longParam("commentId", 0));
        if (comment == null) {
            throw new StubServer.ApiError(StubServer.ERR_DATA, "点评不存在");
        }
        if (comment.get("userId").getAsLong() != userId) {
            throw new StubServer.ApiError(StubServer.ERR_BUSINESS, "只能删除自己的点评");
        }
        call.state.comments.remove(comment.get("id").getAsLong());
        JsonObject talent = call.state.talents.get(comment.get("talentId").getAsLong());
        if (talent != null && talent.has("commentSums") && PkEndpoints.published(comment)) {
            talent.addProperty("commentSums", Math.max(0, talent.get("commentSums").getAsInt() - 1));
        }
        return null;
    }
}
