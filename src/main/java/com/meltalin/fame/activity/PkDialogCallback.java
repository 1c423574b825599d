/*
 * Routes results from a PK show fragment back into PkActivity by operation code. Operation 3
 * carries a serialized detail under the key detail and adds it at the given index as a talent or
 * comment detail. Operation 0 uses the index: 0 opens the talent list, 1 the comment list, and any
 * other index refreshes this fragment's state and checks the award. Other operation codes are
 * ignored.
 */
package com.meltalin.fame.activity;

import android.os.Bundle;

import com.meltalin.fame.data.CommentDetailVo;
import com.meltalin.fame.data.TalentDetailVo;
import com.meltalin.fame.fragment.pk.FragmentResultListener;
import com.meltalin.fame.fragment.pk.PkShowFragment;

import java.io.Serializable;

class PkDialogCallback implements FragmentResultListener {

    final PkActivity activity;
    final PkShowFragment fragment;

    PkDialogCallback(PkActivity activity, PkShowFragment fragment) {
        this.activity = activity;
        this.fragment = fragment;
    }

    @Override
    public void onResult(int operate, int index, Bundle extras) {
        if (operate == 3) {
            // extras must be non-null for operation 3, since getSerializable is called on it
            // directly.
            Serializable data = extras.getSerializable("detail");
            // A missing detail, or one of any other class, adds nothing.
            if (data != null) {
                if (data instanceof TalentDetailVo) {
                    activity.addTalentDetail(index, (TalentDetailVo) data);
                } else if (data instanceof CommentDetailVo) {
                    activity.addCommentDetail(index, (CommentDetailVo) data);
                }
            }
        } else if (operate == 0) {
            if (index == 0) {
                activity.showTalentListFragment();
            } else if (index == 1) {
                activity.showCommentListFragment();
            } else {
                // The fragment's state is refreshed before checkAward runs on the same fragment.
                activity.refreshFragmentState(fragment);
                activity.checkAward(fragment);
            }
        }
    }
}
