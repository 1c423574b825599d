/*
 * Receives UserApi's user-show list for a comment page and sets relatedCommentUserShowJds on each
 * comment. It then reports the original comment response as success, not the user list. The
 * comments list is the one inside that response, so the changes made here are what the caller
 * sees.
 */
package com.meltalin.fame.api;

import com.meltalin.fame.callback.ResponseCallback;
import com.meltalin.fame.data.Comment;
import com.meltalin.fame.data.UserShowJds;
import com.meltalin.fame.data.response.BaseResponse;
import com.meltalin.fame.data.response.user.UserBasicInfoListResp;

import java.util.ArrayList;
import java.util.HashMap;

final class RelatedUserCallback extends ResponseCallback {

    final BaseResponse response;
    final ResponseCallback callback;
    final int count;
    /**
     * Raw list of Comment, cast item by item; count is its size as measured when
     * attachRelatedUsers built this callback.
     */
    final ArrayList comments;

    RelatedUserCallback(BaseResponse response, ResponseCallback callback, int count, ArrayList comments) {
        this.response = response;
        this.callback = callback;
        this.count = count;
        this.comments = comments;
    }

    @Override
    public void onSuccess(BaseResponse result) {
        UserBasicInfoListResp respInfo = (UserBasicInfoListResp) result;
        ArrayList<UserBasicInfoListResp.UserShow> infos = respInfo.data;
        // A missing or empty user list still reports success, leaving each comment's user field as
        // it was.
        if (null == infos || infos.size() < 1) {
            CallbackUtil.notifySuccess(response, callback);
            return;
        }
        int size = infos.size();
        // Keyed by user id; when two entries share an id, the later one wins.
        HashMap<Long, UserShowJds> infoMap = new HashMap<>();
        for (int i = 0; i < size; i++) {
            UserBasicInfoListResp.UserShow info = infos.get(i);
            UserShowJds userInfo = info.userShow;
            if (null != userInfo)
                infoMap.put(userInfo.id, userInfo);
        }
        for (int i = 0; i < count; i++) {
            Comment comment = (Comment) comments.get(i);
            UserShowJds info = infoMap.get(comment.userId);
            // Comments whose user was not returned get an empty UserShowJds, so the field is never
            // null after this loop.
            if (info == null) {
                info = new UserShowJds();
            }
            comment.relatedCommentUserShowJds = info;
        }
        CallbackUtil.notifySuccess(response, callback);

    }

    @Override
    public void onFailure(int errorCode, String error) {
        CallbackUtil.notifyFailure(errorCode, error, callback);
    }

}
