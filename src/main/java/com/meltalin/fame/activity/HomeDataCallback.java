/*
 * Fills the home screen from a home data response: one card height is computed and shared by the
 * recommended talent, hot topic and hot talent sections, and the commenters are shown last.
 */
package com.meltalin.fame.activity;

import com.meltalin.fame.callback.ResponseCallback;
import com.meltalin.fame.data.response.BaseResponse;
import com.meltalin.fame.data.response.HomeDataResp;
import com.meltalin.fame.util.DensityUtil;

class HomeDataCallback extends ResponseCallback {

    final HomeActivity activity;

    HomeDataCallback(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(BaseResponse response) {
        HomeDataResp realResp = (HomeDataResp) response;
        // A null response draws nothing and leaves the current content in place.
        if (realResp != null) {
            // 16:9 card height for the screen width minus the side margins
            int cardHeight = (int) ((DensityUtil.getScreenWidth(activity) - DensityUtil.dpToPx(activity, 12)) * 9.0f / 16.0f);
            activity.showRecommendTalent(realResp, cardHeight);
            activity.showHotTopic(realResp, cardHeight);
            activity.showHotTalent(realResp, cardHeight);
            activity.showCommenters(realResp);
        }
    }
}
