/*
 * Applies one page of another user's talents to the fragment that asked for it. It advances that
 * fragment's page counter, and it ends the list refresh on success or failure.
 */
package com.meltalin.fame.fragment.list;

import com.meltalin.fame.callback.ResponseCallback;
import com.meltalin.fame.data.Talent;
import com.meltalin.fame.data.response.BaseResponse;
import com.meltalin.fame.data.response.talent.SearchTalentResp;

import java.util.ArrayList;

class OthersTalentSearchCallback extends ResponseCallback {

    final OthersTalentListFragment fragment;

    OthersTalentSearchCallback(OthersTalentListFragment fragment) {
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
            if (fragment.listView.isHeaderShown()) {
                fragment.adapter.setItems(talents);
            } else {
                fragment.adapter.addItems(talents);
            }
        }
        fragment.listView.onRefreshComplete();
    }

    @Override
    public void onFailure(int code, String reason) {
        fragment.listView.onRefreshComplete();
    }
}
