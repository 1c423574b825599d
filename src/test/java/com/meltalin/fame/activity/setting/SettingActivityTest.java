/*
 * Walks the settings screen from home's left menu through its rows: help and about open web pages,
 * recommend shows a share panel, the VIP row has a mark, and there are the notification switch,
 * clearing the cache and logging out. Each screen after a click is found by the intent that
 * started it, through Steps.started, and built by hand when its content matters. The notification
 * and logout tests also sign in to chat through MesMsgManager and feed messages into EMChatManager
 * to see what the device does with them. Every test runs signed in as user 1.
 */
package com.meltalin.fame.activity.setting;

import static com.meltalin.fame.Steps.await;
import static com.meltalin.fame.Steps.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.meltalin.fame.R;
import com.meltalin.fame.StubServerRule;
import com.meltalin.fame.activity.BuyVipActivity;
import com.meltalin.fame.activity.HomeActivity;
import com.meltalin.fame.activity.account.WelcomeActivity;
import com.meltalin.fame.activity.splash.IndexActivity;
import com.meltalin.fame.api.AccountManager;
import com.meltalin.fame.activity.WebShowActivity;
import com.meltalin.fame.helper.MesMsgManager;
import com.meltalin.fame.prefs.UserPrefs;
import com.meltalin.fame.start.NewProcessRunner;
import com.meltalin.fame.util.CacheDirs;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.RandomAccessFile;
import java.time.Duration;
import java.util.Collections;

/** The settings screen, as the left menu opens it, and its rows. */
@RunWith(NewProcessRunner.class)
public class SettingActivityTest {

    @Rule
    public final StubServerRule api = new StubServerRule();
    private Application app;

    @Before
    public void signIn() {
        app = RuntimeEnvironment.getApplication();
        api.signIn(1);
    }

    @Test
    public void menuOpensSettingsWhoseRowsOpenTheirPages() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.menu_setting).performClick();
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class,
                started(home, SettingActivity.class)).setup().get();
        assertEquals("设置", ((TextView) settings.findViewById(R.id.actionbar_title)).getText().toString());

        settings.findViewById(R.id.help).performClick();
        Intent help = started(settings, WebShowActivity.class);
        // The help row opens WebShowActivity with the page's url and title as extras.
        assertEquals("http://static.example/system/fame/help.html", help.getStringExtra("url"));
        assertEquals("帮助", help.getStringExtra("title"));

        settings.findViewById(R.id.about).performClick();
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class,
                started(settings, AboutActivity.class)).setup().get();
        assertEquals("1.0", ((TextView) about.findViewById(R.id.version)).getText().toString());
        about.findViewById(R.id.user_rule_layout).performClick();
        assertEquals("http://static.example/system/fame/agreement.html",
                started(about, WebShowActivity.class).getStringExtra("url"));

        // Recommend: the simple share panel (WeChat, Moments, Weibo, QQ).
        settings.findViewById(R.id.recommend).performClick();
        PopupWindow share = shadowOf(app).getLatestPopupWindow();
        assertTrue(share.isShowing());
        // The share panel's grid holds four share targets.
        assertEquals(4, ((GridView) share.getContentView().findViewById(R.id.share_gridView)).getAdapter().getCount());
        share.dismiss();

        // The VIP row's mark shows until the VIP row was opened once.
        assertEquals(View.VISIBLE, settings.findViewById(R.id.buy_vip_flag).getVisibility());
        settings.findViewById(R.id.buy_vip).performClick();
        started(settings, BuyVipActivity.class);
        // The mark disappears once BuyVip was opened, and a freshly built settings screen also
        // hides it, so the fact that the row was seen is stored, not only held by the screen.
        assertEquals(View.GONE, settings.findViewById(R.id.buy_vip_flag).getVisibility());
        SettingActivity again = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals(View.GONE, again.findViewById(R.id.buy_vip_flag).getVisibility());
    }

    @Test
    public void notificationSwitchIsStoredAndSilencesChatInTheBackground() throws Exception {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.general).performClick();
        Intent intent = started(settings, NotifySwitchActivity.class);
        ActivityController<NotifySwitchActivity> notify =
                Robolectric.buildActivity(NotifySwitchActivity.class, intent).setup();
        // The controller is kept so that the screen's lifecycle can be driven later in the test.
        View switcher = notify.get().findViewById(R.id.switcher);

        // A tap on the switch's left half turns it off.
        tap(switcher, 2, 2);
        // The tap stores false under message_notification in the mes_message preferences; the
        // default of true makes a missing key fail.
        assertFalse(app.getSharedPreferences("mes_message", Context.MODE_PRIVATE)
                .getBoolean("message_notification", true));

        // With every screen in the background, a chat message now posts no notification.
        MesMsgManager.getInstance().login2("1", "1");
        // Pausing and stopping the only open screen puts the app in the background.
        notify.pause().stop();
        EMChatManager.getInstance().receiveMessage("2", "你好", Collections.emptyMap());
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The shadowed NotificationManager counts posted notifications, and none may have been
        // posted.
        assertEquals(0, shadowOf(manager).size());
    }

    /**
     * A down and an up at the same point and time make a tap; (2, 2) lies on the left half of any
     * switch wider than 4 pixels.
     */
    private static void tap(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void clearingTheCacheDeletesItsFoldersAndShowsZero() throws Exception {
        // Two files of 1536 KB each, one in the app's cache and one under the CacheDirs root, add
        // up to 3072 KB, which the screen shows as "3MB".
        File cached = new File(app.getCacheDir(), "image.cache");
        File stored = new File(CacheDirs.getCacheRoot(app), "voice.mp3");
        for (File file : new File[]{cached, stored}) {
            // setLength makes the file that size without writing any data into it.
            try (RandomAccessFile out = new RandomAccessFile(file, "rw")) {
                out.setLength(1536 * 1024);
            }
        }
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        TextView size = settings.findViewById(R.id.size);
        assertEquals("3MB", size.getText().toString());

        settings.findViewById(R.id.clear_cache).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.sure_btn).performClick();
        // The clearing runs asynchronously, so the test polls until the size text reads "0MB".
        await(() -> "0MB".equals(size.getText().toString()));
        assertFalse(cached.exists());
        assertFalse(stored.exists());
        // Opened again, the dialog says that nothing is left to clear.
        settings.findViewById(R.id.clear_cache).performClick();
        // Once the cache is empty, the clear row's dialog shows setting_no_clear_cache.
        assertEquals(app.getString(R.string.setting_no_clear_cache),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.content_tv)).getText().toString());
    }

    @Test
    public void logoutEndsTheSessionAndTheAppStartsAgainOnWelcome() throws Exception {
        // The token is read before logout so that the test can later check that its session was
        // removed from the server.
        String token = new UserPrefs(app).getToken();
        // The phone number is saved first so that the test can show logout keeps it.
        AccountManager.saveLoginPhone(app, "13800000001");
        MesMsgManager.getInstance().login2("1", "1");
        // Polls until the chat login has taken effect, which shows as a received message coming
        // back non-null.
        await(() -> EMChatManager.getInstance().receiveMessage("2", "在吗", Collections.emptyMap()) != null);
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();

        settings.findViewById(R.id.logout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.sure_btn).performClick();
        Intent welcome = started(settings, WelcomeActivity.class);
        // Welcome starts with NEW_TASK and CLEAR_TASK, which clears the task's existing screens.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, welcome.getFlags());
        assertTrue(settings.isFinishing());
        await(() -> !api.server.state.sessions.containsKey(token));
        assertEquals(0, new UserPrefs(app).getUserId());
        assertEquals("13800000001", AccountManager.getLoginPhone(app));
        // Logout also ends the chat session, so a received message now comes back null.
        assertNull(EMChatManager.getInstance().receiveMessage("2", "在吗", Collections.emptyMap()));

        // The splash is started again as on a fresh launch. The sleep and a four-second idle of
        // the main looper let its delayed start run, and with no user stored it goes to Welcome.
        IndexActivity index = Robolectric.buildActivity(IndexActivity.class).setup().get();
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        await(() -> shadowOf(index).peekNextStartedActivity() != null);
        started(index, WelcomeActivity.class);
    }
}
