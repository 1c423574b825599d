/*
 * Decides what a tap on a ranking group header in RankListActivity does: block the collapse, start
 * a load, or let the list toggle the group.
 */
package com.meltalin.fame.activity;

import android.view.View;
import android.widget.ExpandableListView;

class GroupClickListener implements ExpandableListView.OnGroupClickListener {

    final RankListActivity activity;

    GroupClickListener(RankListActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v,
                                int groupPosition, long id) {
        // Returning true consumes the click, so the first group cannot be collapsed once it is
        // open.
        if (groupPosition == 0 && parent.isGroupExpanded(groupPosition)) {
            return true;
        }
        // A group with no cached response is fetched first, and returning true keeps the list from
        // expanding it empty; GroupLoadCallback expands it when data arrives.
        if (activity.talentResps.get(groupPosition) == null) {
            activity.requestRankList(groupPosition,
                    activity.selectedId, true, false);
            return true;
        }
        return false;
    }
}
