/*
 * Finishes deleting one of the current user's talents. On success it removes the captured row from
 * the fragment's adapter, redraws the list and broadcasts an int extra under "type". On failure it
 * shows the server's reason as a toast.
 */
package com.meltalin.fame.fragment.list;

import com.meltalin.fame.api.ToastHelper;
import com.meltalin.fame.callback.ResponseCallback;
import com.meltalin.fame.data.Talent;
import com.meltalin.fame.data.response.BaseResponse;
import com.meltalin.fame.util.BroadcastUtil;

class TalentDeleteCallback extends ResponseCallback {

    final MeTalentListFragment fragment;

    final int position;
    // The row asked to be deleted: an earlier delete may have moved it from position.
    final Talent talent;

    TalentDeleteCallback(MeTalentListFragment fragment, int position) {
        this.fragment = fragment;
        this.position = position;
        // The row is read when the callback is built, before the request, so a row must exist at
        // position then.
        this.talent = fragment.adapter.getItem(position);
    }

    @Override
    public void onSuccess(BaseResponse baseResponse) {
        fragment.adapter.items.remove(talent);
        fragment.adapter.notifyDataSetChanged();

        BroadcastUtil.sendActionWithInt(fragment.getActivity(),
                "com.meltalin.fame.publish.video",
                "type",
                5);
    }

    @Override
    public void onFailure(int code, String reason) {
        ToastHelper.showToast(fragment.getActivity(), reason);
    }
}
