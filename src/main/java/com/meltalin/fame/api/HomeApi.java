/*
 * Requests home data with no body through postWithOption, expecting a HomeDataResp, and routes the
 * outcome to the caller through HomeCallback.
 */
package com.meltalin.fame.api;

import android.content.Context;

import com.meltalin.fame.callback.HttpClient;
import com.meltalin.fame.callback.ResponseCallback;
import com.meltalin.fame.data.response.HomeDataResp;

public class HomeApi extends CallbackUtil {

    public static void getHome(Context context, boolean load, ResponseCallback callback) {

        // load is passed through as the postWithOption option flag.
        HttpClient.getInstance().postWithOption(context,
                "http://api.media.example/selectMe/system/getHome",
                null,
                HomeDataResp.class, load,
                new HomeCallback(callback));
    }

}
