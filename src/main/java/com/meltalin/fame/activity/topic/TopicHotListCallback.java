/*
 * Receives a page of hot-list talents for TopicContentActivity. On success it advances the
 * activity's shared page counter, then either replaces the hot adapter's items (refresh) or
 * appends them. On both success and failure it ends the pull-to-refresh animation.
 */
package com.meltalin.fame.activity.topic;

import com.meltalin.fame.callback.ResponseCallback;
import com.meltalin.fame.data.response.BaseResponse;
import com.meltalin.fame.data.response.topic.TopicHotTalentListResp;

import java.util.ArrayList;

class TopicHotListCallback extends ResponseCallback {

    final TopicContentActivity activity;
    final boolean refresh;

    TopicHotListCallback(TopicContentActivity activity, boolean refresh) {
        this.activity = activity;
        this.refresh = refresh;
    }

    @Override
    public void onSuccess(BaseResponse response) {
        // page is advanced before the items are applied, so the next pull-up requests the
        // following page. The counter is also bumped by TopicNewListCallback.
        activity.page++;

        TopicHotTalentListResp result = (TopicHotTalentListResp) response;
        ArrayList<TopicHotTalentListResp.TopicHotTalent> list = result.data;

        if (refresh) {
            activity.hotAdapter.setItems(list);
        } else {
            activity.hotAdapter.addItems(list);
        }

        activity.listView.onRefreshComplete();
    }

    @Override
    public void onFailure(int errorCode, String errorMsg) {
        // On failure only the refresh indicator is reset; page is left as it was, so the same page
        // is requested again.
        activity.listView.onRefreshComplete();
    }
}
