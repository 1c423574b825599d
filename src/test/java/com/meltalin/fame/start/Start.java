package com.meltalin.fame.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.meltalin.fame.callback.HttpClient;
import com.meltalin.fame.prefs.UserPrefs;
import com.meltalin.fame.util.Md5Utils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * The host's part of starting the app under Robolectric, and no more: it runs the stub API server
 * from a seed file, points the app's server setting at it, launches the activity the manifest names
 * as launcher, and then starts each activity the app itself starts, as Android would (the one
 * before is paused, then stopped, and destroyed if it finished). The main looper's clock runs with
 * the wall clock, so the app's own background threads and requests take their real time. Each
 * screen shown is printed and drawn to a PNG.
 */
public class Start {

    /** How long a screen may stay before the start counts as ended on it. */
    static final long QUIET_MS = 6000;
    static final long STEP_MS = 20;
    static final int MAX_SCREENS = 12;

    final Path seed;
    final StubServer server;
    final Application app = RuntimeEnvironment.getApplication();
    /** Screens in the order shown, over every launch. */
    final List<Activity> shown = new ArrayList<>();
    private Path screens;
    private ActivityController<? extends Activity> current;

    public Start(Path seed) throws IOException {
        this.seed = seed;
        server = new StubServer(seed, 0);
        System.setProperty(HttpClient.SERVER_SETTING, server.url());
    }

    /** Writes a PNG of each screen shown into this folder. */
    public Start drawTo(Path folder) throws IOException {
        screens = Files.createDirectories(folder);
        return this;
    }

    /**
     * Signs the seed's first user in at the stub server and stores the session and account as the
     * app's phone login stores them (api.AccountApi.saveLoginSession).
     */
    public void signInSeedUser() throws IOException {
        JsonArray users = JsonParser.parseString(Files.readString(seed)).getAsJsonObject().getAsJsonArray("users");
        if (users == null || users.size() == 0) {
            throw new IllegalStateException(seed + " names no users");
        }
        JsonObject user = users.get(0).getAsJsonObject();
        String phone = user.get("phone").getAsString();
        String md5 = Md5Utils.md5(user.get("password").getAsString());
        JsonObject reply = post("/selectMe/user/login", "loginName=" + enc(phone) + "&pwd=" + enc(md5));
        if (reply.get("status").getAsInt() != 100000) {
            throw new IllegalStateException("the stub server refused the seed user: " + reply);
        }
        JsonObject data = reply.getAsJsonObject("data");
        UserPrefs prefs = new UserPrefs(app);
        prefs.saveSession(data.get("id").getAsLong(), data.get("token").getAsString(), data.get("role").getAsInt());
        prefs.saveAccount(phone, md5);
    }

    /**
     * Launches the manifest's launcher activity and follows every activity the app starts until
     * no new one comes for QUIET_MS. Returns the screens this launch showed.
     */
    public List<Activity> launch() throws Exception {
        PackageManager pm = app.getPackageManager();
        Intent next = pm.getLaunchIntentForPackage(app.getPackageName());
        if (next == null) {
            throw new IllegalStateException("the manifest names no launcher activity");
        }
        List<Activity> launched = new ArrayList<>();
        while (next != null && launched.size() < MAX_SCREENS) {
            Activity activity = show(next);
            launched.add(activity);
            // The screen is drawn as it stands when the app starts the next one, or when the
            // start has ended on it; at least its first half second is let run.
            idle(500, () -> false);
            idle(QUIET_MS, () -> pendingStart() != null);
            draw(activity);
            next = shadowOf(app).getNextStartedActivity();
        }
        System.out.println("start ended on " + launched.get(launched.size() - 1).getClass().getSimpleName());
        return launched;
    }

    public void stop() {
        server.stop();
        System.clearProperty(HttpClient.SERVER_SETTING);
    }

    /** The activity last shown. */
    public Activity top() {
        return shown.get(shown.size() - 1);
    }

    /** Runs the main looper with the wall clock until done, for at most maxMs. */
    public boolean idle(long maxMs, BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + maxMs;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() >= end) {
                return false;
            }
            Thread.sleep(STEP_MS);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(STEP_MS));
        }
        return true;
    }

    private Intent pendingStart() {
        return shadowOf(app).peekNextStartedActivity();
    }

    private Activity show(Intent intent) throws ClassNotFoundException {
        ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
        if (info == null) {
            throw new IllegalStateException("no activity in the manifest answers " + intent
                    + " (Android would throw ActivityNotFoundException)");
        }
        Class<? extends Activity> type = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
        ActivityController<? extends Activity> before = current;
        if (before != null) {
            before.pause();
        }
        current = Robolectric.buildActivity(type, intent).setup();
        if (before != null) {
            before.stop();
            if (before.get().isFinishing()) {
                before.destroy();
            }
        }
        shown.add(current.get());
        return current.get();
    }

    private void draw(Activity activity) throws IOException {
        String name = activity.getClass().getSimpleName();
        if (screens == null) {
            System.out.printf("%02d %s%n", shown.size(), name);
            return;
        }
        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()),
                Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        Path file = screens.resolve(String.format("%02d-%s.png", shown.size(), name));
        try (OutputStream out = Files.newOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.printf("%02d %s  %s%n", shown.size(), name, file);
    }

    private JsonObject post(String path, String form) throws IOException {
        HttpURLConnection http = (HttpURLConnection) new URL(server.url() + path).openConnection();
        http.setRequestMethod("POST");
        http.setDoOutput(true);
        http.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = http.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        if (http.getResponseCode() != 200) {
            throw new IllegalStateException("the stub server has no " + path + " (" + http.getResponseCode() + ")");
        }
        return JsonParser.parseString(new String(http.getInputStream().readAllBytes(), StandardCharsets.UTF_8))
                .getAsJsonObject();
    }

    private static String enc(String value) {
        return URLEncoder.encode(value, StandardCharsets.UTF_8);
    }
}
