/*
 * Fills the related-talent area of the play details screen from a search reply. When the reply has
 * no data, the area's children are replaced by the activity's empty view. Otherwise the talent
 * list goes to showTalentList. On failure the area is cleared and shows the activity's error view.
 * Clearing first leaves only one placeholder however often the callback runs.
 */
package com.meltalin.fame.activity;

import android.widget.LinearLayout;

import com.meltalin.fame.R;
import com.meltalin.fame.callback.ResponseCallback;
import com.meltalin.fame.data.Talent;
import com.meltalin.fame.data.response.BaseResponse;
import com.meltalin.fame.data.response.talent.SearchTalentResp;

import java.util.ArrayList;

class RelatedTalentCallback extends ResponseCallback {
    final PlayDetailsActivity activity;

    RelatedTalentCallback(PlayDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(BaseResponse response) {

        SearchTalentResp resp = (SearchTalentResp) response;

        if (resp.data == null) {
            LinearLayout layout = (LinearLayout) activity.findView(R.id.related_layout);

            layout.removeAllViews();

            layout.addView(activity.createEmptyView());
        } else {
            ArrayList<Talent> talents = resp.data.list;

            activity.showTalentList(talents);
        }

    }

    @Override
    public void onFailure(int errorCode, String errorMessage) {

        LinearLayout layout = (LinearLayout) activity.findView(R.id.related_layout);

        layout.removeAllViews();

        layout.addView(activity.createErrorView());

    }

}
