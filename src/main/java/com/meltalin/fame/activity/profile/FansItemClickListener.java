/*
 * Opens the profile of the fan that is tapped in the fans list, using that user's id and role.
 */
package com.meltalin.fame.activity.profile;

import android.view.View;
import android.widget.AdapterView;

import com.meltalin.fame.api.UserApi;
import com.meltalin.fame.data.response.user.UserBasicInfoListResp;

class FansItemClickListener implements AdapterView.OnItemClickListener{
    final FansListActivity activity;

    FansItemClickListener(FansListActivity activity){
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The clicked position is one ahead of the adapter index, so a tap at position 1 reads
        // item 0. Rows with no item or no inner user are ignored.
        UserBasicInfoListResp.UserShow userShow = (UserBasicInfoListResp.UserShow) activity.adapter.getItem(position - 1);
        if(userShow != null && userShow.userShow != null){
            UserApi.openUserProfile(activity,userShow.userShow.id,userShow.userShow.role);
        }
    }
}
