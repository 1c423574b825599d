package com.meltalin.fame.util.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.meltalin.fame.activity.publish.ShareActivity;
import com.meltalin.fame.callback.HttpClient;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

/**
 * A picked video and its cover are uploaded, the talent is created from their keys, the lists
 * are told (type 2) and the share page opens. A local server plays storage and API.
 */
@RunWith(RobolectricTestRunner.class)
public class PublishTalentTest {

    private HttpServer server;
    private final List<String> createParams = new ArrayList<String>();

    @After
    public void stop() {
        server.stop(0);
        System.clearProperty(HttpClient.SERVER_SETTING);
    }

    @Test
    public void pickedVideoBecomesATalentAndOpensTheSharePage() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        final String base = "http://127.0.0.1:" + server.getAddress().getPort();
        final int[] keys = {0};
        server.createContext("/selectMe/ossfile/getSignUrl", ex -> {
            String key = "key" + (++keys[0]);
            reply(ex, 200, null, "{\"status\":100000,\"data\":{\"key\":\"" + key + "\",\"url\":\""
                    + base + "/put/" + key + "\",\"fileFullUrl\":\"" + base + "/" + key + "\"}}");
        });
        server.createContext("/put/", ex -> {
            byte[] body = ex.getRequestBody().readAllBytes();
            reply(ex, 200, hex(body), "");
        });
        server.createContext("/selectMe/talent/add", ex -> {
            createParams.add(new String(ex.getRequestBody().readAllBytes(), "UTF-8"));
            reply(ex, 200, null, "{\"status\":100000,\"data\":{\"id\":77,\"title\":\"t\"}}");
        });
        server.start();
        System.setProperty(HttpClient.SERVER_SETTING, base);

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        File video = write("v.mp4", new byte[]{1, 2, 3});
        File cover = write("c.jpg", new byte[]{4, 5});
        CommentDialogHelper.submitTalentWithFile(activity, "t", "", 1, 2, video.getPath(),
                cover.getPath(), "", "");

        Intent next = null;
        for (int i = 0; i < 200 && next == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(activity).getNextStartedActivity();
        }
        assertEquals(ShareActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(77L, next.getLongExtra("talentOrCommentId", 0));
        assertEquals(2, next.getIntExtra("videoType", 0));
        assertFalse(next.getBooleanExtra("isFromRecord", true));
        assertEquals(1, createParams.size());
        String params = createParams.get(0);
        assertEquals(true, params.contains("originalVedio=key1") && params.contains("originalPic=key2"));

        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        Intent published = sent.get(sent.size() - 1);
        assertEquals("com.meltalin.fame.publish.video", published.getAction());
        assertEquals(2, published.getIntExtra("type", 0));
    }

    private static File write(String name, byte[] bytes) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        OutputStream out = new FileOutputStream(file);
        out.write(bytes);
        out.close();
        return file;
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        MessageDigest md5;
        try {
            md5 = MessageDigest.getInstance("MD5");
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
        for (byte b : md5.digest(bytes)) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }

    private static void reply(HttpExchange ex, int code, String etag, String body)
            throws java.io.IOException {
        byte[] out = body.getBytes("UTF-8");
        if (etag != null) {
            ex.getResponseHeaders().add("ETag", "\"" + etag + "\"");
        }
        ex.getResponseHeaders().add("Content-Type", "application/json");
        ex.sendResponseHeaders(code, out.length == 0 ? -1 : out.length);
        if (out.length > 0) {
            ex.getResponseBody().write(out);
        }
        ex.close();
    }
}
