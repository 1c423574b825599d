/*
 * Skip control for a PK card: a click drops the top card from the fragment's drag layout.
 */
package com.meltalin.fame.fragment.pk;

import android.view.View;

class CardSkipClickListener implements View.OnClickListener {

    final PkShowFragment fragment;

    CardSkipClickListener(PkShowFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Dismisses the top card without setting videoFinished.
        fragment.dragLayout.dismissTopView();
    }
}
