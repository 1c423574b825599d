/*
 * Toggles following of the user shown on the top card. It reads the user id and follow state
 * cached on the follow button and calls the remove or add API. The matching callback then updates
 * the button once the request succeeds.
 */
package com.meltalin.fame.fragment.pk;

import android.util.Pair;
import android.view.View;

import com.meltalin.fame.api.AttentionApi;

class AttentionClickListener implements View.OnClickListener {

    final PkShowFragment fragment;

    AttentionClickListener(PkShowFragment fragment) {
        this.fragment = fragment;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onClick(View view) {
        // 缓存在自己身上，再次获取
        Pair<Long, Boolean> tag = (Pair<Long, Boolean>) fragment.attentionView.getTag();
        // The tag is the Pair written by updateAttention: first holds the user id, second holds
        // whether the current user already follows them.
        boolean isMyAttention = tag.second;
        long userId = tag.first;
        if (isMyAttention) {
            AttentionApi.removeAttention(fragment.getActivity(),
                    userId, new AttentionCancelCallback(this, userId));
        } else {
            AttentionApi.addAttention(fragment.getActivity(),
                    userId, new AttentionAddCallback(this, userId));
        }
    }
}
