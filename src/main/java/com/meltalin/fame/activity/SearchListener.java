/*
 * Applies a talent type chosen in the screening popup to RankListActivity: the choice becomes
 * selectedId and the first group is reloaded with refresh and cache clearing both on.
 */
package com.meltalin.fame.activity;

import com.meltalin.fame.view.TalentScreenPopupWindow;

class SearchListener implements TalentScreenPopupWindow.TalentSelectionListener {

    final RankListActivity activity;

    SearchListener(RankListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelected(String talentType) {
        // Stored first so later group loads started by GroupClickListener use the same type.
        activity.selectedId = talentType;
        activity.requestRankList(0, talentType, true, true);
    }
}
