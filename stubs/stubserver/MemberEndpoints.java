/*
 * Part of the stand-in for the app's API servers (see StubServer): membership (VIP), as
 * api.UserApi.checkMember asks for it.
 */
package stubserver;

import com.google.gson.JsonObject;

class MemberEndpoints {

    static void register(StubServer server) {
        server.on("/selectMe/member/ifMember", MemberEndpoints::ifMember);
    }

    /** UserIfMemberReq{userId} -> UserIfMemberResp.data{vipdays}: the member days left of that user. */
    static Object ifMember(Call call) throws StubServer.ApiError {
        long userId = call.longParam("userId", 0);
        if (!call.state.users.containsKey(userId)) {
            throw new StubServer.ApiError(StubServer.ERR_DATA, "用户不存在");
        }
        JsonObject data = new JsonObject();
        data.addProperty("vipdays", call.state.userInt(userId, "vipdays", 0));
        return data;
    }
}
