/*
 * Drives the comment list for a talent along the app's own path. A bare activity launches the play
 * page through PlayDetailsLauncher, the play page's comments header starts RelatedCommentActivity,
 * and that screen loads its first page from the StubServerRule's server. The first test adds 22
 * comments so talent 2 has 25, then checks that the list holds 20, grows to 25 on pull-up, falls
 * back to 20 on pull-down, and that a row click starts the next screen with that comment's
 * details. The second test opens talent 4 and expects no rows and the empty view.
 */
package com.meltalin.fame.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.meltalin.fame.R;
import com.meltalin.fame.StubServerRule;
import com.meltalin.fame.util.PlayDetailsLauncher;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** All comments on a talent, opened from the "相关点评" header of the talent's play page. */
@RunWith(RobolectricTestRunner.class)
public class RelatedCommentActivityTest {

    @Rule
    public final StubServerRule api = new StubServerRule();

    @Test
    public void commentsComeTwentyAPageAndARowPlaysTheComment() throws Exception {
        api.signIn(6);
        // 22 older comments of 小美 on talent 2, besides the seed's three.
        for (long id = 101; id <= 122; id++) {
            // Each copy is taken deeply from comment 1, so changing its id, author and time leaves
            // comment 1 as it was; createTime follows the id, giving the 22 copies distinct times
            // from 101 to 122.
            JsonObject comment = api.server.state.comments.get(1L).deepCopy();
            comment.addProperty("id", id);
            comment.addProperty("userId", 5);
            comment.addProperty("createTime", id);
            api.server.state.comments.put(id, comment);
        }
        RelatedCommentActivity list = openComments(2);
        assertEquals("街舞即兴的点评", ((TextView) list.findViewById(R.id.actionbar_title)).getText().toString());
        // Of the 25 comments, page 1 holds 20, which leaves 5 for page 2.
        assertEquals(20, list.adapter.getCount());
        assertEquals("我也想学", list.adapter.getItem(0).title);

        // Pulled up: the next page is added; pulled down: page 1 again.
        list.onPullUpToRefresh(list.listView);
        // await polls until the asynchronous load lands: 20 + 5 = 25, and item 24 is the last row
        // of page 2.
        assertTrue(StubServerRule.await(() -> list.adapter.getCount() == 25));
        assertEquals("小美", list.adapter.getItem(24).relatedCommentUserShowJds.nickName);
        list.onPullDownToRefresh(list.listView);
        // A pull-down reloads page 1 and replaces the rows rather than adding to them, so the
        // count drops from 25 back to 20.
        assertTrue(StubServerRule.await(() -> list.adapter.getCount() == 20));

        ListView rows = list.listView.getRealListView();
        // Position 0 is the pull header; the first row is position 1.
        rows.performItemClick(null, 2, 2);
        Bundle next = shadowOf(list).getNextStartedActivity().getBundleExtra("bundle");
        assertEquals(1, next.getInt("playType"));
        assertEquals(2L, next.getLong("commentId"));
        assertEquals("李老师", next.getString("userName"));
    }

    @Test
    public void talentWithoutCommentsShowsTheEmptyView() throws Exception {
        api.signIn(6);
        RelatedCommentActivity list = openComments(4);
        assertEquals(0, list.adapter.getCount());
        assertEquals(View.VISIBLE, list.listView.getRealListView().getEmptyView().getVisibility());
    }

    /** Opens the talent's play page as its card does, taps its comments header, waits for page 1. */
    private RelatedCommentActivity openComments(long talentId) throws Exception {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        JsonObject talent = api.server.state.talents.get(talentId);
        // The talent's fields are read from the server state, and its picture and video paths get
        // the server url in front, so the play page receives addresses the server actually serves.
        PlayDetailsLauncher.startTalentPlay(home, talentId, talent.get("title").getAsString(),
                api.server.url() + talent.get("originalPic").getAsString(),
                api.server.url() + talent.get("originalVedio").getAsString(), talent.get("sorce").getAsInt(),
                talent.get("talentTypeId").getAsInt(), talent.get("nextTalentTypeId").getAsInt(),
                talent.get("userId").getAsLong(), "阿杰", 0);
        PlayDetailsActivity play = Robolectric.buildActivity(PlayDetailsActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        // The click only records the intent under Robolectric, so the list screen is built here
        // from the intent the play page started.
        play.findViewById(R.id.related_talent_comment_btn).performClick();
        Intent next = shadowOf(play).getNextStartedActivity();
        RelatedCommentActivity list = Robolectric.buildActivity(RelatedCommentActivity.class, next).setup().get();
        // The page field reads 2 once the first page has been received; waiting for it keeps
        // callers from reading the adapter before the load lands.
        assertTrue(StubServerRule.await(() -> list.page == 2));
        return list;
    }
}
