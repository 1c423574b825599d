/*
 * Applies one page of tutors to the list screen. On success it advances the activity's page
 * counter and either replaces or appends rows, according to refresh. On failure it only ends the
 * refresh.
 */
package com.meltalin.fame.activity.tutor;

import com.meltalin.fame.callback.ResponseCallback;
import com.meltalin.fame.data.response.BaseResponse;
import com.meltalin.fame.data.response.tutor.TutorListResp;

import java.util.ArrayList;

class TutorListLoadCallback extends ResponseCallback {
    final TutorListActivity activity;
    final boolean refresh;

    TutorListLoadCallback(TutorListActivity activity, boolean refresh) {
        this.activity = activity;
        this.refresh = refresh;
    }

    @Override
    public void onSuccess(BaseResponse response) {
        // Incremented before the rows are applied, even when the page comes back empty, so the
        // next pull up asks for the page after this one.
        activity.page++;
        TutorListResp resp = (TutorListResp) response;

        ArrayList<TutorListResp.TutorListData> data = resp.data;
        if (data == null) {
            // A null data list is treated as empty, so a first page with no data clears the rows
            // instead of failing.
            data = new ArrayList<TutorListResp.TutorListData>();
        }

        // The first page replaces the rows; a later page is appended.
        if (refresh) {
            activity.adapter.setItems(data);
        } else {
            activity.adapter.addItems(data);
        }

        // Without this call the pull header or footer keeps showing its refresh state.
        activity.listView.onRefreshComplete();
    }

    @Override
    public void onFailure(int statusCode, String description) {
        // Failure only ends the refresh, leaving page and rows as they were.
        activity.listView.onRefreshComplete();
    }
}
