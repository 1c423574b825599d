/*
 * Opens the PK screen from the tutor profile once the talent list reply arrives, putting the
 * reply's search data and user data into the intent as "search_data" and "user_data".
 */
package com.meltalin.fame.activity.profile;

import android.content.Intent;

import com.meltalin.fame.activity.PkActivity;
import com.meltalin.fame.callback.ResponseCallback;
import com.meltalin.fame.data.response.BaseResponse;
import com.meltalin.fame.data.response.comment.GuideCommentResp;

class TutorPkGuideCallback extends ResponseCallback {
    final TutorPkClickListener outerListener;

    TutorPkGuideCallback(TutorPkClickListener listener) {
        outerListener = listener;
    }

    @Override
    public void onSuccess(BaseResponse response) {
        GuideCommentResp guideCommentResp = (GuideCommentResp) response;
        Intent intentPk = new Intent(outerListener.activity, PkActivity.class);
        // Only the inner data of searchData goes into the extra, while userData is passed as it
        // is.
        intentPk.putExtra("search_data", guideCommentResp.data.searchData.data);
        intentPk.putExtra("user_data", guideCommentResp.data.userData);
        outerListener.activity.startActivity(intentPk);
    }
}
