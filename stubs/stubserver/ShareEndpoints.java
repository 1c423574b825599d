/*
 * Part of the stand-in for the app's API servers (see StubServer): the text, picture and link
 * that view.ShareWindow hands to a share target, built from what is shared.
 */
package stubserver;

import com.google.gson.JsonObject;

class ShareEndpoints {

    static void register(StubServer server) {
        server.on("/selectMe/share/getShare", ShareEndpoints::share);
    }

    /**
     * ShareReq{type, shareUserId (the owner), performername, talentId (the talent or comment
     * shared), videoname, targetType, username (who shares)} -> ShareResp.data{content, icon, url}.
     * Types 1 and 2 share a talent, 5 and 6 a comment, 3 and 4 a user's page, any other the app.
     * A talent or comment not published (under review, refused) has nothing to share (no data),
     * but to its author, whose share page comes right after publishing.
     */
    static Object share(Call call) throws StubServer.ApiError {
        int type = (int) call.longParam("type", 0);
        long id = call.longParam("talentId", 0);
        String sharer = call.param("username") == null ? "" : call.param("username");
        JsonObject data = new JsonObject();
        switch (type) {
            case 1:
            case 2:
            case 5:
            case 6: {
                boolean talent = type < 5;
                JsonObject shared = (talent ? call.state.talents : call.state.comments).get(id);
                if (shared == null) {
                    throw new StubServer.ApiError(StubServer.ERR_DATA, talent ? "才艺不存在" : "点评不存在");
                }
                if (shared.has("auditStatus") && shared.get("auditStatus").getAsInt() != 2
                        && !Long.valueOf(shared.get("userId").getAsLong()).equals(call.viewer())) {
                    return null;
                }
                String owner = call.show(shared.get("userId").getAsLong()).get("nickName").getAsString();
                data.addProperty("content", sharer + "分享了" + owner + "的" + (talent ? "才艺" : "点评")
                        + "《" + shared.get("title").getAsString() + "》");
                data.addProperty("icon", call.media(shared).get("originalPic").getAsString());
                data.addProperty("url", call.server.url() + "/share/" + (talent ? "talent/" : "comment/") + id);
                break;
            }
            case 3:
            case 4: {
                long userId = call.longParam("shareUserId", 0);
                JsonObject show = call.show(userId);
                if (!show.has("id")) {
                    throw new StubServer.ApiError(StubServer.ERR_DATA, "用户不存在");
                }
                data.addProperty("content", sharer + "分享了" + show.get("nickName").getAsString() + "的主页");
                data.addProperty("icon", show.has("showPic") ? show.get("showPic").getAsString() : "");
                data.addProperty("url", call.server.url() + "/share/user/" + userId);
                break;
            }
            default:
                data.addProperty("content", sharer + "邀请你一起来秀才艺");
                data.addProperty("icon", call.url(call.state.openScreenAd));
                data.addProperty("url", call.server.url() + "/share/app");
        }
        return data;
    }
}
