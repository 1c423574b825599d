/*
 * Opens PkActivity's search fragment for every fragment result, passing the result's index through
 * and ignoring the operation code and extras.
 */
package com.meltalin.fame.activity;

import android.os.Bundle;

import com.meltalin.fame.fragment.pk.FragmentResultListener;

class PkTabListener implements FragmentResultListener {

    final PkActivity activity;

    PkTabListener(PkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(int operate, int index, Bundle extras) {
        activity.showSearchFragment(index);
    }
}
