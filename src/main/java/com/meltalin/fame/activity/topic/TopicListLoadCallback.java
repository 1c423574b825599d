/*
 * Receives a page of topics for TopicListActivity. On success it bumps the activity's page, then
 * replaces the adapter's items when refresh is true or appends them otherwise. Success and failure
 * both end the pull-to-refresh animation.
 */
package com.meltalin.fame.activity.topic;

import com.meltalin.fame.callback.ResponseCallback;
import com.meltalin.fame.data.TopicJds;
import com.meltalin.fame.data.response.BaseResponse;
import com.meltalin.fame.data.response.topic.TopicListResp;

import java.util.ArrayList;

class TopicListLoadCallback extends ResponseCallback {

    final TopicListActivity activity;
    final boolean refresh;

    TopicListLoadCallback(TopicListActivity activity, boolean refresh) {
        this.activity = activity;
        this.refresh = refresh;
    }

    @Override
    public void onSuccess(BaseResponse response) {
        // page is bumped first, so the next pull-up asks for the page after the one just received;
        // for example, after page 1 loads, page becomes 2.
        activity.page++;

        TopicListResp result = (TopicListResp) response;
        ArrayList<TopicJds> list = result.data;

        if (refresh) {
            activity.adapter.setItems(list);
        } else {
            activity.adapter.addItems(list);
        }

        activity.listView.onRefreshComplete();
    }

    @Override
    public void onFailure(int errorCode, String errorMsg) {
        activity.listView.onRefreshComplete();
    }
}
