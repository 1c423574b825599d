/*
 * Opens the profile of whichever user row is tapped in the activity's list, using that row's user
 * id and role.
 */
package com.meltalin.fame.activity.profile;

import android.view.View;
import android.widget.AdapterView;

import com.meltalin.fame.api.UserApi;
import com.meltalin.fame.data.response.user.UserBasicInfoListResp;

class AttentionItemClickListener implements AdapterView.OnItemClickListener {
    final AttentionListActivity activity;

    AttentionItemClickListener(AttentionListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The tapped position is shifted down by one before the lookup, so list position 1 reads
        // adapter item 0. Rows without user data open nothing.
        UserBasicInfoListResp.UserShow data = (UserBasicInfoListResp.UserShow) activity.adapter
                .getItem(position - 1);
        if (data != null && data.userShow != null) {
            UserApi.openUserProfile(activity,
                    data.userShow.id, data.userShow.role);
        }
    }
}
