/*
 * Maps a fragment result's index to the next PK screen: 0 and 1 open the talent detail fragment
 * for that index, 2 opens the search fragment, and any other index does nothing. The operation
 * code and extras are ignored.
 */
package com.meltalin.fame.activity;

import android.os.Bundle;

import com.meltalin.fame.fragment.pk.FragmentResultListener;

class PkResultListener implements FragmentResultListener {

    final PkActivity activity;

    PkResultListener(PkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(int operate, int index, Bundle extras) {
        if (index == 0 || index == 1) {
            activity.showTalentDetailFragment(index);
        } else if (index == 2) {
            activity.showSearchFragment(index);
        }
    }
}
