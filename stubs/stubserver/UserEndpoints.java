/*
 * Part of the stand-in for the app's API servers (see StubServer): the users' own data, the tutor
 * list (api.TutorApi), a tutor's achievement photos and requests for a tutor's comment
 * (api.UserApi, api.CommentActions), and reports (view.ReportDialog).
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class UserEndpoints {

    static void register(StubServer server) {
        server.on("/selectMe/user/editUser", UserEndpoints::editUser);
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
            JsonObject show = tutor.deepCopy();
            if (show.has("showPic")) {
                show.addProperty("showPic", call.url(show.get("showPic").getAsString()));
            }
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
