/*
 * Part of the stand-in for the app's API servers (see StubServer): publishing talents and video
 * comments (util.dialog.CommentDialogHelper). Both come from files uploaded through OssEndpoints;
 * the keys the app sends become the files' URLs.
 */
package stubserver;

import com.google.gson.JsonObject;

class TalentEndpoints {

    static void register(StubServer server) {
        server.on("/selectMe/talent/add", TalentEndpoints::addTalent);
        server.on("/selectMe/comment/add", TalentEndpoints::addComment);
    }

    /**
     * AddTalentReq{title, desc, talentTypeId, nextTalentTypeId, topicId if any, originalVedio,
     * originalPic} from the signed-in user -> AddTalentResp.data, the new TalentJds.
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
        talent.addProperty("createTime", System.currentTimeMillis());
        call.state.talents.put(talent.get("id").getAsLong(), talent);
        return talent;
    }

    /**
     * AddCommentReq{talentId, title, desc, originalVedio, originalPic} from the signed-in user
     * -> AddCommentResp.data, the new Comment. The talent counts one comment more.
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
        call.state.comments.put(comment.get("id").getAsLong(), comment);
        talent.addProperty("commentSums",
                (talent.has("commentSums") ? talent.get("commentSums").getAsInt() : 0) + 1);
        return comment;
    }
}
