/*
 * Fills the profile's talent section from a talent search reply. The talent count is shown first,
 * then either the talent list or, for a reply without data, an empty placeholder; a failed request
 * shows an error view instead.
 */
package com.meltalin.fame.activity.profile;

import android.widget.LinearLayout;

import com.meltalin.fame.R;
import com.meltalin.fame.callback.ResponseCallback;
import com.meltalin.fame.data.Talent;
import com.meltalin.fame.data.response.BaseResponse;
import com.meltalin.fame.data.response.talent.SearchTalentResp;

import java.util.ArrayList;

class ProfileTalentCallback extends ResponseCallback {
    final ProfileActivity activity;

    ProfileTalentCallback(ProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(BaseResponse response) {
        SearchTalentResp searchTalentResp = (SearchTalentResp) response;
        SearchTalentResp.Data p = searchTalentResp.data;
        // showTalentCount runs before the null check, so it is also called with null.
        activity.showTalentCount(p);
        if (p == null) {
            final LinearLayout talentLayout = (LinearLayout) activity.findView(R.id.profile_talent_layout);
            // The layout is cleared before the placeholder is added, so no earlier rows or views
            // stay beside it.
            talentLayout.removeAllViews();
            talentLayout.addView(activity.createEmptyView(1));
        } else {
            ArrayList<Talent> data = searchTalentResp.data.list;
            activity.showTalents(data);
        }
    }

    @Override
    public void onFailure(int statusCode, String description) {
        final LinearLayout talentLayout = (LinearLayout) activity.findView(R.id.profile_talent_layout);
        talentLayout.removeAllViews();
        talentLayout.addView(activity.createErrorView(1));
    }
}
