/*
 * Part of the stand-in for the app's API servers (see StubServer): one request as an endpoint
 * sees it, with its form parameters and the signed-in user's headers.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;

public class Call {

    final StubServer server;
    final State state;
    final String userIdHeader;
    final String token;
    final Map<String, String> params;

    Call(StubServer server, String userIdHeader, String token, Map<String, String> params) {
        this.server = server;
        this.state = server.state;
        this.userIdHeader = userIdHeader;
        this.token = token;
        this.params = params;
    }

    /** A parameter the app sent, or null. */
    public String param(String name) {
        return params.get(name);
    }

    /** The signed-in user; a missing or unknown token answers ERR_TOKEN, as the app expects. */
    public long userId() throws StubServer.ApiError {
        Long userId = token == null ? null : state.sessions.get(token);
        if (userId == null || !String.valueOf(userId).equals(userIdHeader)) {
            throw new StubServer.ApiError(StubServer.ERR_TOKEN, "token过期");
        }
        return userId;
    }

    /** The signed-in user, or null when the request carries no valid session. */
    public Long viewer() {
        Long userId = token == null ? null : state.sessions.get(token);
        return userId != null && String.valueOf(userId).equals(userIdHeader) ? userId : null;
    }

    /** A long parameter, or the default when it wasn't sent. */
    long longParam(String name, long otherwise) {
        String value = param(name);
        return value == null || value.isEmpty() ? otherwise : Long.parseLong(value);
    }

    /** A user as UserShowJds, with attenionStatus/fansStatus as seen by the signed-in user. */
    JsonObject show(long userId) {
        JsonObject user = state.users.get(userId);
        JsonObject show = new JsonObject();
        if (user == null) {
            return show;
        }
        for (String field : SHOW_FIELDS) {
            if (user.has(field)) {
                show.add(field, user.get(field).deepCopy());
            }
        }
        if (show.has("showPic")) {
            show.addProperty("showPic", url(show.get("showPic").getAsString()));
        }
        Long viewer = viewer();
        if (viewer != null) {
            show.addProperty("attenionStatus", state.following(viewer).contains(userId) ? 1 : 0);
            show.addProperty("fansStatus", state.following(userId).contains(viewer) ? 1 : 0);
        }
        return show;
    }

    static final String[] SHOW_FIELDS = {"id", "nickName", "showPic", "birthDay", "authStatus", "sex",
            "location", "objective", "updateTime", "authText", "role", "isPerfect"};

    /**
     * A talent, comment or topic as the app reads it: media as URLs of this server; a talent or
     * comment without a PK cut of its own uses its original video and picture.
     */
    JsonObject media(JsonObject record) {
        JsonObject copy = record.deepCopy();
        if (copy.has("originalVedio") && !copy.has("pkVedio")) {
            copy.add("pkVedio", copy.get("originalVedio"));
        }
        if (copy.has("originalPic") && !copy.has("pkPic")) {
            copy.add("pkPic", copy.get("originalPic"));
            copy.add("pkpic", copy.get("originalPic"));
        }
        for (String field : new String[]{"originalPic", "originalVedio", "pkPic", "pkpic", "pkVedio", "img"}) {
            if (copy.has(field) && !copy.get(field).isJsonNull()) {
                copy.addProperty(field, url(copy.get(field).getAsString()));
            }
        }
        return copy;
    }

    /**
     * One page of records as the app's page data {begin, end, pageCount, pageNo, size,
     * totalRecords, list}, by the request's pageNo (from 1; 0 counts as 1) and size.
     */
    JsonObject page(List<JsonObject> all) {
        int size = (int) longParam("size", 20);
        int pageNo = (int) Math.max(1, longParam("pageNo", 1));
        int from = Math.min((pageNo - 1) * size, all.size());
        int to = Math.min(from + size, all.size());
        JsonArray list = new JsonArray();
        for (JsonObject record : all.subList(from, to)) {
            list.add(record);
        }
        JsonObject page = new JsonObject();
        page.addProperty("begin", from);
        page.addProperty("end", to);
        page.addProperty("pageCount", size == 0 ? 0 : (all.size() + size - 1) / size);
        page.addProperty("pageNo", pageNo);
        page.addProperty("size", size);
        page.addProperty("totalRecords", all.size());
        page.add("list", list);
        return page;
    }

    /** A seed value such as /files/open_ad.png made into a URL of this server. */
    public String url(String value) {
        return value != null && value.startsWith("/") ? server.url() + value : value;
    }
}
