package com.meltalin.fame.activity;

import android.os.Bundle;

import com.meltalin.fame.fragment.pk.FragmentResultListener;

/**
 * Calls popBackStack() on the held fragment for every result. Request code, result code and data are all
 * ignored.
 */
class PkRefreshCallback implements FragmentResultListener {
    final PkActivity pkActivity;
    final android.support.v4.app.FragmentManager fragment;

    PkRefreshCallback(PkActivity pkActivity, android.support.v4.app.FragmentManager fragment) {
        this.pkActivity = pkActivity;
        this.fragment = fragment;
    }

    @Override
    public void onResult(int requestCode, int resultCode, Bundle data) {
        fragment.popBackStack();
    }

}
