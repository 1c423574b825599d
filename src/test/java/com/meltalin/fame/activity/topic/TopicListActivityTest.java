/*
 * Checks TopicListActivity and TopicApi.openTopicById against the stub server. The list is opened
 * as callers open it, through TopicApi.openTopicList on a plain host activity, and built from the
 * recorded intent. A row's height is then compared with the screen width to check the image's
 * aspect, and a row click must start TopicContentActivity with the TopicJds as a serializable
 * extra. openTopicById must start that screen for a known id, and only show a toast for an unknown
 * one.
 */
package com.meltalin.fame.activity.topic;

import static com.meltalin.fame.StubServerRule.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.meltalin.fame.R;
import com.meltalin.fame.StubServerRule;
import com.meltalin.fame.api.TopicApi;
import com.meltalin.fame.data.TopicJds;
import com.meltalin.fame.util.DensityUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Home's and the menu's topic entries: the stub server's topics, and a topic from home's banner. */
@RunWith(RobolectricTestRunner.class)
public class TopicListActivityTest {

    @Rule
    public final StubServerRule api = new StubServerRule();

    @Test
    public void topicsAtTheirAspectAndARowOpensItsTopic() throws Exception {
        Activity menu = Robolectric.buildActivity(Activity.class).setup().get();
        TopicApi.openTopicList(menu);
        TopicListActivity activity = Robolectric.buildActivity(TopicListActivity.class,
                shadowOf(menu).getNextStartedActivity()).setup().get();
        // The topics arrive after setup returns, so the adapter is polled until it has rows.
        await(() -> activity.adapter.getCount() > 0);
        assertEquals(2, activity.adapter.getCount());
        ListView list = activity.listView.getRealListView();
        // Position 0 is the pull header. The seed's images are 320x160.
        View row = list.getAdapter().getView(2, null, list);
        // A 320x160 image is 2:1, so a row as wide as the screen should be half the screen width
        // tall; the delta of 1 allows for integer rounding.
        assertEquals(DensityUtil.getScreenWidth(activity) / 2,
                row.findViewById(R.id.topic_list_layout).getLayoutParams().height, 1);

        // Position 2 is the second topic, so the click must open 舞林大会.
        list.performItemClick(row, 2, 2);
        Intent topic = shadowOf(activity).getNextStartedActivity();
        assertEquals(TopicContentActivity.class.getName(), topic.getComponent().getClassName());
        assertEquals("舞林大会", ((TopicJds) topic.getSerializableExtra("topic")).title);
    }

    @Test
    public void bannerOpensItsTopicOrSaysThereIsNone() throws Exception {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        TopicApi.openTopicById(home, 1);
        await(() -> shadowOf(home).peekNextStartedActivity() != null);
        TopicJds topic = (TopicJds) shadowOf(home).getNextStartedActivity().getSerializableExtra("topic");
        assertEquals(1, topic.id);
        assertEquals("最美歌声", topic.title);

        TopicApi.openTopicById(home, 99);
        // The lookup of an unknown id answers with a toast only, so the wait watches the toast.
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("话题不存在", ShadowToast.getTextOfLatestToast());
        // The first intent was already taken above, so null here means the unknown id started
        // nothing.
        assertEquals(null, shadowOf(home).getNextStartedActivity());
    }
}
