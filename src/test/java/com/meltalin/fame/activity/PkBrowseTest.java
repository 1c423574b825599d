/*
 * Opens PkActivity on a talent list instead of a group and checks the cards it deals. It covers
 * the top card's author header with follow, unfollow and comment, swipes that move on to the next
 * author, numbering across the whole list as cards arrive in batches, and the group fetched once
 * the last card goes. Follow state is read back from the stub server's follows map for user 1.
 */
package com.meltalin.fame.activity;

import static com.meltalin.fame.activity.PkPlay.DISMISS_MS;
import static com.meltalin.fame.activity.PkPlay.LOADING_MS;
import static com.meltalin.fame.activity.PkPlay.string;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import android.widget.VideoView;

import com.meltalin.fame.R;
import com.meltalin.fame.StubServerRule;
import com.meltalin.fame.fragment.pk.PkLoadingFragment;
import com.meltalin.fame.fragment.pk.PkShowFragment;
import com.meltalin.fame.view.PkDragLayout;
import com.meltalin.fame.view.VideoPlayView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowVideoView;

import java.util.Set;

/** Browsing the talent list (a profile's PK button, or home when there is no PK group). */
@RunWith(RobolectricTestRunner.class)
public class PkBrowseTest {

    @Rule
    public final StubServerRule api = new StubServerRule();
    private PkPlay pk;

    @Before
    public void setUp() throws Exception {
        pk = new PkPlay(api);
    }

    /**
     * The IDs that user 1 follows on the stub server; the follow button's clicks should add 6 here
     * or remove it.
     */
    private Set<Long> myFollows() {
        return api.server.state.follows.get(1L);
    }

    @Test
    public void theTopCardsAuthorCanBeFollowedUnfollowedAndCommentedOn() throws Exception {
        pk.start(pk.talentListIntent());
        // A talent list opens with the comment loading text and no talent label.
        assertEquals(string(R.string.pk_load_comment), pk.text(R.id.name));
        assertEquals(View.GONE, pk.view(R.id.talent).getVisibility());
        pk.play(LOADING_MS);
        assertTrue(pk.top() instanceof PkShowFragment);
        // Three cards though the count says six: cards are dealt in batches while the numbering
        // counts the whole list.
        assertEquals(3, pk.cards().getChildCount());
        assertEquals("摇滚现场", pk.card(R.id.name));
        assertEquals(string(R.string.pk_performer) + " 1/6", pk.card(R.id.desc));
        assertEquals("大山", pk.headerText(R.id.name));

        assertEquals(string(R.string.attention), pk.headerText(R.id.attention));
        pk.header(R.id.attention).performClick();
        // Following goes through the server, so this waits both for the stored follow and for the
        // button to switch to the unfollow text.
        pk.await(() -> myFollows().contains(6L) && pk.headerText(R.id.attention).equals(string(R.string.attention_del)));
        pk.header(R.id.attention).performClick();
        pk.await(() -> !myFollows().contains(6L) && pk.headerText(R.id.attention).equals(string(R.string.attention)));

        pk.header(R.id.comment).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The comment dialog's title carries the top card's name.
        assertEquals("点评：摇滚现场", shadowOf(dialog).getTitle().toString());
        dialog.dismiss();

        // Swiped before its video ends, a card goes without a banner; one's own has no follow.
        pk.swipeLeft(150);
        pk.play(DISMISS_MS);
        assertTrue(pk.top() instanceof PkShowFragment);
        assertEquals("阿杰", pk.headerText(R.id.name));
        pk.swipeLeft(150);
        pk.play(DISMISS_MS);
        assertEquals("第一次唱歌", pk.card(R.id.name));
        assertEquals(View.GONE, pk.header(R.id.attention).getVisibility());
    }

    @Test
    public void cardsAreNumberedOverTheWholeListAndTheLastOneFetchesAGroup() throws Exception {
        for (long id = 3; id <= 6; id++) {
            // With talents 3 to 6 at status 1, only two remain in the list; both are dealt at once
            // and numbered 1/2.
            api.server.state.talents.get(id).addProperty("auditStatus", 1);
        }
        pk.start(pk.talentListIntent());
        pk.play(LOADING_MS);
        PkDragLayout cards = pk.cards();
        assertEquals(2, cards.getChildCount());
        assertEquals(string(R.string.pk_performer) + " 1/2", pk.card(R.id.desc));
        for (int i = 0; i < 2; i++) {
            VideoView video = ((VideoPlayView) cards.getChildAt(i).findViewById(R.id.video)).getVideoView();
            shadowOf(video).getOnPreparedListener().onPrepared(null);
        }
        // As in a group session, only the top card plays once all cards are ready.
        pk.play(200);
        assertEquals(ShadowVideoView.START, shadowOf(pk.video()).getCurrentVideoState());
        assertNotEquals(ShadowVideoView.START, shadowOf(((VideoPlayView) cards.getChildAt(0)
                .findViewById(R.id.video)).getVideoView()).getCurrentVideoState());

        // Seven talents come in batches of three, three and one.
        for (long id = 3; id <= 7; id++) {
            // With status 2 on talents 3 to 7, the list holds seven.
            api.server.state.talents.get(id).addProperty("auditStatus", 2);
        }
        pk.start(pk.talentListIntent());
        pk.play(LOADING_MS);
        // Six skips walk the cards from 1/7 to 6/7, crossing both batch edges, and the screen is
        // still open at 7/7.
        for (int i = 1; i < 7; i++) {
            assertEquals(string(R.string.pk_performer) + " " + i + "/7", pk.card(R.id.desc));
            pk.tap(R.id.skip);
            pk.play(DISMISS_MS);
        }
        assertEquals(string(R.string.pk_performer) + " 7/7", pk.card(R.id.desc));
        assertFalse(pk.activity.isFinishing());

        // Skipping the last card fetches a PK group, so the test polls for the loading screen
        // showing that group's talent.
        pk.tap(R.id.skip);
        pk.play(DISMISS_MS);
        pk.await(() -> pk.top() instanceof PkLoadingFragment);
        assertEquals("唱歌组", pk.text(R.id.talent));
    }
}
