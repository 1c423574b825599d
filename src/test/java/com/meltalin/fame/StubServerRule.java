package com.meltalin.fame;

import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;

import com.meltalin.fame.callback.HttpClient;
import com.meltalin.fame.prefs.UserPrefs;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.nio.file.Paths;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/** The stub API server from stubs/seed.json on a free port, with the app's server setting pointed at it. */
public class StubServerRule extends ExternalResource {

    public StubServer server;

    @Override
    protected void before() throws Exception {
        server = new StubServer(Paths.get("stubs/seed.json"), 0);
        System.setProperty(HttpClient.SERVER_SETTING, server.url());
        // The device (the host's part): its storage is mounted, and every sound and video plays, for 3 s.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
    }

    @Override
    protected void after() {
        System.clearProperty(HttpClient.SERVER_SETTING);
        server.stop();
    }

    /** Signs a seed user in at the server and stores the session as the app's login does. */
    public void signIn(long userId) {
        int role = server.state.users.get(userId).get("role").getAsInt();
        new UserPrefs(RuntimeEnvironment.getApplication()).saveSession(userId, server.signIn(userId), role);
    }

    /**
     * Runs the main looper with the wall clock (its delayed tasks and animations too) while the
     * app's requests take their real time, until the condition holds or five seconds have passed;
     * returns whether it holds.
     */
    public static boolean await(BooleanSupplier condition) throws InterruptedException {
        return await(5000, condition);
    }

    /** As await, for at most ms milliseconds: await(ms, () -> false) lets ms pass. */
    public static boolean await(long ms, BooleanSupplier condition) throws InterruptedException {
        boolean holds = condition.getAsBoolean();
        for (int i = 0; i < ms / 20 && !holds; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            holds = condition.getAsBoolean();
        }
        return holds;
    }
}
