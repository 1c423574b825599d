/*
 * Part of the stand-in for the app's API servers (see StubServer): the users' own data, their
 * profiles as others see them, the tutor list (api.TutorApi), a tutor's achievement photos and
 * requests for a tutor's comment (api.UserApi, api.CommentActions), and reports
 * (view.ReportDialog).
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

class UserEndpoints {

    static void register(StubServer server) {
        server.on("/selectMe/user/editUser", UserEndpoints::editUser);
        server.on("/selectMe/user/getUserAll", UserEndpoints::userAll);
        server.on("/selectMe/user/getUserShows", UserEndpoints::userShows);
        server.on("/selectMe/userPhoto/getTutorList", UserEndpoints::tutorList);
        server.on("/selectMe/userPhoto/getTutor", UserEndpoints::tutorPhotos);
        server.on("/selectMe/user/seekingComment", UserEndpoints::seekComment);
        server.on("/selectMe/report/add", UserEndpoints::report);
    }

    /**
     * EditUserReq: each field sent replaces the signed-in user's (uploaded keys, such as
     * showVideo and showVideoPic, become URLs) -> EditUserResp.data{id, token, role}.
     */
    static Object editUser(Call call) throws StubServer.ApiError {
        long userId = call.userId();
        JsonObject user = call.state.users.get(userId);
        for (Map.Entry<String, String> field : call.params.entrySet()) {
            user.addProperty(field.getKey(), OssEndpoints.url(call, field.getValue()));
        }
        JsonObject data = new JsonObject();
        data.addProperty("id", userId);
        data.addProperty("token", call.token);
        data.addProperty("role", user.has("role") ? user.get("role").getAsInt() : 2);
        return data;
    }

    /**
     * UserIfMemberReq{userId} -> UserInfoResp.data, a MesUser: userShow, userExt (profession and
     * the profile video), userLevel (the seed's level) and attention (follow and fan counts).
     */
    static Object userAll(Call call) throws StubServer.ApiError {
        long userId = call.longParam("userId", 0);
        JsonObject user = call.state.users.get(userId);
        if (user == null) {
            throw new StubServer.ApiError(StubServer.ERR_DATA, "用户不存在");
        }
        JsonObject ext = new JsonObject();
        ext.addProperty("mid", userId);
        for (String field : new String[]{"profession", "showVideo", "showVideoPic", "signature", "remark"}) {
            if (user.has(field)) {
                ext.addProperty(field, call.url(OssEndpoints.url(call, user.get(field).getAsString())));
            }
        }
        JsonObject level = user.has("level") ? user.getAsJsonObject("level").deepCopy() : new JsonObject();
        level.addProperty("userId", userId);
        JsonObject attention = new JsonObject();
        attention.addProperty("loveCount", call.state.following(userId).size());
        attention.addProperty("fansCount", call.state.fans(userId).size());
        JsonObject data = new JsonObject();
        data.add("userShow", call.show(userId));
        data.add("userExt", ext);
        data.add("userLevel", level);
        data.add("attention", attention);
        return data;
    }

    /**
     * UserBasicInfoListReq{userIds[0], userIds[1], ...} -> UserBasicInfoListResp.data[].userShow,
     * one per known user, in the order asked.
     */
    static Object userShows(Call call) {
        JsonArray shows = new JsonArray();
        Set<Long> seen = new LinkedHashSet<>();
        for (int i = 0; call.param("userIds[" + i + "]") != null; i++) {
            seen.add(Long.parseLong(call.param("userIds[" + i + "]")));
        }
        for (long userId : seen) {
            if (call.state.users.containsKey(userId)) {
                JsonObject row = new JsonObject();
                row.add("userShow", call.show(userId));
                shows.add(row);
            }
        }
        return shows;
    }

    /** TutorListReq{pageNo from 1, size} -> TutorListResp.data[].userShowJds: users of role 3. */
    static Object tutorList(Call call) {
        List<JsonObject> tutors = new ArrayList<>();
        for (JsonObject user : call.state.users.values()) {
            if (user.has("role") && user.get("role").getAsInt() == 3) {
                tutors.add(user);
            }
        }
        int size = Integer.parseInt(call.param("size"));
        int from = Math.min((Integer.parseInt(call.param("pageNo")) - 1) * size, tutors.size());
        JsonArray page = new JsonArray();
        for (JsonObject tutor : tutors.subList(from, Math.min(from + size, tutors.size()))) {
            JsonObject show = call.show(tutor.get("id").getAsLong());
            JsonObject row = new JsonObject();
            row.add("userShowJds", show);
            page.add(row);
        }
        return page;
    }

    /** UserAchievementReq{userId} -> UserAchievementResp.data[UserPhotoJds]: the tutor's photos. */
    static Object tutorPhotos(Call call) throws StubServer.ApiError {
        long userId = Long.parseLong(call.param("userId"));
        if (!call.state.users.containsKey(userId)) {
            throw new StubServer.ApiError(StubServer.ERR_DATA, "用户不存在");
        }
        JsonArray photos = new JsonArray();
        for (JsonObject photo : call.state.tutorPhotos) {
            if (photo.get("userId").getAsLong() == userId) {
                JsonObject jds = photo.deepCopy();
                jds.addProperty("thumbUrl", call.url(photo.get("thumbUrl").getAsString()));
                jds.addProperty("photoUrl", call.url(photo.get("photoUrl").getAsString()));
                photos.add(jds);
            }
        }
        return photos;
    }

    /**
     * PleaseCommentReq{seekUserId} from the signed-in user, kept as {userId, seekUserId}; only a
     * tutor (role 3) can be asked. The app reads only the status.
     */
    static Object seekComment(Call call) throws StubServer.ApiError {
        long userId = call.userId();
        JsonObject tutor = call.state.users.get(Long.parseLong(call.param("seekUserId")));
        if (tutor == null || !tutor.has("role") || tutor.get("role").getAsInt() != 3) {
            throw new StubServer.ApiError(StubServer.ERR_BUSINESS, "只能向导师求点评");
        }
        JsonObject seeking = new JsonObject();
        seeking.addProperty("userId", userId);
        seeking.addProperty("seekUserId", tutor.get("id").getAsLong());
        call.state.seekings.add(seeking);
        return null;
    }

    /**
     * ReportReq{reportUserId, type, reportTalentId or reportCommentId, reasonType} from the
     * signed-in user, kept with the reporter as userId; the app reads only the status.
     */
    static Object report(Call call) throws StubServer.ApiError {
        JsonObject report = new JsonObject();
        report.addProperty("userId", call.userId());
        for (Map.Entry<String, String> param : call.params.entrySet()) {
            report.addProperty(param.getKey(), Long.parseLong(param.getValue()));
        }
        call.state.reports.add(report);
        return null;
    }
}
