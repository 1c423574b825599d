/*
 * Drives the home screen against the stub server with a signed-in user and waits until the chat
 * layer accepts a message. It then backgrounds the screen and checks the notification that a
 * received message posts: its title, its sender-and-text line and the screen it opens. Turning
 * notices off through MesMsgManager and clearing the shade then leaves the next message
 * unannounced.
 */
package com.meltalin.fame.activity;

import static com.meltalin.fame.StubServerRule.await;
import static com.meltalin.fame.activity.chat.ChatUser.receive;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;

import com.easemob.chat.EMChatManager;
import com.meltalin.fame.StubServerRule;
import com.meltalin.fame.activity.splash.IndexActivity;
import com.meltalin.fame.helper.MesMsgManager;
import com.meltalin.fame.start.NewProcessRunner;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.Collections;

/** Home signs the user in to chat; messages that come while the app is away are notified. */
@RunWith(NewProcessRunner.class)
public class HomeChatTest {

    @Rule
    public final StubServerRule api = new StubServerRule();

    @Test
    public void homeMakesTheChatAccountSignsInAndNotifiesWhileAway() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Signed in before setup, so home starts with a user session on the stub server.
        api.signIn(1);
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        // No chat account yet: home makes one, then signs in, and messages reach the user.
        assertTrue(await(() -> EMChatManager.getInstance().receiveMessage("1001", "你好",
                Collections.singletonMap("type", "text")) != null));
        // Runs whatever home posted to the main thread while signing in, so the steps below see
        // its finished state.
        shadowOf(Looper.getMainLooper()).idle();

        // Pausing and stopping puts the app in the background, the state in which a received
        // message becomes a notification.
        home.pause().stop();
        receive("1001", "明天见", "type", "text", "fromUserName", "小林");
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        ShadowNotificationManager notifications = shadowOf(manager);
        // Only one message has arrived since going away, so the first notification is its notice.
        Notification shown = notifications.getAllNotifications().get(0);
        assertEquals("Fame", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("小林：明天见", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(IndexActivity.class.getName(),
                shadowOf(shown.contentIntent).getSavedIntent().getComponent().getClassName());

        // Switched off in the settings (NotifySwitchActivity's switch): no more notices.
        MesMsgManager.getInstance().setNotificationEnabled(false);
        // Clears the earlier notice so the size check below counts only what the third message
        // posts.
        manager.cancelAll();
        receive("1001", "在吗", "type", "text", "fromUserName", "小林");
        assertEquals(0, notifications.getAllNotifications().size());
    }
}
