/*
 * Handles a PK group load for PkActivity. A non-empty group is stored on the activity with both
 * indexes reset before the group fragment is shown. An empty group is passed, with the loading
 * fragment, to checkLogin. An error refreshes the loading fragment and finishes the activity.
 */
package com.meltalin.fame.activity;

import com.meltalin.fame.api.TalentActions;
import com.meltalin.fame.base.BaseFragment;
import com.meltalin.fame.callback.ResponseCallback;
import com.meltalin.fame.data.response.BaseResponse;
import com.meltalin.fame.data.response.pk.PkGroupResp;

class PkGroupCallback extends ResponseCallback {

    final PkActivity activity;
    final BaseFragment loading;

    PkGroupCallback(PkActivity activity, BaseFragment loading) {
        this.activity = activity;
        this.loading = loading;
    }

    @Override
    public void onSuccess(BaseResponse response) {
        super.onSuccess(response);
        if (!TalentActions.isPkGroupEmpty(response)) {
            activity.refreshFragmentState(loading);
            PkGroupResp groupResp = (PkGroupResp) response;
            activity.pkGroup = groupResp.data;
            // Both the talent and comment indexes restart at 0 for every newly loaded group,
            // before showGroupFragment is called.
            activity.talentIndex = 0;
            activity.commentIndex = 0;
            activity.showGroupFragment();
        } else {
            // On an empty group the loading fragment is not refreshed here; it is handed to
            // checkLogin as it is.
            activity.checkLogin(loading);
        }
    }

    @Override
    public void onError(int code, String msg) {
        super.onError(code, msg);
        activity.refreshFragmentState(loading);
        activity.finish();
    }
}
