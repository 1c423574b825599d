/*
 * Signs user 2 in on a stub server, opens a ReportDialog for a ReportReq of talent 1, and taps the
 * theft reason. The test waits for the success toast, then checks the report stored by the server:
 * the reporter is user 2, the reported user is 1, the talent is 1 and the reason type is 3.
 */
package com.meltalin.fame.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.meltalin.fame.StubServerRule;
import com.meltalin.fame.R;
import com.meltalin.fame.data.request.share.ReportReq;
import com.meltalin.fame.prefs.UserPrefs;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** A reason tapped in the report window reports the talent to the stub server. */
@RunWith(RobolectricTestRunner.class)
public class ReportDialogTest {

    @Rule
    public final StubServerRule api = new StubServerRule();

    @Test
    public void reasonTapReportsTheTalent() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The saved session makes the report request run as user 2.
        new UserPrefs(activity).saveSession(2, api.server.signIn(2));
        ReportDialog dialog = new ReportDialog(activity);
        // User 1's talent 1.
        dialog.showReport(new ReportReq(1, 2, 1));
        // The theft button maps to reasonType 3 in the stored report.
        dialog.getContentView().findViewById(R.id.theftBtn).performClick();
        // Waits at most 250 rounds of 20 ms, about five seconds, for any toast, idling the main
        // looper so the response callback can run.
        for (int i = 0; i < 250 && ShadowToast.getLatestToast() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals("举报成功", ShadowToast.getTextOfLatestToast());
        // The first stored report is the one this tap sent.
        JsonObject report = api.server.state.reports.get(0);
        assertEquals(2, report.get("userId").getAsLong());
        assertEquals(1, report.get("reportUserId").getAsLong());
        assertEquals(1, report.get("reportTalentId").getAsLong());
        assertEquals(3, report.get("reasonType").getAsInt());
    }
}
