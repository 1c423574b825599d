/*
 * Handles the linked-list lookup from SearchApi.findSearchById. The typed response is saved along
 * with the item id and location it was requested for, then forwarded. Failures are only forwarded.
 */
package com.meltalin.fame.api;

import android.content.Context;

import com.meltalin.fame.callback.ResponseCallback;
import com.meltalin.fame.data.response.BaseResponse;
import com.meltalin.fame.data.response.search.SearchTalentOrCommentResp;

final class SearchTalentCallback extends ResponseCallback {
    final Context context;
    final ResponseCallback listener;
    /**
     * The item id and location from the request, kept so the reply can be saved with them. The
     * type field holds the location value.
     */
    final long talentId;
    final int type;

    SearchTalentCallback(Context context, long talentId, int type, ResponseCallback listener) {
        this.context = context;
        this.talentId = talentId;
        this.type = type;
        this.listener = listener;
    }

    @Override
    public void onSuccess(BaseResponse response) {
        SearchTalentOrCommentResp resp = (SearchTalentOrCommentResp) response;
        resp.save(context, talentId, type);
        notifySuccess(response, listener);
    }

    @Override
    public void onFailure(int statusCode, String message) {
        notifyFailure(statusCode, message, listener);
    }
}
