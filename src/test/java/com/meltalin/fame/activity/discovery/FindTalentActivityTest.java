/*
 * Opens FindTalentActivity with a search-setting id and title, as discovery does, and checks the
 * rows that the stub server sends back. start() waits until the adapter holds rows, then idles the
 * main looper for 100 ms. grid() reaches the inner GridView inside the pull-to-refresh wrapper.
 * The tests cover talent and comment rows and the PlayDetailsActivity bundle each one opens,
 * paging by pull-up, refused loads that keep what is shown, margin reset on reused cells, and
 * closing when no id is given.
 */
package com.meltalin.fame.activity.discovery;

import static com.meltalin.fame.ListSteps.pull;
import static com.meltalin.fame.StubServerRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.meltalin.fame.R;
import com.meltalin.fame.StubServerRule;
import com.meltalin.fame.activity.PlayDetailsActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** A discovery image opens the stub server's talents or comments of that search setting. */
@RunWith(RobolectricTestRunner.class)
public class FindTalentActivityTest {

    @Rule
    public final StubServerRule api = new StubServerRule();

    @Test
    public void talentsOfTheSettingAndATapOpensItsPlay() throws Exception {
        FindTalentActivity activity = start(4, "全部才艺");
        assertEquals("全部才艺", ((TextView) activity.findViewById(R.id.actionbar_title)).getText().toString());
        // The published talents of any type, highest score first.
        assertEquals(6, activity.adapter.getCount());
        View first = grid(activity).getChildAt(0);
        assertEquals("街舞即兴", text(first, R.id.talent_name));
        assertEquals("阿杰", text(first, R.id.player_name));

        // The click goes to the inner grid, whose item listener builds the play bundle.
        grid(activity).performItemClick(first, 0, 0);
        Bundle play = shadowOf(activity).getNextStartedActivity().getBundleExtra("bundle");
        assertEquals(2L, play.getLong("talentId"));
        // Talent rows carry playType -1; the comment test below expects 1.
        assertEquals(-1, play.getInt("playType"));
    }

    @Test
    public void aCommentOpensItsPlay() throws Exception {
        FindTalentActivity activity = start(2, "导师点评");
        // The published comments, highest score first: 节奏感很好 by 王老师 on talent 2.
        assertEquals(4, activity.adapter.getCount());
        View first = grid(activity).getChildAt(0);
        assertEquals("节奏感很好", text(first, R.id.talent_name));
        grid(activity).performItemClick(first, 0, 0);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlayDetailsActivity.class.getName(), next.getComponent().getClassName());
        Bundle play = next.getBundleExtra("bundle");
        assertEquals(1L, play.getLong("commentId"));
        assertEquals(2L, play.getLong("talentId"));
        assertEquals(1, play.getInt("playType"));
    }

    @Test
    public void pullUpAddsTheNextPageUntilTheLast() throws Exception {
        // Adds 15 copies of talent 6 (ids 100 to 114, "sorce" 1), giving 6 + 15 = 21 talents: 20
        // on page 1 and 1 on page 2.
        for (long id = 100; id < 115; id++) {
            // deepCopy gives each added talent its own JsonObject, so setting its id leaves talent
            // 6 and the other copies untouched.
            JsonObject talent = api.server.state.talents.get(6L).deepCopy();
            talent.addProperty("id", id);
            talent.addProperty("sorce", 1);
            api.server.state.talents.put(id, talent);
        }
        FindTalentActivity activity = start(4, "全部才艺");
        assertEquals(20, activity.adapter.getCount());

        // With false, the pull asks for the next page, as the page counter checked below shows.
        pull(activity.gridView, false);
        await(() -> activity.adapter.getCount() > 20);
        assertEquals(21, activity.adapter.getCount());
        assertEquals(2, activity.page);

        pull(activity.gridView, false);
        // Page 3 is empty: the counter still moves past 2, but no rows are added, so the count
        // stays 21.
        await(() -> activity.page > 2);
        assertEquals(21, activity.adapter.getCount());
    }

    @Test
    public void refusedLoadsKeepWhatWasShown() throws Exception {
        // A first successful visit, whose page 1 is the stored copy the next start falls back on.
        start(4, "全部才艺").finish();
        // The server no longer knows the setting: page 1 comes from the stored copy, once.
        api.server.state.searchSettings.remove(4L);
        FindTalentActivity activity = start(4, "全部才艺");
        assertEquals(6, activity.adapter.getCount());
        // With true, the pull reloads page 1; the refusal leaves the six stored rows.
        pull(activity.gridView, true);
        await(() -> !activity.gridView.isRefreshing());
        assertEquals(6, activity.adapter.getCount());
        // A refused next page leaves the page where it was.
        pull(activity.gridView, false);
        await(() -> !activity.gridView.isRefreshing());
        assertEquals(1, activity.page);

        // A cell reused for the other column keeps only that column's margin.
        GridView grid = grid(activity);
        // The cell built for position 0 is passed back as convertView for position 1, so the
        // adapter must reset the margins left from the other column.
        View reused = activity.adapter.getView(1, activity.adapter.getView(0, null, grid), grid);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) reused.findViewById(R.id.image).getLayoutParams();
        assertEquals(0, params.rightMargin);
        assertTrue(params.leftMargin > 0);
    }

    @Test
    public void withoutAnIdTheResultsClose() {
        // No "id" extra is given, so the activity finishes during setup.
        assertTrue(Robolectric.buildActivity(FindTalentActivity.class).setup().get().isFinishing());
    }

    /** Opens the results as discovery does and waits for page 1. */
    private static FindTalentActivity start(long id, String title) throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FindTalentActivity.class)
                .putExtra("id", id).putExtra("title", title);
        FindTalentActivity activity = Robolectric.buildActivity(FindTalentActivity.class, intent).setup().get();
        await(() -> activity.adapter.getCount() > 0);
        // Lets main-looper work posted within the next 100 ms run, so the grid has laid out its
        // cells before tests read them.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return activity;
    }

    private static GridView grid(FindTalentActivity activity) {
        // gridView is the pull-to-refresh wrapper; the real GridView inside it has the id
        // android.R.id.list.
        return activity.gridView.findViewById(android.R.id.list);
    }

    private static String text(View cell, int id) {
        return ((TextView) cell.findViewById(id)).getText().toString();
    }
}
