/*
 * Part of the stand-in for the app's API servers (see StubServer): one request as an endpoint
 * sees it, with its form parameters and the signed-in user's headers.
 */
package stubserver;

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

    /** A seed value such as /files/open_ad.png made into a URL of this server. */
    public String url(String value) {
        return value != null && value.startsWith("/") ? server.url() + value : value;
    }
}
