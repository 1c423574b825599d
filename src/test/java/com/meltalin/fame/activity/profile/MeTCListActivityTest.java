/*
 * Covers the list of one's own talents or comments, opened from one's own profile. The list has
 * three tabs, and each tab fragment carries talent_audit_status or comment_audit_status in its
 * arguments. The default tab has status 2, tc_audit shows status 1 and tc_refuse shows status 3.
 * rows finds a tab's real ListView by that status, row waits for a row's view, and items counts
 * rows without headers; delete swipes open a row's menu. Deletes are checked in
 * api.server.state.comments, and those helpers that are public are for other tests to reuse.
 */
package com.meltalin.fame.activity.profile;

import static com.meltalin.fame.activity.profile.Screens.await;
import static com.meltalin.fame.activity.profile.Screens.next;
import static com.meltalin.fame.activity.profile.Screens.profile;
import static com.meltalin.fame.activity.profile.Screens.started;
import static com.meltalin.fame.activity.profile.Screens.swipe;
import static com.meltalin.fame.activity.profile.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.meltalin.fame.ListSteps;
import com.meltalin.fame.R;
import com.meltalin.fame.StubServerRule;
import com.meltalin.fame.activity.PlayDetailsActivity;
import com.meltalin.fame.activity.publish.ShareActivity;
import com.meltalin.fame.data.Comment;
import com.meltalin.fame.fragment.list.MeCommentListFragment;
import com.meltalin.fame.util.BroadcastUtil;
import com.meltalin.fame.view.pulltorefresh.PullToRefreshSwipeMenuListView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** One's own talents and comments, from the profile's "more": three tabs by audit status, swipe to delete. */
@RunWith(RobolectricTestRunner.class)
public class MeTCListActivityTest {

    @Rule
    public final StubServerRule api = new StubServerRule();

    @Test
    public void talentTabsShowPublishedUnderReviewAndRefused() throws Exception {
        MeTCListActivity list = open(R.id.profile_talent_btn);
        assertEquals("我的才艺", text(list, R.id.actionbar_title));
        // Index 0 is the first talent; row skips the pull header itself.
        assertEquals("第一次唱歌", text(row(list, 2, 0), R.id.talent_title));

        list.findViewById(R.id.tc_audit).performClick();
        assertEquals("审核中的舞蹈", text(row(list, 1, 0), R.id.talent_title));

        list.findViewById(R.id.tc_refuse).performClick();
        View refused = row(list, 3, 0);
        assertEquals("未通过的小品", text(refused, R.id.talent_title));
        assertEquals("才艺由于视频不清晰未通过审核", text(refused, R.id.talent_refuse_cause));
    }

    @Test
    public void swipingACommentOffersDelete() throws Exception {
        MeTCListActivity list = open(R.id.profile_comment_btn);
        assertEquals("我的点评", text(list, R.id.actionbar_title));
        assertEquals("我也想学", text(row(list, 2, 0), R.id.comment_title));

        delete(list, 2);
        ListView rows = rows(list, 2);
        await(() -> items(rows) == 0);
        // Comment 4 was the one row of the published tab, and the server no longer holds it.
        assertFalse(api.server.state.comments.containsKey(4L));
    }

    @Test
    public void aRefusedDeleteKeepsTheRowAndSaysWhy() throws Exception {
        MeTCListActivity list = open(R.id.profile_comment_btn);
        list.findViewById(R.id.tc_refuse).performClick();
        assertEquals("未通过的点评", text(row(list, 3, 0), R.id.comment_title));
        // Meanwhile the comment has passed to someone else on the server.
        api.server.state.comments.get(6L).addProperty("userId", 2);

        // The server now refuses the delete, so the list keeps its single row and shows the
        // server's reason as a toast.
        delete(list, 3);
        await(() -> "只能删除自己的点评".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, items(rows(list, 3)));
    }

    @Test
    public void aTappedTalentOpensAndItsDeleteThereRemovesIt() throws Exception {
        MeTCListActivity list = open(R.id.profile_talent_btn);
        // Called only to wait until the published tab has drawn its rows.
        row(list, 2, 0);
        ListView released = rows(list, 2);
        // Position 1 is the first talent, since position 0 is the pull header; it is talent 1.
        released.performItemClick(released.getChildAt(1), 1, 1);
        Intent play = started(list);
        assertEquals(PlayDetailsActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(1L, play.getBundleExtra("bundle").getLong("talentId"));

        // What the play page announces after deleting the talent.
        BroadcastUtil.sendActionWithInt(list, "com.meltalin.fame.publish.video", "type", 6);
        // The broadcast sent above makes the list drop the talent, leaving no items.
        await(() -> items(released) == 0);
    }

    @Test
    public void twoQuickDeletesEachRemoveTheirOwnRow() throws Exception {
        // Two copies of comment 4 (ids 40 and 41) give the published tab three rows and the server
        // eight comments; after both deletes the server holds six.
        for (long id = 40; id <= 41; id++) {
            JsonObject copy = api.server.state.comments.get(4L).deepCopy();
            copy.addProperty("id", id);
            copy.addProperty("title", "点评" + id);
            api.server.state.comments.put(id, copy);
        }
        MeTCListActivity list = open(R.id.profile_comment_btn);
        ListView rows = rows(list, 2);
        await(() -> items(rows) == 3);
        // Position 3 is the third row (position 0 is the header); it is the row that must survive
        // both deletes.
        String third = ((Comment) rows.getAdapter().getItem(3)).title;

        MeCommentListFragment published = null;
        for (Fragment tab : list.getSupportFragmentManager().getFragments()) {
            // The published comment tab is the fragment whose comment_audit_status is 2.
            if (tab instanceof MeCommentListFragment && tab.getArguments().getInt("comment_audit_status") == 2) {
                published = (MeCommentListFragment) tab;
            }
        }
        // The delete button of the first row, then of the second, before the screen has the first answer.
        published.onMenuItemClick(0, null, 0);
        // Polls for up to 250 × 20 ms, that is 5 s, until the server drops to seven comments, so
        // the first delete has reached the server before the second tap.
        for (int i = 0; i < 250 && api.server.state.comments.size() > 7; i++) {
            Thread.sleep(20);
        }
        published.onMenuItemClick(1, null, 0);
        await(() -> api.server.state.comments.size() == 6 && items(rows) == 1);
        // The one row left is the third, so neither delete removed the other's row.
        assertEquals(third, ((Comment) rows.getAdapter().getItem(1)).title);
    }

    @Test
    public void aPageWithNoDataEndsThePull() throws Exception {
        MeTCListActivity list = open(R.id.profile_talent_btn);
        ListView rows = rows(list, 2);
        await(() -> items(rows) == 1);
        // A null answer makes the next page come back with no data; the pull must still stop
        // refreshing.
        api.server.on("/selectMe/talent/getPageBySearch", call -> null);

        // The real ListView sits two levels below the pull-to-refresh widget.
        PullToRefreshSwipeMenuListView pull = (PullToRefreshSwipeMenuListView) rows.getParent().getParent();
        ListSteps.pull(pull, true);
        await(() -> !pull.isRefreshing());
    }

    private MeTCListActivity open(int moreButton) throws Exception {
        api.signIn(1);
        // Profile of user 1 while signed in as user 1, so this is one's own page and the talent
        // and comment buttons open MeTCListActivity.
        ProfileActivity page = profile(1, 2, ProfileActivity.class);
        await(() -> page.nickName != null);
        page.findViewById(moreButton).performClick();
        return next(page, MeTCListActivity.class);
    }

    /**
     * The list that the share page's 完成 opens after a publish (ShareActivity, started with that
     * intent): one's own talents or comments.
     */
    public static MeTCListActivity completed(Intent share) {
        ShareActivity page = Robolectric.buildActivity(ShareActivity.class, share).setup().get();
        page.findViewById(R.id.complete).performClick();
        // The list is built from whatever intent the share page started next; its class is not
        // checked here.
        return Robolectric.buildActivity(MeTCListActivity.class, shadowOf(page).getNextStartedActivity())
                .setup().get();
    }

    /** The list of the tab whose fragment shows that audit status. */
    public static ListView rows(MeTCListActivity list, int auditStatus) throws Exception {
        // A one-element array lets the lambda store the fragment it finds.
        Fragment[] tab = new Fragment[1];
        await(() -> {
            for (Fragment fragment : list.getSupportFragmentManager().getFragments()) {
                // Only tabs with a view count. The status key is chosen by which argument the
                // fragment carries, so talent and comment tabs are found by the same code; if
                // several match, the last one wins.
                if (fragment.getView() != null && fragment.getArguments().getInt(
                        fragment.getArguments().containsKey("talent_audit_status")
                                ? "talent_audit_status" : "comment_audit_status") == auditStatus) {
                    tab[0] = fragment;
                }
            }
            return tab[0] != null;
        });
        PullToRefreshSwipeMenuListView pull = tab[0].getView().findViewById(R.id.pull_swipe_listview);
        return pull.getRealListView();
    }

    public static int items(ListView rows) {
        // Header views count in the adapter, so one talent plus the pull header gives a count of 2
        // and one item.
        return rows.getAdapter().getCount() - rows.getHeaderViewsCount();
    }

    /** A row's own view, once the tab's list has it (position 0 is the pull header). */
    public static View row(MeTCListActivity list, int auditStatus, int index) throws Exception {
        ListView rows = rows(list, auditStatus);
        // index + 1 children are needed because child 0 is the header; a row's child 0 is its
        // content and child 1 its swipe menu.
        await(() -> rows.getChildCount() > index + 1);
        return ((ViewGroup) rows.getChildAt(index + 1)).getChildAt(0);
    }

    /** Swipes the first row to the left and taps the delete button that shows. */
    private static void delete(MeTCListActivity list, int auditStatus) throws Exception {
        ListView rows = rows(list, auditStatus);
        ViewGroup row = (ViewGroup) rows.getChildAt(1);
        // The finger goes down at 80% of the list's width, level with the middle of the first row,
        // and moves 300 px left.
        swipe(rows, rows.getWidth() * 0.8f, row.getTop() + row.getHeight() / 2f, -300, 0);
        // Idling the main looper for 300 ms lets the row finish its open scroll before it is
        // measured.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        ViewGroup menu = (ViewGroup) row.getChildAt(1);
        // The row must have scrolled by exactly the menu's width, so the menu is fully open before
        // its first button is tapped.
        assertEquals(menu.getWidth(), row.getScrollX());
        menu.getChildAt(0).performClick();
    }
}
