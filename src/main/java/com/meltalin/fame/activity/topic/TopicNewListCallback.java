/*
 * Receives a page of new-list talents for TopicContentActivity. On success it advances the
 * activity's page counter, then replaces the new adapter's items on a refresh or appends them
 * otherwise. Both outcomes end the pull-to-refresh animation.
 */
package com.meltalin.fame.activity.topic;

import com.meltalin.fame.callback.ResponseCallback;
import com.meltalin.fame.data.response.BaseResponse;
import com.meltalin.fame.data.response.topic.TopicNewTalentListResp;

import java.util.ArrayList;

class TopicNewListCallback extends ResponseCallback {

    final TopicContentActivity activity;
    final boolean refresh;

    TopicNewListCallback(TopicContentActivity activity,
            boolean refresh) {
        this.activity = activity;
        this.refresh = refresh;
    }

    @Override
    public void onSuccess(BaseResponse response) {
        // The page counter is shared with TopicHotListCallback and is bumped before the items are
        // applied, so a pull-up continues from the next page.
        activity.page++;

        TopicNewTalentListResp result = (TopicNewTalentListResp) response;
        ArrayList<TopicNewTalentListResp.TopicNewTalent> list = result.data;

        // On a refresh the list restarts with this page; otherwise the items are added after those
        // already loaded.
        if (refresh) {
            activity.newAdapter.setItems(list);
        } else {
            activity.newAdapter.addItems(list);
        }

        activity.listView.onRefreshComplete();
    }

    @Override
    public void onFailure(int errorCode, String errorMsg) {
        activity.listView.onRefreshComplete();
    }
}
