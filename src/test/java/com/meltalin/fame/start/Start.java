package com.meltalin.fame.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Picture;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.IBinder;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import com.easemob.chat.EMChatManager;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.meltalin.fame.callback.HttpClient;
import com.meltalin.fame.prefs.UserPrefs;
import com.meltalin.fame.util.Md5Utils;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import stubserver.StubServer;

/**
 * The host's part of starting the app under Robolectric, and no more: it runs the stub API server
 * from a seed file, points the app's server setting at it, launches the activity the manifest names
 * as launcher, and then starts each activity the app itself starts, as Android would (the one
 * before is paused, then stopped, and destroyed if it finished). The main looper's clock runs with
 * the wall clock, so the app's own background threads and requests take their real time. Each
 * screen shown is printed and drawn to a PNG. Tap steps then act on the screen as a user would.
 * The device has mounted storage, a back and a front camera (whose frames come from DeviceCamera,
 * and video frames from DeviceRetriever, when the test names them as shadows), and album and camera
 * apps that answer the app's requests with the file a pick: step names.
 */
public class Start {

    /** How long a screen may stay before the start counts as ended on it. */
    static final long QUIET_MS = 6000;
    /** How long after a tap step the screen may stay before the step counts as done. */
    static final long TAP_MS = 2000;
    static final long STEP_MS = 20;
    static final int MAX_SCREENS = 12;
    /** The moves of a drag step, one each STEP_MS. */
    static final int DRAG_MOVES = 10;

    final Path seed;
    final StubServer server;
    final Application app = RuntimeEnvironment.getApplication();
    private Path screens;
    private int drawn;
    private int toasts;
    /** How many of the server's requests were printed. */
    private int asked;
    /** The last share that QQ was handed and that was printed. */
    private Bundle qqShare;
    /** The screens not yet destroyed, as Android's back stack: the top one resumed. */
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    /** Whether the top screen stays paused for a screen that finished in its onCreate. */
    private boolean topPaused;
    /** The file that the device's album or camera app hands to the next request (pick:), or null. */
    private Path picked;
    /** The camera previews that have their surface. */
    private final Set<SurfaceView> surfaces = Collections.newSetFromMap(new WeakHashMap<>());

    public Start(Path seed) throws IOException {
        this.seed = seed;
        server = new StubServer(seed, 0);
        System.setProperty(HttpClient.SERVER_SETTING, server.url());
        // The device: its storage is mounted, and every sound and video plays, for 3 s.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        // Its cameras: 0 at the back, 1 at the front.
        for (int facing : new int[] {Camera.CameraInfo.CAMERA_FACING_BACK, Camera.CameraInfo.CAMERA_FACING_FRONT}) {
            Camera.CameraInfo camera = new Camera.CameraInfo();
            camera.facing = facing;
            camera.orientation = facing == Camera.CameraInfo.CAMERA_FACING_BACK ? 90 : 270;
            ShadowCamera.addCameraInfo(facing, camera);
        }
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FRONT, true);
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
     * sender such as 100, sends the signed-in user a chat text through the chat stand-in),
     * type:idname=text (sets that field's text), pick:file (the device's album or camera app hands
     * that file to the app's next request; a request with no file named is cancelled), conflict
     * (the account signs in on another device), expire (the server ends the signed-in user's
     * session), link:url (a browser hands the app that link), account:app:id:nickname (that
     * account is signed in to qq, wechat or weibo on the device), sms:idname=phone (types the code
     * the stub server last texted to that number), press:idname:ms (a finger held on the middle of
     * that view's part in sight), drag:idname[#n]:dx:dy (a finger's drag from there, or from the
     * middle of row n of that list), icon:drawable (click the first image in sight that shows that drawable, a
     * button with no word such as a swipe menu's bin), launch (the user opens the app again from
     * the launcher).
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
                if (top().isFinishing()) {
                    closeFinished();
                    // The screen that comes back lays out again before it is drawn.
                    idle(500, () -> false);
                }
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
        } else if (step.startsWith("type:")) {
            String[] field = step.substring(5).split("=", 2);
            ((TextView) byId(window, field[0])).setText(field[1]);
        } else if (step.startsWith("pick:")) {
            picked = step.length() > 5 ? Paths.get(step.substring(5)) : null;
        } else if (step.equals("conflict")) {
            EMChatManager.getInstance().loginOnOtherDevice();
        } else if (step.equals("expire")) {
            server.state.expireSessions(new UserPrefs(app).getUserId());
        } else if (step.startsWith("account:")) {
            handOver(step.split(":", 4));
        } else if (step.startsWith("sms:")) {
            String[] field = step.substring(4).split("=", 2);
            String code;
            synchronized (server.state) {
                code = server.state.codes.get(field[1]);
            }
            if (code == null) {
                throw new IllegalStateException("the stub server texted no code to " + field[1]);
            }
            ((TextView) byId(window, field[0])).setText(code);
        } else if (step.startsWith("press:")) {
            String[] press = step.split(":");
            View view = byId(window, press[1]);
            float[] at = middle(view);
            long down = SystemClock.uptimeMillis();
            touch(window, down, MotionEvent.ACTION_DOWN, at[0], at[1]);
            idle(Long.parseLong(press[2]), () -> false);
            touch(window, down, MotionEvent.ACTION_UP, at[0], at[1]);
        } else if (step.startsWith("drag:")) {
            String[] drag = step.split(":");
            String[] target = drag[1].split("#");
            View view = byId(window, target[0]);
            if (target.length > 1) {
                // A pull-to-refresh list holds its AdapterView.
                AdapterView<?> list = view instanceof AdapterView ? (AdapterView<?>) view : first(view, AdapterView.class);
                view = list.getChildAt(Integer.parseInt(target[1]) - list.getFirstVisiblePosition());
            }
            float[] at = middle(view);
            float dx = Float.parseFloat(drag[2]), dy = Float.parseFloat(drag[3]);
            long down = SystemClock.uptimeMillis();
            touch(window, down, MotionEvent.ACTION_DOWN, at[0], at[1]);
            for (int move = 1; move <= DRAG_MOVES; move++) {
                idle(STEP_MS, () -> false);
                touch(window, down, MotionEvent.ACTION_MOVE, at[0] + dx * move / DRAG_MOVES, at[1] + dy * move / DRAG_MOVES);
            }
            touch(window, down, MotionEvent.ACTION_UP, at[0] + dx, at[1] + dy);
        } else if (step.equals("launch")) {
            // The user left the app (its screens closed) and opens it again from the launcher.
            ActivityController<? extends Activity> shown = stack.get(stack.size() - 1);
            (topPaused ? shown : shown.pause()).stop();
            while (!stack.isEmpty()) {
                destroy(stack.remove(stack.size() - 1));
            }
            topPaused = false;
            app.startActivity(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        } else if (step.startsWith("link:")) {
            app.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(step.substring(5)))
                    .addCategory(Intent.CATEGORY_BROWSABLE).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } else if (step.startsWith("icon:")) {
            View view = withIcon(window, app.getResources().getIdentifier(step.substring(5), "drawable", app.getPackageName()));
            if (view == null) {
                throw new IllegalStateException("no view in sight shows " + step.substring(5) + " on " + window);
            }
            view.performClick();
        } else if (step.startsWith("text:")) {
            View view = withText(window, step.substring(5));
            if (view == null) {
                throw new IllegalStateException("no view shows \"" + step.substring(5) + "\" on " + window);
            }
            // A tap lands on the clickable view that holds the text, or on the list item that does.
            while (!view.isClickable() && view.getParent() instanceof View && !(view.getParent() instanceof AdapterView)) {
                view = (View) view.getParent();
            }
            if (!view.isClickable() && view.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) view.getParent();
                int position = list.getPositionForView(view);
                list.performItemClick(view, position, list.getItemIdAtPosition(position));
            } else {
                view.performClick();
            }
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

    /**
     * The account of account:app:id:nickname is the one signed in to that app (qq, wechat or
     * weibo) on the device, with the stub server's avatar file.
     */
    private void handOver(String[] account) {
        String avatar = server.url() + "/files/avatar.png";
        switch (account[1]) {
            case "qq":
                Tencent.handOverAccount(account[2], account[3], avatar, "男");
                break;
            case "wechat":
                WXAPIFactory.handOverAccount(account[2], account[3], avatar, 1);
                break;
            case "weibo":
                SsoHandler.handOverAccount(account[2], account[3], avatar, "m");
                break;
            default:
                throw new IllegalStateException("no app " + account[1] + " on the device (qq, wechat or weibo)");
        }
    }

    /** The middle of the part of the view in sight, in its window's coordinates. */
    private static float[] middle(View view) {
        Rect seen = new Rect();
        if (!view.getGlobalVisibleRect(seen)) {
            throw new IllegalStateException("no part of " + view + " is in sight");
        }
        return new float[] {seen.exactCenterX(), seen.exactCenterY()};
    }

    /** A finger's touch on the window at (x, y), as the screen hands it in. */
    private static void touch(View window, long down, int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0);
        window.dispatchTouchEvent(event);
        event.recycle();
    }

    private View byId(View window, String name) {
        View view = window.findViewById(app.getResources().getIdentifier(name, "id", app.getPackageName()));
        if (view == null) {
            throw new IllegalStateException("no view " + name + " on " + window);
        }
        return view;
    }

    private static View withText(View view, String text) {
        return find(view, shown -> shown.isShown() && shown instanceof TextView
                && text.equals(((TextView) shown).getText().toString()));
    }

    /** The first image in sight (not scrolled or clipped away) that shows the drawable icon. */
    private static View withIcon(View view, int icon) {
        return find(view, shown -> shown instanceof ImageView && ((ImageView) shown).getDrawable() != null
                && shadowOf(((ImageView) shown).getDrawable()).getCreatedFromResId() == icon
                && shown.getGlobalVisibleRect(new Rect()));
    }

    /** The view or the first of its descendants, depth first, that is wanted. */
    private static View find(View view, Predicate<View> wanted) {
        if (wanted.test(view)) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), wanted);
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

    /**
     * The windows over the top activity's own (dialogs, popups), oldest first: those added after it,
     * and its own dialogs shown before it (in its onCreate), which Android puts above it too.
     */
    private List<View> windowsOver(View decor) {
        List<View> windows = WindowManagerGlobal.getInstance().getWindowViews();
        IBinder token = ((WindowManager.LayoutParams) decor.getLayoutParams()).token;
        List<View> over = new ArrayList<>();
        for (int i = 0; i < windows.size(); i++) {
            View window = windows.get(i);
            boolean own = token != null && token == ((WindowManager.LayoutParams) window.getLayoutParams()).token;
            if (window != decor && window.isShown() && (i > windows.indexOf(decor) || own)) {
                over.add(window);
            }
        }
        return over;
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
        for (int started = 0; next != null && started < MAX_SCREENS; started++) {
            Activity activity = show(next);
            if (activity != null) {
                launched.add(activity);
            }
            // The screen is drawn as it stands when the app starts the next one, or when the
            // start has ended on it; at least its first half second is let run. Where no new
            // screen came (another app's, or one that finished at once), the top one is drawn
            // unless another comes.
            idle(500, () -> false);
            idle(QUIET_MS, () -> pendingStart() != null);
            if (activity != null || pendingStart() == null) {
                draw(top());
            }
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
            destroy(done.stop());
        }
    }

    /**
     * Destroys a stopped screen. Android closes the windows it left open (a dialog under the
     * screen's token, a popup under its window's); Robolectric would keep them over the next one.
     */
    private void destroy(ActivityController<? extends Activity> done) {
        List<IBinder> tokens = Arrays.asList(done.get().getWindow().getAttributes().token,
                done.get().getWindow().getDecorView().getWindowToken());
        done.destroy();
        for (View window : new ArrayList<>(WindowManagerGlobal.getInstance().getWindowViews())) {
            IBinder token = ((WindowManager.LayoutParams) window.getLayoutParams()).token;
            if (token != null && tokens.contains(token)) {
                WindowManagerGlobal.getInstance().removeView(window, true);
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
            for (View window : WindowManagerGlobal.getInstance().getWindowViews()) {
                makeSurfaces(window);
                drawFrame(window);
            }
        }
        return true;
    }

    /**
     * A window that changed is drawn, as a phone draws a frame, so that what moves as it is drawn
     * goes on (a drawer that settles, a scroller). Robolectric draws none; nothing shows this one.
     */
    private static void drawFrame(View window) {
        if (window.isDirty() && window.getWidth() > 0 && window.getHeight() > 0) {
            Picture frame = new Picture();
            window.draw(frame.beginRecording(window.getWidth(), window.getHeight()));
            frame.endRecording();
        }
    }

    /**
     * A camera preview (a SurfaceView) that is shown gets its surface, as the window makes it on a
     * phone. A VideoView's shadow plays without one.
     */
    private void makeSurfaces(View view) {
        if (view instanceof SurfaceView && !(view instanceof VideoView) && view.isShown() && view.getWidth() > 0
                && surfaces.add((SurfaceView) view)) {
            ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((SurfaceView) view).getFakeSurfaceHolder();
            for (SurfaceHolder.Callback callback : new ArrayList<>(holder.getCallbacks())) {
                callback.surfaceCreated(holder);
                callback.surfaceChanged(holder, PixelFormat.OPAQUE, view.getWidth(), view.getHeight());
            }
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            makeSurfaces(((ViewGroup) view).getChildAt(i));
        }
    }

    private Intent pendingStart() {
        return shadowOf(app).peekNextStartedActivity();
    }

    /**
     * Shows the app's screen that the intent names, and returns it; returns null where another
     * app's screen answers it (the device's album or camera, or any other: printed only), or
     * where the screen finished in its onCreate.
     */
    private Activity show(Intent intent) throws Exception {
        ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
        if (info == null && intent.getComponent() == null) {
            if (!answer(intent)) {
                System.out.println("   another app opens " + intent);
            }
            return null;
        }
        if (info == null) {
            throw new IllegalStateException("no activity in the manifest answers " + intent
                    + " (Android would throw ActivityNotFoundException)");
        }
        Class<? extends Activity> type = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
        ActivityController<? extends Activity> before = stack.isEmpty() ? null : stack.get(stack.size() - 1);
        if (before != null && !topPaused) {
            before.pause();
        }
        topPaused = before != null;
        ActivityController<? extends Activity> current = Robolectric.buildActivity(type, intent).create();
        if (current.get().isFinishing()) {
            // Android neither starts, resumes nor pauses a screen that finishes in its onCreate: it
            // is destroyed, and the one beneath takes its result and comes back unless the app
            // started another.
            current.destroy();
            if (before != null && pendingStart() == null) {
                // A screen started for a result hands it to the one beneath, as on Android.
                try {
                    shadowOf(before.get()).receiveResult(intent,
                            shadowOf(current.get()).getResultCode(), shadowOf(current.get()).getResultIntent());
                } catch (RuntimeException notStartedForResult) {
                    // Started without a request code: no result to hand.
                }
                before.resume();
                topPaused = false;
            }
            return null;
        }
        current.start().postCreate(null).resume().visible().topActivityResumed(true);
        topPaused = false;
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

    /**
     * The device's album (ACTION_PICK, GET_CONTENT) and camera app (VIDEO_CAPTURE, IMAGE_CAPTURE),
     * also inside a chooser, answer the top screen's request: the album hands it the picked file
     * as an item of the media store, the camera writes it to EXTRA_OUTPUT where one is given, else
     * hands it the same way; with no file picked, the request is cancelled. Returns false for any
     * other request.
     */
    private boolean answer(Intent intent) throws IOException {
        Intent request = Intent.ACTION_CHOOSER.equals(intent.getAction())
                ? intent.<Intent>getParcelableExtra(Intent.EXTRA_INTENT) : intent;
        String action = request.getAction();
        boolean camera = MediaStore.ACTION_VIDEO_CAPTURE.equals(action) || MediaStore.ACTION_IMAGE_CAPTURE.equals(action);
        if (!camera && !Intent.ACTION_PICK.equals(action) && !Intent.ACTION_GET_CONTENT.equals(action)) {
            return false;
        }
        Intent result = null;
        Uri output = request.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        if (picked != null && camera && output != null) {
            try (OutputStream out = app.getContentResolver().openOutputStream(output)) {
                Files.copy(picked, out);
            }
            result = new Intent();
        } else if (picked != null) {
            result = new Intent().setData(mediaItem(picked));
        }
        System.out.println("   the device's " + (camera ? "camera" : "album") + " answers " + action + " with "
                + (result == null ? "a cancel" : picked));
        picked = null;
        // Its screen covers the top one, which takes the answer when it comes back.
        ActivityController<? extends Activity> requester = stack.get(stack.size() - 1);
        requester.pause().stop().restart();
        shadowOf(requester.get()).receiveResult(intent,
                result == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK, result);
        requester.resume();
        return true;
    }

    /** A copy of the file in the device's media store, as the album lists it: its content:// URI. */
    private Uri mediaItem(Path file) throws IOException {
        String type = URLConnection.guessContentTypeFromName(file.getFileName().toString());
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, file.getFileName().toString());
        values.put(MediaStore.MediaColumns.MIME_TYPE, type);
        Uri item = app.getContentResolver().insert(type != null && type.startsWith("video/")
                ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI : MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        try (OutputStream out = app.getContentResolver().openOutputStream(item)) {
            Files.copy(file, out);
        }
        return item;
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
        if (ShadowToast.shownToastCount() > toasts) {
            toasts = ShadowToast.shownToastCount();
            System.out.println("   toast: " + ShadowToast.getTextOfLatestToast());
        }
        synchronized (server.asked) {
            if (server.asked.size() > asked) {
                System.out.println("   asked: " + String.join(", ", server.asked.subList(asked, server.asked.size()))
                        .replace("/selectMe/", ""));
                asked = server.asked.size();
            }
        }
        // QQ's share screen, which hands the app no answer here.
        if (Tencent.lastShare() != null && Tencent.lastShare() != qqShare) {
            qqShare = Tencent.lastShare();
            System.out.println("   QQ shares: " + qqShare.getString("title") + " " + qqShare.getString("targetUrl"));
        }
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
