/*
 * Opens the feedback screen from the settings' row and sends text through the action bar's right
 * button. Valid text is trimmed, stored on the stub server together with the user's id, and the
 * screen closes. Blank or overlong text only shows a toast, and nothing is stored.
 */
package com.meltalin.fame.activity.setting;

import static com.meltalin.fame.Steps.await;
import static com.meltalin.fame.Steps.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.TextView;

import com.meltalin.fame.R;
import com.meltalin.fame.StubServerRule;
import com.meltalin.fame.start.NewProcessRunner;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Feedback from the settings' feedback row. */
@RunWith(NewProcessRunner.class)
public class FeedBackActivityTest {

    @Rule
    public final StubServerRule api = new StubServerRule();
    private FeedBackActivity feedback;
    private EditText content;

    /**
     * Runs before each test, so every test starts signed in on a screen reached through the
     * settings row, not built directly.
     */
    @Before
    public void openFeedback() {
        api.signIn(1);
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.feedback).performClick();
        feedback = Robolectric.buildActivity(FeedBackActivity.class,
                started(settings, FeedBackActivity.class)).setup().get();
        content = feedback.findViewById(R.id.replace_content);
    }

    /**
     * Replaces the field's text and then taps send, so each call checks only the text it was
     * given.
     */
    private void send(String text) {
        content.setText(text);
        feedback.findViewById(R.id.actionbar_right_btn).performClick();
    }

    @Test
    public void feedbackReachesTheServerAndTheScreenCloses() throws Exception {
        send("  希望多一些舞蹈比赛  ");
        // The counter counts the raw text, spaces included: 9 characters plus 2 + 2 spaces make
        // 13, while the server gets the 9 trimmed ones.
        assertEquals("13/120", ((TextView) feedback.findViewById(R.id.replace_page_num)).getText().toString());
        // Sending is asynchronous, and the screen finishes only after the server answers.
        await(feedback::isFinishing);

        assertEquals("反馈成功，感谢您的建议", ShadowToast.getTextOfLatestToast());
        Object[] sent = api.server.state.feedback.get(0);
        // Each stored entry is an array holding the user's id and the trimmed text.
        assertEquals(1L, sent[0]);
        assertEquals("希望多一些舞蹈比赛", sent[1]);
    }

    @Test
    public void emptyOrOverlongFeedbackIsNotSent() throws Exception {
        // Text made only of spaces counts as empty.
        send("   ");
        assertEquals("反馈内容不能为空", ShadowToast.getTextOfLatestToast());
        // 121 characters is one over the 120 limit.
        send("好".repeat(121));
        assertEquals("反馈内容不能超过120个字", ShadowToast.getTextOfLatestToast());

        // The pause gives any request that was sent time to arrive, before the test checks that
        // none did.
        Thread.sleep(200);
        assertTrue(api.server.state.feedback.isEmpty());
        assertFalse(feedback.isFinishing());
    }
}
