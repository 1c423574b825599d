/*
 * Starts the next screen once an animation finishes, choosing it from the action type fixed at
 * construction. Type 0 opens PkActivity with either a PK group payload or a talent search payload
 * plus user data. It starts nothing when that list is empty or the response is of another type.
 * Type 1 opens RankListActivity and type 2 opens PublishActivity. Every launch uses
 * startActivityForResult with request code 100 on the home activity, then the same
 * overridePendingTransition call.
 */
package com.meltalin.fame.activity;

import android.content.Intent;
import android.view.animation.Animation;

import com.meltalin.fame.activity.publish.PublishActivity;
import com.meltalin.fame.api.TalentActions;
import com.meltalin.fame.data.response.BaseResponse;
import com.meltalin.fame.data.response.pk.PkGroupResp;
import com.meltalin.fame.data.response.talent.SearchTalentResp;
import com.meltalin.fame.data.response.user.UserBasicInfoListResp;

class AnimationEndListener implements Animation.AnimationListener {

    final HomeActivity activity;
    final BaseResponse response;
    /**
     * Sent as the user_data extra only on the search branch; it may be null, as
     * HomeResponseCallback passes null with PK group responses.
     */
    final UserBasicInfoListResp userData;
    /**
     * Selects the branch in onAnimationEnd; any value other than 0, 1 or 2 starts nothing.
     */
    final int actionType;

    AnimationEndListener(HomeActivity activity, int actionType,
                         BaseResponse response, UserBasicInfoListResp userData) {
        this.activity = activity;
        this.actionType = actionType;
        this.response = response;
        this.userData = userData;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (actionType == 0) {
            // The response's runtime type picks the extra key PkActivity receives: pk_data for a
            // PK group, search_data together with user_data for a talent search.
            if (response instanceof PkGroupResp) {
                if (!TalentActions.isPkGroupEmpty(response)) {
                    PkGroupResp groupResp = (PkGroupResp) response;
                    Intent intent = new Intent(activity, PkActivity.class);
                    intent.putExtra("pk_data", groupResp.data);
                    activity.startActivityForResult(intent, 100);
                    activity.overridePendingTransition(-1, -1);
                }
            } else if (response instanceof SearchTalentResp) {
                if (!TalentActions.isTalentListEmpty(response)) {
                    SearchTalentResp talentResp = (SearchTalentResp) response;
                    Intent intent = new Intent(activity, PkActivity.class);
                    intent.putExtra("search_data", talentResp.data);
                    intent.putExtra("user_data", userData);
                    activity.startActivityForResult(intent, 100);
                    activity.overridePendingTransition(-1, -1);
                }
            }
        } else if (actionType == 1) {
            Intent intent = new Intent(activity, RankListActivity.class);
            activity.startActivityForResult(intent, 100);
            activity.overridePendingTransition(-1, -1);
        } else if (actionType == 2) {
            Intent intent = new Intent(activity, PublishActivity.class);
            activity.startActivityForResult(intent, 100);
            activity.overridePendingTransition(-1, -1);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
