/*
 * Turns a topic-by-id reply into navigation. A present topic opens TopicContentActivity, and an
 * absent one shows the topic_data_null toast. Only onSuccess is overridden, so failures fall to
 * ResponseCallback's own handling.
 */
package com.meltalin.fame.api;

import android.content.Context;

import com.meltalin.fame.R;
import com.meltalin.fame.callback.ResponseCallback;
import com.meltalin.fame.data.TopicJds;
import com.meltalin.fame.data.response.BaseResponse;
import com.meltalin.fame.data.response.topic.QueryTopicResp;
import com.meltalin.fame.util.LoadingUtils;

final class TopicDetailCallback extends ResponseCallback {
    final Context context;

    TopicDetailCallback(Context context) {
        this.context = context;
    }

    @Override
    public void onSuccess(BaseResponse response) {
        QueryTopicResp resp = (QueryTopicResp) response;
        TopicJds jds = resp.data;
        // resp.data can be null even on success, which this check handles.
        if (jds != null) {
            TopicApi.openTopicContent(context, jds);
        }
        else {
            LoadingUtils.showToast(context, R.string.topic_data_null);
        }
    }
}
