/*
 * Runs PK sessions through the PkPlay helper over the stub server. A group intent opens
 * PkActivity, the test clock is advanced by the screen's own delay constants, and each step checks
 * which fragment is on top and what it shows. The tests cover the loading, performer-intro and
 * card stages, and the three ways a card leaves: skip, swipe and video end. They also follow a
 * round from the talent group to the judge group and on to a newly fetched group, the fall-back to
 * a talent list, a refused fetch, and the cases where the screen finishes at once.
 */
package com.meltalin.fame.activity;

import static com.meltalin.fame.activity.PkPlay.LOADING_MS;
import static com.meltalin.fame.activity.PkPlay.DISMISS_MS;
import static com.meltalin.fame.activity.PkPlay.JUDGE_RESULT_MS;
import static com.meltalin.fame.activity.PkPlay.PERFORMER_RESULT_MS;
import static com.meltalin.fame.activity.PkPlay.PERSON_MS;
import static com.meltalin.fame.activity.PkPlay.TOUCH_LOCK_MS;
import static com.meltalin.fame.activity.PkPlay.string;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.google.gson.JsonObject;
import com.meltalin.fame.R;
import com.meltalin.fame.StubServerRule;
import com.meltalin.fame.fragment.pk.PkLoadingFragment;
import com.meltalin.fame.fragment.pk.PkPersonFragment;
import com.meltalin.fame.fragment.pk.PkSelectFragment;
import com.meltalin.fame.fragment.pk.PkShowFragment;
import com.meltalin.fame.fragment.pk.SelectPerformerFragment;
import com.meltalin.fame.util.FileCache;
import com.meltalin.fame.view.PkDragLayout;
import com.meltalin.fame.view.VideoPlayView;

import android.widget.VideoView;
import org.robolectric.shadows.ShadowVideoView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** A PK session as home's play button starts it: loading screen, first performer, the cards. */
@RunWith(RobolectricTestRunner.class)
public class PkActivityTest {

    @Rule
    public final StubServerRule api = new StubServerRule();
    /**
     * Built fresh for each test around the rule's stub server; every start, tap and clock step
     * goes through it.
     */
    private PkPlay pk;

    @Before
    public void setUp() throws Exception {
        pk = new PkPlay(api);
    }

    @Test
    public void sessionShowsTheRoundThenTheFirstPerformerThenTheCards() throws Exception {
        // groupIntent carries what the screen needs to run a group session; a bare intent makes
        // the screen finish, as the last test shows.
        pk.start(pk.groupIntent());

        assertTrue(pk.top() instanceof PkLoadingFragment);
        assertEquals(string(R.string.pk_load_performer), pk.text(R.id.name));
        assertEquals("唱歌组", pk.text(R.id.talent));
        assertEquals(string(R.string.pk_load_performer_desc), pk.text(R.id.desc));

        // Advancing exactly LOADING_MS replaces the loading screen with the first performer's
        // intro.
        pk.play(LOADING_MS);
        assertTrue(pk.top() instanceof PkPersonFragment);
        assertEquals("小美", pk.text(R.id.name));
        assertEquals("民谣弹唱", pk.text(R.id.desc));

        pk.play(PERSON_MS);
        assertTrue(pk.top() instanceof PkShowFragment);
        // Three cards, one per performer of the group; the top card's desc gives its place as 1/3.
        assertEquals(3, pk.cards().getChildCount());
        assertEquals("民谣弹唱", pk.card(R.id.name));
        assertEquals(string(R.string.pk_performer) + " 1/3", pk.card(R.id.desc));
        assertEquals("小美", pk.headerText(R.id.name));
    }

    @Test
    public void skipSwipeAndVideoEndTakeTheTopCardOffAndIntroduceTheNext() throws Exception {
        pk.start(pk.groupIntent());
        // LOADING_MS plus PERSON_MS lands past the intro, with the cards showing.
        pk.play(LOADING_MS + PERSON_MS);
        PkDragLayout cards = pk.cards();
        // Every card's video gets ready; only the top one plays.
        for (int i = 0; i < cards.getChildCount(); i++) {
            VideoView video = ((VideoPlayView) cards.getChildAt(i).findViewById(R.id.video)).getVideoView();
            // Calls each video's prepared listener directly so that every card counts as ready.
            shadowOf(video).getOnPreparedListener().onPrepared(null);
        }
        pk.play(200);
        assertEquals(ShadowVideoView.START, shadowOf(pk.video()).getCurrentVideoState());
        // The child at index 0 is a different video from the playing one returned by pk.video(),
        // so this shows that a card below the top stays unstarted.
        assertNotEquals(ShadowVideoView.START, shadowOf(((VideoPlayView) cards.getChildAt(0).findViewById(R.id.video)).getVideoView()).getCurrentVideoState());

        pk.tap(R.id.skip);
        pk.play(DISMISS_MS);
        // Three cards minus the skipped one leaves two, and the next performer's intro comes
        // before the cards return.
        assertEquals(2, cards.getChildCount());
        assertTrue(pk.top() instanceof PkPersonFragment);
        assertEquals("阿杰", pk.text(R.id.name));
        assertEquals("流行金曲", pk.text(R.id.desc));
        pk.play(PERSON_MS);
        assertTrue(pk.top() instanceof PkShowFragment);
        assertEquals(string(R.string.pk_performer) + " 2/3", pk.card(R.id.desc));
        assertEquals("阿杰", pk.headerText(R.id.name));

        // Touches stay locked for 4 s after a card goes; a short swipe puts the card back.
        pk.play(TOUCH_LOCK_MS - PERSON_MS);
        // An 80-pixel swipe falls short of a dismiss: after DISMISS_MS the card count is still
        // two.
        pk.swipeLeft(80);
        pk.play(DISMISS_MS);
        assertEquals(2, cards.getChildCount());
        // At 150 pixels the card goes, and the last performer's intro follows.
        pk.swipeLeft(150);
        pk.play(DISMISS_MS);
        assertEquals(1, cards.getChildCount());
        assertEquals("大山", pk.text(R.id.name));
        assertTrue(pk.top() instanceof PkPersonFragment);
        // Waiting out the lock shows the last card, numbered 3/3.
        pk.play(TOUCH_LOCK_MS);
        assertEquals(string(R.string.pk_performer) + " 3/3", pk.card(R.id.desc));

        // Ends the top video by hand; with no card left after it, the round moves on to choosing
        // the best performer.
        shadowOf(pk.video()).getOnCompletionListener().onCompletion(null);
        pk.play(DISMISS_MS);
        assertTrue(pk.top() instanceof SelectPerformerFragment);
    }

    @Test
    public void aRoundRunsThroughTheTalentAndJudgeGroupsToANewGroup() throws Exception {
        pk.start(pk.groupIntent());
        pk.skipToPick();
        // Picks the first performer's card, then lets the result show for PERFORMER_RESULT_MS
        // before next is tapped.
        pk.view(R.id.first, R.id.select).performClick();
        pk.play(PERFORMER_RESULT_MS);
        pk.tap(R.id.next);
        pk.play(100);
        assertTrue(pk.top() instanceof PkLoadingFragment);
        assertEquals(string(R.string.pk_load_judge), pk.text(R.id.name));
        assertEquals("舞蹈", pk.text(R.id.talent));

        pk.skipToPick();
        assertTrue(pk.top() instanceof PkSelectFragment);
        pk.view(R.id.first, R.id.select).performClick();
        pk.play(JUDGE_RESULT_MS);
        pk.tap(R.id.next);
        // The next group comes from the server, so this polls instead of stepping a fixed time.
        pk.await(() -> pk.top() instanceof PkLoadingFragment);
        assertEquals(string(R.string.pk_load_performer), pk.text(R.id.name));
        assertEquals("唱歌组", pk.text(R.id.talent));
        // The first call handed out groups 1 and 2; the round's end fetched 3 and 4.
        assertEquals(4, api.server.state.pkGroups.size());
    }

    @Test
    public void anEmptyNewGroupFallsBackToTheTalentListAndARefusedRequestFinishes() throws Exception {
        // Without a talent type of two, a group is the judge round alone.
        api.server.state.talents.get(4L).addProperty("auditStatus", 1);
        api.server.state.talents.get(5L).addProperty("auditStatus", 1);
        Intent group = pk.groupIntent();
        pk.start(group);
        pk.skipToPick();
        pk.view(R.id.first, R.id.select).performClick();
        pk.play(JUDGE_RESULT_MS);
        // Every talent now is the signed-in user's own: no group to judge, but a talent list.
        for (JsonObject talent : api.server.state.talents.values()) {
            // Written into the stub server's state, so the next-group fetch sees every talent as
            // user 1's own.
            talent.addProperty("userId", 1);
        }
        pk.tap(R.id.next);
        pk.await(() -> pk.top() instanceof PkLoadingFragment);
        assertEquals(string(R.string.pk_load_comment), pk.text(R.id.name));
        pk.play(LOADING_MS);
        assertTrue(pk.top() instanceof PkShowFragment);
        // Numbering runs over the whole list, here four talents.
        assertEquals(string(R.string.pk_performer) + " 1/4", pk.card(R.id.desc));

        // Starting again with the same intent replays the judge round, this time with the
        // next-group fetch failing.
        pk.start(group);
        pk.skipToPick();
        pk.view(R.id.first, R.id.select).performClick();
        pk.play(JUDGE_RESULT_MS);
        // Every later call to the random-group endpoint fails with code 300000, so next cannot
        // load a group and the screen has to finish.
        api.server.on("/selectMe/pkGroup/getRandomPkGroup", call -> {
            throw new StubServer.ApiError(300000, "服务器忙");
        });
        pk.tap(R.id.next);
        pk.await(() -> pk.activity.isFinishing());
    }

    @Test
    public void theScreenFinishesWithoutSettingOrContentAndOnClose() throws Exception {
        // Without the group extras the screen is already finishing once setup returns.
        assertTrue(pk.start(new Intent(pk.app, PkActivity.class)).isFinishing());

        Intent group = pk.groupIntent();
        pk.start(group);
        assertFalse(pk.activity.isFinishing());
        // The action bar's left button closes the session.
        pk.activity.findViewById(R.id.actionbar_left_btn).performClick();
        assertTrue(pk.activity.isFinishing());

        // Removing the cached mes_setting entry makes even a full group intent finish at start.
        FileCache.getInstance(pk.app).remove("mes_setting");
        assertTrue(pk.start(group).isFinishing());
    }
}
