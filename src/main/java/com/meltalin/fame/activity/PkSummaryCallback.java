/*
 * Result listener that holds the activity and a FragmentManager. Its only action is popping the
 * back stack for request code 3, which returns the user to the fragment shown before it.
 */
package com.meltalin.fame.activity;

import android.os.Bundle;

import com.meltalin.fame.fragment.pk.FragmentResultListener;

class PkSummaryCallback implements FragmentResultListener {
    final PkActivity pkActivity;
    final android.support.v4.app.FragmentManager fragment;

    PkSummaryCallback(PkActivity pkActivity, android.support.v4.app.FragmentManager fragment) {
        this.pkActivity = pkActivity;
        this.fragment = fragment;
    }

    @Override
    public void onResult(int requestCode, int resultCode, Bundle data) {
        // Only request code 3 triggers popBackStack(). Other codes, result codes and data are ignored.
        if (requestCode == 3) {
            fragment.popBackStack();
        }

    }

}
