package com.meltalin.fame.activity;

import android.os.Bundle;

import com.meltalin.fame.fragment.pk.FragmentResultListener;
import com.meltalin.fame.fragment.pk.SelectPerformerFragment;

class PkRoundCallback implements FragmentResultListener {
    final PkActivity pkActivity;
    final SelectPerformerFragment fragment;

    PkRoundCallback(PkActivity pkActivity, SelectPerformerFragment fragment) {
        this.pkActivity = pkActivity;
        this.fragment = fragment;
    }

    @Override
    public void onResult(int requestCode, int resultCode, Bundle data) {

        // Code 1 needs a non-null data bundle holding "which".
        if (requestCode == 1) {
            int selectedIndex = data.getInt("which");

            pkActivity.addTalentVoteFragment(selectedIndex);
        } else if (requestCode == 2) {
            // talentIndex is advanced before loadGroups, and hasNoGroup is checked after the
            // reload. If no group is left, checkAward fetches a new group for this fragment;
            // otherwise the group list comes back.
            pkActivity.talentIndex++;

            pkActivity.loadGroups();

            if (pkActivity.hasNoGroup()) {
                pkActivity.checkAward(fragment);
            } else {
                pkActivity.removeFragment(fragment);
                pkActivity.showGroupFragment();
            }

        }
    }

}
