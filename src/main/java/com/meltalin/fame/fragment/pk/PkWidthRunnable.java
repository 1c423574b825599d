/*
 * Gives the two head-to-head halves equal widths once PkSelectFragment posts it. Each half gets
 * the screen width minus 30dp, halved; for a 1080px screen at density 3 that is (1080 - 90) / 2 =
 * 495px. It then posts ShowJudgeLayoutRunnable with that width.
 */
package com.meltalin.fame.fragment.pk;

import android.os.Handler;
import android.widget.RelativeLayout;

import com.meltalin.fame.util.DensityUtil;

class PkWidthRunnable implements Runnable {

    final PkSelectFragment fragment;

    PkWidthRunnable(PkSelectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // The posted run can happen after the fragment detaches, and then getActivity is null and
        // sizing is skipped.
        if (fragment.getActivity() != null) {
            int width = (DensityUtil.getScreenWidth(fragment.getActivity()) - DensityUtil.dpToPx(fragment.getActivity(), 30)) / 2;
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) fragment.firstLayout.getLayoutParams();
            params.width = width;
            fragment.firstLayout.setLayoutParams(params);
            RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) fragment.secondLayout.getLayoutParams();
            params2.width = width;
            fragment.secondLayout.setLayoutParams(params2);
            new Handler().post(new ShowJudgeLayoutRunnable(this, width));

        }
    }
}
