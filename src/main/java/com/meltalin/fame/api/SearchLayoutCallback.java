/*
 * Stores the search page layout returned by SearchApi.getSearchLayout, then passes the same
 * response to the listener. Failures are only forwarded.
 */
package com.meltalin.fame.api;

import android.content.Context;

import com.meltalin.fame.callback.ResponseCallback;
import com.meltalin.fame.data.response.BaseResponse;
import com.meltalin.fame.data.response.search.SearchLayoutResp;

final class SearchLayoutCallback extends ResponseCallback {
    final Context context;
    final ResponseCallback listener;

    SearchLayoutCallback(Context context, ResponseCallback listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public void onSuccess(BaseResponse response) {
        SearchLayoutResp resp = (SearchLayoutResp) response;
        // Saving comes before notifySuccess, so the listener is called only after save returns.
        resp.save(context);
        notifySuccess(response, listener);
    }

    @Override
    public void onFailure(int statusCode, String message) {
        notifyFailure(statusCode, message, listener);
    }
}
