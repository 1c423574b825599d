/*
 * Applies one page of talents to a MeTalentListFragment. It advances the fragment's page counter,
 * then replaces or appends rows, and it ends the refresh of pullListView on success or failure.
 */
package com.meltalin.fame.fragment.list;

import com.meltalin.fame.callback.ResponseCallback;
import com.meltalin.fame.data.Talent;
import com.meltalin.fame.data.response.BaseResponse;
import com.meltalin.fame.data.response.talent.SearchTalentResp;

import java.util.ArrayList;

class TalentSearchCallback extends ResponseCallback {

    final MeTalentListFragment fragment;

    TalentSearchCallback(MeTalentListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(BaseResponse response) {
        // This is raised even when data is null. A failure leaves it unchanged, so the same page
        // is asked for again.
        fragment.pageNum++;

        SearchTalentResp resp = (SearchTalentResp) response;
        SearchTalentResp.Data data = resp.data;

        if (data != null) {
            ArrayList<Talent> talents = data.list;

            // A shown header means a pull-down reload, so the page replaces the rows; otherwise
            // the rows are appended.
            if (fragment.pullListView.isHeaderShown()) {
                fragment.adapter.setItems(talents);
            } else {
                fragment.adapter.addItems(talents);
            }
        }
        fragment.pullListView.onRefreshComplete();
    }

    @Override
    public void onFailure(int code, String reason) {
        fragment.pullListView.onRefreshComplete();
    }
}
