/*
 * Receives a weekly rank response for one group of RankListActivity, stores it in the activity's
 * per-group cache, refreshes the adapter and expands that group.
 */
package com.meltalin.fame.activity;

import com.meltalin.fame.callback.ResponseCallback;
import com.meltalin.fame.data.response.BaseResponse;
import com.meltalin.fame.data.response.TalentWeekRankResp;

class GroupLoadCallback extends ResponseCallback {

    final RankListActivity activity;
    /**
     * refresh is false for the initial load started by RefreshTask, which advances the progress
     * switcher; clearCache, set by SearchListener, drops every cached group before the new one is
     * stored.
     */
    final boolean refresh, clearCache;
    final int groupIndex;

    GroupLoadCallback(RankListActivity activity,
                      boolean refresh, boolean clearCache, int groupIndex) {
        this.activity = activity;
        this.refresh = refresh;
        this.clearCache = clearCache;
        this.groupIndex = groupIndex;
    }

    @Override
    public void onError(int code, String msg) {
        // Only the initial load reports failure in the progress text; group loads with refresh set
        // fail without any visible change.
        if (!refresh) {
            activity.progressText.setText("加载失败");
        }
    }

    @Override
    public void onSuccess(BaseResponse response) {
        // On the initial load the switcher advances past the progress view and any earlier cache
        // is discarded.
        if (!refresh) {
            activity.switcher.showNext();
            activity.talentResps.clear();
        }
        if (clearCache) {
            activity.talentResps.clear();
        }
        TalentWeekRankResp talentResp = (TalentWeekRankResp) response;
        activity.talentResps.put(groupIndex, talentResp);
        activity.adapter.notifyDataSetChanged();
        activity.groupList.expandGroup(groupIndex);
    }
}
