/*
 * Handles one page of followed users' talents for TalentListFragment. On success it advances the
 * fragment's page counter and then either replaces the list (refresh) or appends to it (load
 * more). On success or failure it ends the pull-to-refresh animation.
 */
package com.meltalin.fame.fragment.dynamic;

import com.meltalin.fame.callback.ResponseCallback;
import com.meltalin.fame.data.Talent;
import com.meltalin.fame.data.response.BaseResponse;
import com.meltalin.fame.data.response.talent.SearchTalentResp;

import java.util.ArrayList;

class TalentCallback extends ResponseCallback {

    final TalentListFragment fragment;
    final boolean refresh;

    TalentCallback(TalentListFragment fragment, boolean refresh) {
        this.fragment = fragment;
        this.refresh = refresh;
    }

    @Override
    public void onSuccess(BaseResponse response) {
        // Bumped before the data check, so any successful reply, even one with null data, moves
        // the next pull-up to the following page.
        fragment.page++;
        SearchTalentResp.Data data = ((SearchTalentResp) response).data;
        if (data != null) {
            ArrayList<Talent> talents = data.list;
            if (refresh) {
                fragment.adapter.setItems(talents);
            } else {
                fragment.adapter.addItems(talents);
            }
        }
        fragment.listView.onRefreshComplete();
    }

    @Override
    public void onFailure(int statusCode, String errorMessage) {
        // Page and items stay as they were, and only the refresh indicator stops.
        fragment.listView.onRefreshComplete();
    }
}
