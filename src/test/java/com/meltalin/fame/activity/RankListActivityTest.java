/*
 * Starts RankListActivity under Robolectric against the stub server and checks its expandable
 * list, where groups are weeks and children are talents ranked by score. Before starting, the
 * tests set each talent's createTime in the server state so that the talents fall in the current
 * week. Rows are built through the adapter's getChildView instead of being read from the screen,
 * and clicks go through performItemClick with flat list positions. Loads are real HTTP requests,
 * so each change is awaited with StubServerRule.await.
 */
package com.meltalin.fame.activity;

import static com.meltalin.fame.StubServerRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.meltalin.fame.R;
import com.meltalin.fame.StubServerRule;
import com.meltalin.fame.callback.HttpClient;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


/** Home's rank button opens the weekly rank of the stub server's talents. */
@RunWith(RobolectricTestRunner.class)
public class RankListActivityTest {

    /**
     * A fresh stub server per test, whose talents the tests edit before the activity loads them.
     */
    @Rule
    public final StubServerRule api = new StubServerRule();

    @Test
    public void weeksListTalentsByScoreAndARowOpensItsPlay() throws Exception {
        // The seed's published talents, made this week's, and one of them last week's.
        long now = System.currentTimeMillis();
        for (JsonObject talent : api.server.state.talents.values()) {
            talent.addProperty("createTime", now);
        }
        // Seven days back in milliseconds is 7 * 24 * 3600 * 1000 = 604,800,000, which moves
        // talent 6 into the previous week's group.
        api.server.state.talents.get(6L).addProperty("createTime", now - 7 * 24 * 3600 * 1000L);

        RankListActivity activity = start();
        ExpandableListView list = activity.groupList;
        // The adapter holds 11 groups, and the first is expanded on start.
        assertEquals(11, activity.adapter.getGroupCount());
        assertTrue(list.isGroupExpanded(0));
        // Published ones only, highest score first: 街舞即兴 12, 民谣弹唱 8, 摇滚现场 7, 流行金曲 5, 第一次唱歌 3.
        assertEquals(5, activity.adapter.getChildrenCount(0));
        View first = row(activity, 0, 0);
        // The first row's rank text is empty, while the fourth row shows "4".
        assertEquals("", text(first, R.id.talent_rank_top));
        assertEquals("街舞即兴", text(first, R.id.talent_name));
        assertEquals("阿杰", text(first, R.id.talent_author));
        assertEquals("投票：12", text(first, R.id.talent_votenum));
        View fourth = row(activity, 0, 3);
        assertEquals("4", text(fourth, R.id.talent_rank_top));
        assertEquals("流行金曲", text(fourth, R.id.talent_name));

        // getPackedPositionForChild(0, 0) packs group and child; getFlatListPosition turns that
        // into the list position performItemClick needs.
        list.performItemClick(first, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, 0)), 0);
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlayDetailsActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(2L, play.getBundleExtra("bundle").getLong("talentId"));

        // Last week opens with its own talents.
        list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(1)), 1);
        await(() -> list.isGroupExpanded(1));
        assertEquals(1, activity.adapter.getChildrenCount(1));
        assertEquals("魔术表演", text(row(activity, 1, 0), R.id.talent_name));
    }

    @Test
    public void filterReloadsThisWeekWithOneType() throws Exception {
        for (JsonObject talent : api.server.state.talents.values()) {
            talent.addProperty("createTime", System.currentTimeMillis());
        }
        RankListActivity activity = start();
        activity.findViewById(R.id.actionbar_right_btn).performClick();
        PopupWindow filter = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Choosing a type in the popup reloads this week with only that type, leaving one row.
        filter.getContentView().findViewById(R.id.dance).performClick();

        await(() -> activity.adapter.getChildrenCount(0) == 1);
        // selectedId holds the chosen type as a string, "2" for the dance choice.
        assertEquals("2", activity.selectedId);
        assertEquals("街舞即兴", text(row(activity, 0, 0), R.id.talent_name));
    }

    @Test
    public void refusedFirstLoadSaysSo() throws Exception {
        // Points the HTTP client at port 1 on loopback, where nothing listens, so the first load
        // is refused.
        System.setProperty(HttpClient.SERVER_SETTING, "http://127.0.0.1:1");
        RankListActivity activity = Robolectric.buildActivity(RankListActivity.class).setup().get();
        TextView progress = activity.findViewById(R.id.progress_text);
        await(() -> "加载失败".contentEquals(progress.getText()));
        assertEquals("加载失败", progress.getText().toString());
        // The switcher stays on child 0, where start() expects child 1 after a successful load.
        assertEquals(0, activity.switcher.getDisplayedChild());
    }

    /** Opens the rank as home does and waits for this week's rows, loaded a second later. */
    private RankListActivity start() throws InterruptedException {
        RankListActivity activity = Robolectric.buildActivity(RankListActivity.class).setup().get();
        // The first group's rows are awaited; the switcher is then on child 1, the list.
        await(() -> activity.adapter.getChildrenCount(0) > 0);
        assertEquals(1, activity.switcher.getDisplayedChild());
        return activity;
    }

    /** A row as the list draws it. */
    private static View row(RankListActivity activity, int group, int child) {
        // A null convertView makes the adapter inflate a fresh row; false marks it as not the last
        // child.
        return activity.adapter.getChildView(group, child, false, null, activity.groupList);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
