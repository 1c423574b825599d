/*
 * Part of the stand-in for the app's API servers (see StubServer): the file storage that
 * callback.AliYunUploader uploads to. getSignUrl hands out an object key with a PUT target on
 * this server (/upload/<key>); the PUT stores the bytes in memory and answers the ETag of their
 * MD5, as the storage does; a GET of the same path serves them back, also with an image-service
 * suffix such as "@100w_100h" (the thumbnail the chat asks for: here the stored picture itself).
 */
package stubserver;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.UUID;

class OssEndpoints {

    static final String UPLOAD = "/upload/";

    static void register(StubServer server) {
        server.on("/selectMe/ossfile/getSignUrl", OssEndpoints::signUrl);
        server.raw(UPLOAD, ex -> upload(server.state, ex));
    }

    /** AliYunSignUrlReq{ext, name if given} -> AliYunGetSignUrlResp.data{key, url, fileFullUrl}. */
    static Object signUrl(Call call) {
        String key = call.param("name");
        if (key == null) {
            key = UUID.randomUUID() + "." + call.param("ext");
        }
        call.state.signedKeys.add(key);
        JsonObject data = new JsonObject();
        data.addProperty("key", key);
        data.addProperty("url", call.server.url() + UPLOAD + key);
        data.addProperty("fileFullUrl", call.server.url() + UPLOAD + key);
        return data;
    }

    /** The full URL of an uploaded object's key; any other value stays as it is. */
    static String url(Call call, String key) {
        return call.state.uploads.containsKey(key) ? call.server.url() + UPLOAD + key : key;
    }

    /** PUT stores the bytes under a key that getSignUrl handed out; GET serves them. */
    private static void upload(State state, HttpExchange ex) throws IOException {
        String key = ex.getRequestURI().getPath().substring(UPLOAD.length());
        boolean put = "PUT".equals(ex.getRequestMethod());
        if (!put && key.contains("@")) {
            key = key.substring(0, key.indexOf('@'));
        }
        byte[] body = ex.getRequestBody().readAllBytes();
        byte[] stored;
        synchronized (state) {
            if (put && !state.signedKeys.contains(key)) {
                StubServer.send(ex, 403, "text/plain", new byte[0]);
                return;
            }
            if (put) {
                state.uploads.put(key, body);
            }
            stored = state.uploads.get(key);
        }
        if (stored == null) {
            StubServer.send(ex, 404, "text/plain", new byte[0]);
        } else if (put) {
            ex.getResponseHeaders().set("ETag", "\"" + md5(stored) + "\"");
            StubServer.send(ex, 200, "text/plain", new byte[0]);
        } else {
            StubServer.send(ex, 200, "application/octet-stream", stored);
        }
    }

    private static String md5(byte[] bytes) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(bytes);
            return String.format("%032X", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
