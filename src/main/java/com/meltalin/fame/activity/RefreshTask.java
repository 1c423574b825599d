/*
 * Requests the first ranking group for the current selection as an initial load, with refresh and
 * clearCache both false, so GroupLoadCallback advances the progress switcher.
 */
package com.meltalin.fame.activity;

class RefreshTask implements Runnable {

    final RankListActivity activity;

    RefreshTask(RankListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.requestRankList(0, activity.selectedId, false, false);
    }
}
