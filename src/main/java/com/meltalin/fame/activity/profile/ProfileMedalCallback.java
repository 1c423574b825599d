/*
 * Fills the profile's medal section from a medal reply. A null list shows an empty placeholder and
 * a present list goes to showMedals; a failed request shows an error view in the same layout.
 */
package com.meltalin.fame.activity.profile;

import android.widget.LinearLayout;

import com.meltalin.fame.R;
import com.meltalin.fame.callback.ResponseCallback;
import com.meltalin.fame.data.MedalJds;
import com.meltalin.fame.data.response.BaseResponse;
import com.meltalin.fame.data.response.medal.MedalResp;

import java.util.ArrayList;

class ProfileMedalCallback extends ResponseCallback {
    final ProfileActivity activity;

    ProfileMedalCallback(ProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(BaseResponse response) {
        MedalResp medalResp = (MedalResp) response;
        ArrayList<MedalJds> data = medalResp.data;
        // Only null counts as no data here; an empty list still goes to showMedals.
        if (data == null) {
            final LinearLayout medalLayout = (LinearLayout) activity.findView(R.id.profile_medal_layout);
            // Clearing the layout first stops a repeated load from stacking placeholders.
            medalLayout.removeAllViews();
            medalLayout.addView(activity.createEmptyView(3));
        } else {
            activity.showMedals(data);
        }
    }

    @Override
    public void onFailure(int statusCode, String description) {
        final LinearLayout medalLayout = (LinearLayout) activity.findView(R.id.profile_medal_layout);
        medalLayout.removeAllViews();
        medalLayout.addView(activity.createErrorView(3));
    }
}
