/*
 * Medal requests and navigation. getMedalList fetches a user's medals. getAllMedals answers from
 * the per-user cache first, then refreshes from the server, and MedalAllCallback saves the fresh
 * result back into that cache. openUserMedal opens the medal screen with the user id and name as
 * extras.
 */
package com.meltalin.fame.api;

import android.content.Context;
import android.content.Intent;

import com.meltalin.fame.activity.profile.UserMedalActivity;
import com.meltalin.fame.callback.HttpClient;
import com.meltalin.fame.callback.ResponseCallback;
import com.meltalin.fame.data.request.medal.MedalReq;
import com.meltalin.fame.data.response.medal.MedalAllResp;
import com.meltalin.fame.data.response.medal.MedalResp;

public class MedalApi extends CallbackUtil {

    public static void getMedalList(Context context, long userId, ResponseCallback callback) {

        MedalReq request = new MedalReq(userId);

        HttpClient.getInstance().send(context,
                "http://api.media.example/selectMe/userMedal/list",
                request,
                MedalResp.class,
                new MedalListCallback(callback));
    }

    public static void getAllMedals(Context context, long userId, ResponseCallback callback) {

        MedalAllResp result = MedalAllResp.load(userId);
        // When a cached result exists, the callback receives success twice: once now with the
        // cached data, and again when the network response arrives.
        if (result != null) {
            notifySuccess(result, callback);
        }

        MedalReq request = new MedalReq(userId);

        HttpClient.getInstance().send(context,
                "http://api.media.example/selectMe/userMedal/listAll",
                request,
                MedalAllResp.class,
                new MedalAllCallback(userId, callback));
    }

    public static void openUserMedal(Context context, long userId, String name) {

        Intent intent = new Intent(context, UserMedalActivity.class);
        // The receiving activity must read these same extra keys.
        intent.putExtra("user_id", userId);
        intent.putExtra("user_name", name);
        // No NEW_TASK flag is set, so context should be an activity when this is called.
        context.startActivity(intent);
    }

}
