/*
 * Receives one page of the attention list and gives it to the activity's adapter. A refresh
 * replaces the rows and a load-more appends them; a null list is treated as empty. Success and
 * failure both stop the pull-to-refresh indicator.
 */
package com.meltalin.fame.activity.profile;

import com.meltalin.fame.callback.ResponseCallback;
import com.meltalin.fame.data.response.BaseResponse;
import com.meltalin.fame.data.response.user.UserBasicInfoListResp;

import java.util.ArrayList;

class AttentionListCallback extends ResponseCallback {
    final AttentionListActivity activity;
    final boolean refresh;

    AttentionListCallback(AttentionListActivity activity, boolean refresh) {
        this.activity = activity;
        this.refresh = refresh;
    }

    @Override
    public void onSuccess(BaseResponse response) {
        // The page counter moves on before the data is checked, so a page with no users still
        // advances the next request by one.
        activity.page++;
        UserBasicInfoListResp resp = (UserBasicInfoListResp) response;
        ArrayList<UserBasicInfoListResp.UserShow> list = resp.data;
        if (list == null) {
            list = new ArrayList<UserBasicInfoListResp.UserShow>();
        }
        if (refresh) {
            activity.adapter.setItems(list);
        } else {
            activity.adapter.addItems(list);
        }
        activity.listView.onRefreshComplete();
    }

    @Override
    public void onFailure(int statusCode, String description) {
        activity.listView.onRefreshComplete();
    }
}
