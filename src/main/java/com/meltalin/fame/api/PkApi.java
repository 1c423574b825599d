/*
 * Two PK requests, both sent with postWithOption and the option flag false. getRandomPkGroup
 * fetches a group with no body into a PkGroupResp, and selectPk posts the user's choice and
 * expects only a BaseResponse. Both wrap the caller's callback in a pass-through callback.
 */
package com.meltalin.fame.api;

import android.content.Context;

import com.meltalin.fame.callback.HttpClient;
import com.meltalin.fame.callback.ResponseCallback;
import com.meltalin.fame.data.request.pk.SelectPkReq;
import com.meltalin.fame.data.response.BaseResponse;
import com.meltalin.fame.data.response.pk.PkGroupResp;

public class PkApi extends CallbackUtil {

    public static void getRandomPkGroup(
            Context context, ResponseCallback callback) {

        HttpClient.getInstance().postWithOption(context,
                "http://api.media.example/selectMe/pkGroup/getRandomPkGroup",
                null,
                PkGroupResp.class,
                false,
                new PkGroupCallback(callback));
    }

    public static void selectPk(
            Context context,
            long groupId, long userId, int type, boolean isLove,
            ResponseCallback callback) {

        // groupId, userId, type and isLove go into SelectPkReq in the same order.
        SelectPkReq request = new SelectPkReq(groupId, userId, type, isLove);

        HttpClient.getInstance().postWithOption(context,
                "http://api.media.example/selectMe/pkGroup/selectPk",
                request,
                BaseResponse.class,
                false,
                new SelectPkCallback(callback));
    }

}
