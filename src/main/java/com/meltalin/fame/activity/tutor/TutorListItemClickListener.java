/*
 * Opens the profile of the tutor whose row was tapped, shifting the list position by one to allow
 * for the pull header.
 */
package com.meltalin.fame.activity.tutor;

import android.view.View;
import android.widget.AdapterView;

import com.meltalin.fame.api.UserApi;
import com.meltalin.fame.data.response.tutor.TutorListResp;

class TutorListItemClickListener implements AdapterView.OnItemClickListener {
    final TutorListActivity activity;

    TutorListItemClickListener(TutorListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The list's pull header takes position 0, so row 1 is adapter item 0.
        TutorListResp.TutorListData tutor = activity.adapter.getItem(position - 1);
        // A row without display data opens nothing, since the profile needs its id.
        if (tutor != null && tutor.userShowJds != null) {
            UserApi.openTutorProfile(activity, tutor.userShowJds.id);
        }
    }
}
