/*
 * Plays group and judge rounds up to their pick screens through PkPlay and checks what a pick
 * does. It looks at the result text and scores shown, the score and pick record written to the
 * stub server, and the review fragments reached from the result. Scores are read from the stub
 * server's talents or comments maps, and the pick record is the first entry of the group's picks
 * array. One test also tears the screen down while the score count is still running.
 */
package com.meltalin.fame.activity;

import static com.meltalin.fame.activity.PkPlay.JUDGE_RESULT_MS;
import static com.meltalin.fame.activity.PkPlay.PERFORMER_RESULT_MS;
import static com.meltalin.fame.activity.PkPlay.string;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ToggleButton;

import com.google.gson.JsonObject;
import com.meltalin.fame.R;
import com.meltalin.fame.StubServerRule;
import com.meltalin.fame.fragment.pk.PkJudgeFragment;
import com.meltalin.fame.fragment.pk.PkLoadingFragment;
import com.meltalin.fame.fragment.pk.PkPerformerFragment;
import com.meltalin.fame.fragment.pk.PkSelectFragment;
import com.meltalin.fame.fragment.pk.SelectPerformerFragment;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/** The picks that end a round: the best performer, the better judge comment, and their reviews. */
@RunWith(RobolectricTestRunner.class)
public class PkPickTest {

    @Rule
    public final StubServerRule api = new StubServerRule();
    private PkPlay pk;

    @Before
    public void setUp() throws Exception {
        pk = new PkPlay(api);
    }

    /**
     * Reads the select toggle inside the given card, to see which pick the review screen marks.
     */
    private boolean checked(int card) {
        return ((ToggleButton) pk.view(card, R.id.select)).isChecked();
    }

    /** The picks the server keeps with the round's group. */
    private JsonObject pick(long pkGroupId) {
        // Group IDs follow the order in which the server hands groups out, so a test's first
        // session reads group 1.
        return api.server.state.pkGroups.get(pkGroupId).getAsJsonArray("picks").get(0).getAsJsonObject();
    }

    /**
     * Reads the key sorce, under which the stub server's items carry their score.
     */
    private int score(java.util.Map<Long, JsonObject> items, long id) {
        return items.get(id).get("sorce").getAsInt();
    }

    @Test
    public void pickingTheBestPerformerCountsTheScoresUpVotesAndReviews() throws Exception {
        pk.start(pk.groupIntent());
        pk.skipToPick();
        assertTrue(pk.top() instanceof SelectPerformerFragment);
        assertEquals("小美", pk.text(R.id.first, R.id.name));
        assertEquals("流行金曲", pk.text(R.id.second, R.id.desc));
        assertEquals("大山", pk.text(R.id.third, R.id.name));

        pk.view(R.id.first, R.id.select).performClick();
        // Once one card is picked, the other select buttons stop taking clicks.
        assertFalse(pk.view(R.id.second, R.id.select).isClickable());
        pk.play(PERFORMER_RESULT_MS);
        // 民谣弹唱 had 8, the most: with the pick's point it is right.
        assertEquals(string(R.string.pk_select_right), pk.text(R.id.name));
        assertEquals(string(R.string.pk_select_performer_right_desc), pk.text(R.id.desc));
        // The count ends at 9 for the picked card, while the second card shows its unchanged 5.
        assertEquals("9分", pk.text(R.id.first, R.id.progress_text));
        assertEquals("5分", pk.text(R.id.second, R.id.progress_text));
        assertEquals(View.VISIBLE, pk.view(R.id.button_layout).getVisibility());
        assertEquals(9, score(api.server.state.talents, 3));
        JsonObject pick = pick(1);
        // The pick record names talent 3, with selectStatus 1 for a right pick.
        assertEquals(3, pick.get("id").getAsLong());
        assertEquals(1, pick.get("selectStatus").getAsInt());

        pk.tap(R.id.review);
        pk.play(100);
        assertTrue(pk.top() instanceof PkPerformerFragment);
        assertTrue(checked(R.id.first));
        assertFalse(checked(R.id.second));
        pk.view(R.id.first, R.id.comment).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("点评：民谣弹唱", shadowOf(dialog).getTitle().toString());
        dialog.dismiss();
        pk.view(R.id.second, R.id.review).performClick();
        // Reviewing the second card opens its play details screen.
        Intent play = shadowOf(pk.activity).getNextStartedActivity();
        assertEquals(PlayDetailsActivity.class.getName(), play.getComponent().getClassName());
        // Skip on the review returns to the pick screen, where next leads on to the judge round.
        pk.tap(R.id.skip);
        pk.play(100);
        assertTrue(pk.top() instanceof SelectPerformerFragment);

        pk.tap(R.id.next);
        pk.play(100);
        assertTrue(pk.top() instanceof PkLoadingFragment);
        assertEquals(string(R.string.pk_load_judge), pk.text(R.id.name));
    }

    @Test
    public void aWrongPickIsSentForThePickedCardAlsoWithTwoPerformers() throws Exception {
        pk.start(pk.groupIntent());
        pk.skipToPick();
        pk.view(R.id.second, R.id.select).performClick();
        pk.play(PERFORMER_RESULT_MS);
        // 流行金曲 had 5: with the pick's point still below 8.
        assertEquals("", pk.text(R.id.name));
        assertEquals(string(R.string.pk_select_performer_wrong_desc), pk.text(R.id.desc));
        assertEquals(4, pick(1).get("id").getAsLong());
        assertEquals(0, pick(1).get("selectStatus").getAsInt());
        // Talent 4's score goes from 5 to 6 even though the pick was wrong.
        assertEquals(6, score(api.server.state.talents, 4));

        // A type with two published talents of others gives a round of two.
        api.server.state.talents.get(5L).addProperty("auditStatus", 1);
        // This second session's group is 3, the next number the server hands out.
        pk.start(pk.groupIntent());
        pk.skipToPick();
        // With two performers, the third card is invisible.
        assertEquals(View.INVISIBLE, pk.view(R.id.third).getVisibility());
        pk.view(R.id.second, R.id.select).performClick();
        pk.play(PERFORMER_RESULT_MS);
        assertEquals(string(R.string.pk_select_performer_wrong_desc), pk.text(R.id.desc));
        JsonObject pick = pick(3);
        assertEquals(4, pick.get("id").getAsLong());
        // Talent 4 was already at 6 from the first pick, so this one brings it to 7.
        assertEquals(7, score(api.server.state.talents, 4));
    }

    @Test
    public void leavingDuringTheScoreCountEndsIt() throws Exception {
        // Built through a controller instead of pk.start, so the test can drive the activity's
        // lifecycle itself.
        ActivityController<PkActivity> screen = Robolectric.buildActivity(PkActivity.class, pk.groupIntent()).setup();
        pk.activity = screen.get();
        pk.skipToPick();
        pk.view(R.id.first, R.id.select).performClick();
        pk.play(200);
        // Destroys the activity mid-count, then plays past the count's end; the test passes if
        // nothing fails after the screen is gone.
        screen.pause().stop().destroy();
        pk.play(PERFORMER_RESULT_MS);
    }

    @Test
    public void pickingTheBetterJudgeCommentVotesForItAndReviews() throws Exception {
        // With no talent type of two, the server's group is the judge round alone.
        api.server.state.talents.get(4L).addProperty("auditStatus", 1);
        api.server.state.talents.get(5L).addProperty("auditStatus", 1);
        pk.start(pk.groupIntent());
        assertEquals(string(R.string.pk_load_judge), pk.text(R.id.name));
        assertEquals("舞蹈", pk.text(R.id.talent));
        pk.skipToPick();
        assertTrue(pk.top() instanceof PkSelectFragment);
        assertEquals("王老师", pk.text(R.id.first, R.id.name));
        assertEquals("动作再放开些", pk.text(R.id.second, R.id.desc));

        pk.view(R.id.first, R.id.select).performClick();
        pk.play(JUDGE_RESULT_MS);
        assertEquals(string(R.string.pk_select_right), pk.text(R.id.name));
        assertEquals(string(R.string.pk_select_judge_right_desc), pk.text(R.id.desc));
        // The second comment card is hidden on the result.
        assertEquals(View.GONE, pk.view(R.id.second).getVisibility());
        // Comment 1 now holds score 7, and pick record 1 names it with status 1.
        assertEquals(7, score(api.server.state.comments, 1));
        assertEquals(1, pick(1).get("id").getAsLong());
        assertEquals(1, pick(1).get("selectStatus").getAsInt());

        pk.tap(R.id.review);
        pk.play(100);
        assertTrue(pk.top() instanceof PkJudgeFragment);
        // The review marks judge1, the picked comment, and shows the performer that the comments
        // were about.
        assertTrue(checked(R.id.judge1));
        assertFalse(checked(R.id.judge2));
        assertEquals("阿杰", pk.text(R.id.performer, R.id.name));
        pk.view(R.id.judge2, R.id.review).performClick();
        Intent play = shadowOf(pk.activity).getNextStartedActivity();
        assertEquals(PlayDetailsActivity.class.getName(), play.getComponent().getClassName());
        pk.tap(R.id.skip);
        pk.play(100);
        assertTrue(pk.top() instanceof PkSelectFragment);
    }
}
