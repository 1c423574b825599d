/*
 * Pops the top entry of the fragment back stack for every result, ignoring the operation code,
 * index and extras.
 */
package com.meltalin.fame.activity;

import android.os.Bundle;

import com.meltalin.fame.fragment.pk.FragmentResultListener;

class PkFragmentCallback implements FragmentResultListener {

    final PkActivity activity;
    final android.support.v4.app.FragmentManager fragment;

    PkFragmentCallback(PkActivity activity, android.support.v4.app.FragmentManager fragment) {
        this.activity = activity;
        this.fragment = fragment;
    }

    @Override
    public void onResult(int operate, int index, Bundle extras) {
        // popBackStack is asynchronous: the pop is queued and performed when the main thread
        // returns to its event loop, not before onResult returns.
        fragment.popBackStack();
    }
}
