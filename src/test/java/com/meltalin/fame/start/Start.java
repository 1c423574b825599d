package com.meltalin.fame.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Environment;
import android.os.IBinder;
import android.os.Looper;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.widget.AdapterView;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.meltalin.fame.callback.HttpClient;
import com.meltalin.fame.prefs.UserPrefs;
import com.meltalin.fame.util.Md5Utils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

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
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * The host's part of starting the app under Robolectric, and no more: it runs the stub API server
 * from a seed file, points the app's server setting at it, launches the activity the manifest names
 * as launcher, and then starts each activity the app itself starts, as Android would (the one
 * before is paused, then stopped, and destroyed if it finished). The main looper's clock runs with
 * the wall clock, so the app's own background threads and requests take their real time. Each
 * screen shown is printed and drawn to a PNG. Tap steps then act on the screen as a user would.
 */
public class Start {

    /** How long a screen may stay before the start counts as ended on it. */
    static final long QUIET_MS = 6000;
    /** How long after a tap step the screen may stay before the step counts as done. */
    static final long TAP_MS = 2000;
    static final long STEP_MS = 20;
    static final int MAX_SCREENS = 12;

    final Path seed;
    final StubServer server;
    final Application app = RuntimeEnvironment.getApplication();
    private Path screens;
    private int drawn;
    /** The screens not yet destroyed, as Android's back stack: the top one resumed. */
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();

    public Start(Path seed) throws IOException {
        this.seed = seed;
        server = new StubServer(seed, 0);
        System.setProperty(HttpClient.SERVER_SETTING, server.url());
        // The device: its storage is mounted, and every sound and video plays, for 3 s.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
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
        List<Activity> launched = follow(next);
        System.out.println("start ended on " + launched.get(launched.size() - 1).getClass().getSimpleName());
        return launched;
    }

    /**
     * Performs each step on the screen shown, as a user would, then draws the screen and follows
     * any activity the step started. Steps: an id name (click that view in the top-most window),
     * idname#n (performItemClick on item n of that AdapterView, counted as its adapter counts),
     * text:some text (click the first shown view with that text), back (the back key, to the
     * top-most window), wait:ms (let the app run), message:from:text (another user, or a system
     * sender such as 100, sends the signed-in user a chat text through the chat stand-in).
     */
    public void taps(String steps) throws Exception {
        for (String step : steps.split(",")) {
            tap(step.trim());
            idle(500, () -> false);
            idle(TAP_MS, () -> pendingStart() != null);
            boolean started = pendingStart() != null;
            if (started) {
                follow(shadowOf(app).getNextStartedActivity());
            }
            // A screen that closed at once (e.g. one that only answers) hands back at once.
            if (!started || top().isFinishing()) {
                closeFinished();
                draw(top());
            }
        }
        System.out.println("taps ended on " + top().getClass().getSimpleName());
    }

    private void tap(String step) throws InterruptedException {
        View window = topWindow();
        if (step.equals("back")) {
            // The back key goes to the top-most window: a dialog or popup closes, the screen's
            // own key handling runs.
            window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        } else if (step.startsWith("message:")) {
            String[] message = step.split(":", 3);
            EMChatManager.getInstance().receiveMessage(message[1], message[2],
                    Collections.<String, Object>singletonMap("type", "text"));
        } else if (step.startsWith("wait:")) {
            idle(Long.parseLong(step.substring(5)), () -> false);
        } else if (step.startsWith("text:")) {
            View view = withText(window, step.substring(5));
            if (view == null) {
                throw new IllegalStateException("no view shows \"" + step.substring(5) + "\" on " + window);
            }
            // A tap lands on the clickable view that holds the text.
            while (!view.isClickable() && view.getParent() instanceof View) {
                view = (View) view.getParent();
            }
            view.performClick();
        } else if (step.contains("#")) {
            View view = byId(window, step.substring(0, step.indexOf('#')));
            // A pull-to-refresh list holds its AdapterView.
            AdapterView<?> list = view instanceof AdapterView ? (AdapterView<?>) view : first(view, AdapterView.class);
            int position = Integer.parseInt(step.substring(step.indexOf('#') + 1));
            list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position,
                    list.getItemIdAtPosition(position));
        } else {
            byId(window, step).performClick();
        }
    }

    private View byId(View window, String name) {
        View view = window.findViewById(app.getResources().getIdentifier(name, "id", app.getPackageName()));
        if (view == null) {
            throw new IllegalStateException("no view " + name + " on " + window);
        }
        return view;
    }

    private static View withText(View view, String text) {
        if (view.isShown() && view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = withText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static <T> T first(View view, Class<T> type) {
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View child = ((ViewGroup) view).getChildAt(i);
            T found = type.isInstance(child) ? type.cast(child) : first(child, type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The windows over the top activity's own (dialogs, popups), oldest first. */
    private List<View> windowsOver(View decor) {
        List<View> windows = WindowManagerGlobal.getInstance().getWindowViews();
        windows = new ArrayList<>(windows.subList(windows.indexOf(decor) + 1, windows.size()));
        windows.removeIf(window -> !window.isShown());
        return windows;
    }

    /** The top-most window: the latest dialog or popup shown over the top activity, else its own. */
    private View topWindow() {
        View decor = top().getWindow().getDecorView();
        List<View> over = windowsOver(decor);
        return over.isEmpty() ? decor : over.get(over.size() - 1);
    }

    /** Follows next and each activity the app starts from there, until none comes for QUIET_MS. */
    private List<Activity> follow(Intent next) throws Exception {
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
        return launched;
    }

    /** A top screen that finished is closed and the one beneath comes back, as on Android. */
    private void closeFinished() {
        while (stack.size() > 1 && top().isFinishing()) {
            ActivityController<? extends Activity> done = stack.remove(stack.size() - 1);
            done.pause();
            ActivityController<? extends Activity> beneath = stack.get(stack.size() - 1).restart();
            // A screen started for a result hands it to the one beneath, as on Android.
            try {
                shadowOf(beneath.get()).receiveResult(done.get().getIntent(),
                        shadowOf(done.get()).getResultCode(), shadowOf(done.get()).getResultIntent());
            } catch (RuntimeException notStartedForResult) {
                // Started without a request code: no result to hand.
            }
            beneath.resume();
            // Android closes the windows a destroyed screen left open (a dialog under the screen's
            // token, a popup under its window's); Robolectric keeps them over the screen beneath.
            List<IBinder> tokens = Arrays.asList(done.get().getWindow().getAttributes().token,
                    done.get().getWindow().getDecorView().getWindowToken());
            done.stop().destroy();
            for (View window : new ArrayList<>(WindowManagerGlobal.getInstance().getWindowViews())) {
                IBinder token = ((WindowManager.LayoutParams) window.getLayoutParams()).token;
                if (token != null && tokens.contains(token)) {
                    WindowManagerGlobal.getInstance().removeView(window, true);
                }
            }
        }
    }

    public void stop() {
        server.stop();
        System.clearProperty(HttpClient.SERVER_SETTING);
    }

    /** The top activity. */
    public Activity top() {
        return stack.get(stack.size() - 1).get();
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
        ActivityController<? extends Activity> before = stack.isEmpty() ? null : stack.get(stack.size() - 1);
        if (before != null) {
            before.pause();
        }
        ActivityController<? extends Activity> current = Robolectric.buildActivity(type, intent).setup();
        if (before != null) {
            before.stop();
            if (before.get().isFinishing()) {
                before.destroy();
                stack.remove(before);
            }
        }
        stack.add(current);
        return current.get();
    }

    private void draw(Activity activity) throws IOException {
        String name = activity.getClass().getSimpleName();
        drawn++;
        if (screens == null) {
            System.out.printf("%02d %s%n", drawn, name);
            return;
        }
        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        decor.draw(canvas);
        // Dialogs and popups over it, where their window's gravity puts them.
        for (View window : windowsOver(decor)) {
            WindowManager.LayoutParams lp = (WindowManager.LayoutParams) window.getLayoutParams();
            if ((lp.flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0) {
                canvas.drawColor(Color.argb((int) (lp.dimAmount * 255), 0, 0, 0));
            }
            Rect at = new Rect();
            Gravity.apply(lp.gravity, window.getWidth(), window.getHeight(),
                    new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()), lp.x, lp.y, at);
            canvas.save();
            canvas.translate(at.left, at.top);
            window.draw(canvas);
            canvas.restore();
        }
        Path file = screens.resolve(String.format("%02d-%s.png", drawn, name));
        try (OutputStream out = Files.newOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.printf("%02d %s  %s%n", drawn, name, file);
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
