/*
 * Forwards a click to the judge fragment's result listener as result code 3, with the fragment's
 * current mode and no extra data. Nothing happens when no listener is set.
 */
package com.meltalin.fame.fragment.pk;

import android.view.View;

class ActionClickListener implements View.OnClickListener {

    final PkJudgeFragment fragment;

    ActionClickListener(PkJudgeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        if (fragment.listener != null) {
            fragment.listener.onResult(3, fragment.mode, null);
        }
    }
}
