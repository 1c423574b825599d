/*
 * Part of the stand-in for the app's API servers (see StubServer): following users
 * (api.AttentionApi). Follows are kept in State.follows.
 */
package stubserver;

import java.util.ArrayList;
import java.util.List;

class AttentionEndpoints {

    static void register(StubServer server) {
        server.on("/selectMe/attention/add", AttentionEndpoints::add);
        server.on("/selectMe/attention/del", AttentionEndpoints::del);
        server.on("/selectMe/attention/myLoves", AttentionEndpoints::myLoves);
    }

    /** AddAttentionReq{loveUserId}: the signed-in user follows that user; the app reads the status. */
    static Object add(Call call) throws StubServer.ApiError {
        long userId = call.userId();
        long loved = call.longParam("loveUserId", 0);
        if (!call.state.users.containsKey(loved)) {
            throw new StubServer.ApiError(StubServer.ERR_DATA, "用户不存在");
        }
        if (loved == userId) {
            throw new StubServer.ApiError(StubServer.ERR_BUSINESS, "不能关注自己");
        }
        call.state.following(userId).add(loved);
        return null;
    }

    /** DelAttentionReq{loveUserId}: the signed-in user no longer follows that user. */
    static Object del(Call call) throws StubServer.ApiError {
        long userId = call.userId();
        call.state.following(userId).remove(call.longParam("loveUserId", 0));
        return null;
    }

    /** GetMyAttentionReq{pageNo, size} -> GetMyAttentionResp.data: the ids the signed-in user follows. */
    static Object myLoves(Call call) throws StubServer.ApiError {
        List<Long> ids = new ArrayList<>(call.state.following(call.userId()));
        int size = (int) call.longParam("size", 1000);
        int from = (int) Math.min((long) Math.max(0, call.longParam("pageNo", 0) - 1) * size, ids.size());
        return ids.subList(from, Math.min(from + size, ids.size()));
    }
}
