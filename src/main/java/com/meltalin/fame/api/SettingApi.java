/*
 * Sends the two settings requests, loading system settings and submitting user feedback. Each is
 * paired with its own callback that relays the outcome to the caller.
 */
package com.meltalin.fame.api;

import android.content.Context;

import com.meltalin.fame.callback.HttpClient;
import com.meltalin.fame.callback.ResponseCallback;
import com.meltalin.fame.data.request.setting.FeedbackReq;
import com.meltalin.fame.data.response.BaseResponse;
import com.meltalin.fame.data.response.SystemResp;

public class SettingApi extends CallbackUtil {


    /**
     * 获取系统设置信息
     */
    public static void getSystemSetting(Context ctx, ResponseCallback callback) {
        // false asks for no progress indicator, so this fetch runs without one. The SystemResp
        // result is forwarded unchanged.
        HttpClient.getInstance().request(ctx, "http://api.example/selectMe/system/setting", null, SystemResp.class, false, new SystemSettingCallback(callback));
    }

    /**
     * 用户反馈建议
     */
    public static void submitFeedback(Context ctx, String content, ResponseCallback callback) {
        FeedbackReq req = new FeedbackReq(content);
        // FeedbackCallback also receives ctx so it can show the success toast.
        HttpClient.getInstance().request(ctx, "http://api.example/selectMe/feedBack/add", req, BaseResponse.class, new FeedbackCallback(callback, ctx));
    }
}
