/*
 * Drives a tutor's profile page through Robolectric against the stub server that StubServerRule
 * runs, always signed in as user 1. Each test opens the page through Screens.profile and then
 * polls with await until the asynchronous answers have filled the views, because reading the views
 * earlier would find them empty. The tests cover the bio's collapse toggle, the first comment, the
 * photo strip and its full-size carousel, a comment request that is stored only once, and the
 * message shown when the tutor has no photos.
 */
package com.meltalin.fame.activity.profile;

import static com.meltalin.fame.activity.profile.Screens.await;
import static com.meltalin.fame.activity.profile.Screens.profile;
import static com.meltalin.fame.activity.profile.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.meltalin.fame.R;
import com.meltalin.fame.StubServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A tutor's page: the header, the bio, the achievement photos, the comments and "求点评". */
@RunWith(RobolectricTestRunner.class)
public class TutorProfileActivityTest {

    /**
     * The rule's server state is read after the clicks, for example its seekings list, to see what
     * reached the server.
     */
    @Rule
    public final StubServerRule api = new StubServerRule();

    @Test
    public void showsBioCommentsAndPhotosThatOpenFullSize() throws Exception {
        api.signIn(1);
        TutorProfileActivity page = profile(2, 3, TutorProfileActivity.class);
        RecyclerView photos = page.findViewById(R.id.recyclerview_horizontal);
        ViewGroup comments = page.findViewById(R.id.tutor_comment_layout);
        // The photo adapter and the comment rows arrive separately, so the test waits for both
        // before it reads any text.
        await(() -> photos.getAdapter() != null && comments.getChildCount() > 0);

        assertEquals("王老师", text(page, R.id.tutor_user_name));
        assertEquals("导师简介", text(page, R.id.tutor_info_title));
        TextView bio = page.findViewById(R.id.tutor_info_content);
        assertTrue(bio.getText().toString().startsWith("从事声乐教学十五年"));
        // The bio starts collapsed to two lines, and each tap on the button flips it, so two taps
        // must bring it back to exactly 2.
        assertEquals(2, bio.getMaxLines());
        page.findViewById(R.id.tutor_info_btn).performClick();
        assertTrue(bio.getMaxLines() > 2);
        page.findViewById(R.id.tutor_info_btn).performClick();
        assertEquals(2, bio.getMaxLines());
        assertEquals("节奏感很好", text(comments.getChildAt(0), R.id.comment_title));

        // The seeded tutor has three photos. A tap on the second one, at adapter position 1, opens
        // the carousel on it, so the counter reads 1 + 1 = 2 over the count 3, "2/3".
        assertEquals(3, photos.getAdapter().getItemCount());
        await(() -> photos.findViewHolderForAdapterPosition(1) != null);
        photos.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tutor_achievement_pic).performClick();
        // The carousel is a PopupWindow, so it is found through the application's shadow as the
        // latest popup shown.
        PopupWindow carousel = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(carousel.isShowing());
        View pages = carousel.getContentView();
        assertEquals("2/3", text(pages, R.id.show_current_num_text));
        // The pager lays out its picture view later, so the test waits for it, and a tap on the
        // picture closes the popup.
        await(() -> pages.findViewById(R.id.picture) != null);
        pages.findViewById(R.id.picture).performClick();
        assertFalse(carousel.isShowing());
    }

    @Test
    public void askingForACommentIsSentOnceInThreeDays() throws Exception {
        api.signIn(1);
        TutorProfileActivity page = profile(2, 3, TutorProfileActivity.class);
        ViewGroup buttons = page.findViewById(R.id.tutor_common_layout);
        // The ask button is the first child of the second group in the button row, and the text
        // assertion guards that layout.
        View ask = ((ViewGroup) buttons.getChildAt(1)).getChildAt(0);
        assertEquals("求点评", ((TextView) ask).getText().toString());

        ask.performClick();
        // The first tap shows the success toast and stores one seeking, whose seekUserId is the
        // tutor's id, 2.
        await(() -> "求点评成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, api.server.state.seekings.size());
        assertEquals(2, api.server.state.seekings.get(0).get("seekUserId").getAsLong());

        // A second tap shows the waiting prompt instead, and the server still holds one seeking,
        // so no second request was stored.
        ask.performClick();
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        assertEquals("导师已经收到你的点评，耐心等待导师回复噢！", text(prompt.getWindow().getDecorView(), R.id.content_tv));
        assertEquals(1, api.server.state.seekings.size());
    }

    @Test
    public void noPhotosSaysSo() throws Exception {
        api.signIn(1);
        // User 3 has no achievement photos in the seed, so the abnormal layout turns visible and
        // shows its message.
        TutorProfileActivity page = profile(3, 3, TutorProfileActivity.class);
        View none = page.findViewById(R.id.achievement_abnormal_layout);
        await(() -> none.getVisibility() == View.VISIBLE);
        assertEquals("导师成就没发布", text(page, R.id.achievement_abnormal_text));
    }
}
