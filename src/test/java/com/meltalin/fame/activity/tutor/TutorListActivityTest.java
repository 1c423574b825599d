package com.meltalin.fame.activity.tutor;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.meltalin.fame.activity.profile.TutorProfileActivity;
import com.meltalin.fame.data.UserShowJds;
import com.meltalin.fame.data.response.tutor.TutorListResp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/** A row of the tutor list opens that tutor's profile. */
@RunWith(RobolectricTestRunner.class)
public class TutorListActivityTest {

    @Test
    public void rowOpensTheTutorProfile() {
        TutorListActivity activity = Robolectric.buildActivity(TutorListActivity.class).setup().get();
        TutorListResp.TutorListData tutor = new TutorListResp().new TutorListData();
        tutor.userShowJds = new UserShowJds();
        tutor.userShowJds.id = 42;
        tutor.userShowJds.nickName = "tutor";
        ArrayList<TutorListResp.TutorListData> rows = new ArrayList<TutorListResp.TutorListData>();
        rows.add(tutor);
        activity.adapter.setItems(rows);

        ListView list = activity.listView.getRealListView();
        // Position 0 is the pull header; the first row is position 1.
        list.performItemClick(null, 1, 1);

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(TutorProfileActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(42L, next.getLongExtra("user_id", 0));
    }
}
