/*
 * Checks SettingManager's loading of the server's settings and how SettingApi reports an error
 * status. setUp points MesApplication.appContext at the Robolectric application before the
 * singleton is used. The local await idles the main looper, then sleeps 20 ms, up to 500 times
 * (about 10 s), and fails with "no reply" if the condition never holds. Tests compare the
 * in-memory setting, the copy MesSetting.load reads back from storage, and the callback and
 * broadcast that follow a refused request.
 */
package com.meltalin.fame.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.meltalin.fame.StubServerRule;
import com.meltalin.fame.MesApplication;
import com.meltalin.fame.api.SettingApi;
import com.meltalin.fame.callback.ResponseCallback;
import com.meltalin.fame.data.MesSetting;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class SettingManagerTest {

    @Rule
    public final StubServerRule api = new StubServerRule();
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        MesApplication.appContext = app;
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        // Idling before sleeping lets callbacks already posted run before the first pause.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue("no reply", done.getAsBoolean());
    }

    @Test
    public void loadSettingKeepsTheServersSettings() throws Exception {
        SettingManager manager = SettingManager.getInstance();
        manager.loadSetting();
        // getSetting stays null until the reply has been handled.
        await(() -> manager.getSetting() != null);

        MesSetting setting = manager.getSetting();
        assertEquals("舞蹈", setting.getTalentType(2).name);
        assertEquals("民族舞", setting.getTalentType(2).subList.get(1).name);
        // get(2) is the third membership entry, expected to cost 298.
        assertEquals(298, setting.getMemberSettingList().get(2).money);
        // The ad image is expected as an absolute URL on the stub server's base URL.
        assertEquals(api.server.url() + "/files/open_ad.png", setting.getOpenScreenAd());

        // MesSetting.load reads the stored copy, so loadSetting must also have saved the settings,
        // with all 4 talent types.
        MesSetting stored = MesSetting.load(app);
        assertNotNull(stored);
        assertEquals(4, stored.talentType.size());
        assertEquals("年度会员", stored.getMemberSettingList().get(2).name);
    }

    @Test
    public void errorStatusReachesTheCallbackAsError() throws Exception {
        final int[] code = {0};
        // Not signed in: the server answers the token error.
        SettingApi.submitFeedback(app, "画面很好", new ResponseCallback() {
            @Override
            public void onError(int errorCode, String msg) {
                code[0] = errorCode;
            }
        });
        await(() -> code[0] != 0);

        // The status the server answered, 200000, reaches onError unchanged.
        assertEquals(200000, code[0]);
        // The same failure is broadcast with the bad-token action, and it is the first broadcast
        // sent.
        assertEquals("com.meltalin.fame.bad.token",
                shadowOf(app).getBroadcastIntents().get(0).getAction());
    }
}
