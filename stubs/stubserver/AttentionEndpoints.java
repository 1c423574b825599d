/*
 * Part of the stand-in for the app's API servers (see StubServer): following users
 * (api.AttentionApi), and the follow and fan lists of any user. Follows are kept in State.follows.
 */
package stubserver;

import java.util.ArrayList;
import java.util.List;

class AttentionEndpoints {

    static void register(StubServer server) {
        server.on("/selectMe/attention/add", AttentionEndpoints::add);
        server.on("/selectMe/attention/del", AttentionEndpoints::del);
        server.on("/selectMe/attention/myLoves", AttentionEndpoints::myLoves);
        server.on("/selectMe/attention/getLoves", AttentionEndpoints::loves);
        server.on("/selectMe/attention/getFanses", AttentionEndpoints::fans);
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
        return page(call, new ArrayList<>(call.state.following(call.userId())));
    }

    /** GetAttentionReq{userId, pageNo from 1, size} -> GetAttentionResp.data: a page of the ids that user follows. */
    static Object loves(Call call) throws StubServer.ApiError {
        return page(call, new ArrayList<>(call.state.following(user(call, "userId"))));
    }

    /** GetFansReq{loveUserId, pageNo from 1, size} -> GetFansResp.data: a page of the ids of that user's fans. */
    static Object fans(Call call) throws StubServer.ApiError {
        return page(call, call.state.fans(user(call, "loveUserId")));
    }

    private static long user(Call call, String param) throws StubServer.ApiError {
        long userId = call.longParam(param, 0);
        if (!call.state.users.containsKey(userId)) {
            throw new StubServer.ApiError(StubServer.ERR_DATA, "用户不存在");
        }
        return userId;
    }

    /** A page of ids by pageNo (from 1; 0 counts as 1) and size. */
    private static List<Long> page(Call call, List<Long> ids) {
        int size = (int) call.longParam("size", 20);
        int from = (int) Math.min((long) Math.max(0, call.longParam("pageNo", 1) - 1) * size, ids.size());
        return ids.subList(from, Math.min(from + size, ids.size()));
    }
}
