/*
 * Requests a signed URL for a stored file from the getSignUrl endpoint and hands the
 * AliYunGetSignUrlResp result to the caller through a ForwardCallback wrapper.
 */
package com.meltalin.fame.api;

import android.content.Context;

import com.meltalin.fame.callback.HttpClient;
import com.meltalin.fame.callback.ResponseCallback;
import com.meltalin.fame.data.request.AliYunSignUrlReq;
import com.meltalin.fame.data.response.AliYunGetSignUrlResp;

public class AliYunSignApi extends CallbackUtil {

    /**
     * aliyun获取签名URL
     */
    public static void getSignUrl(Context ctx, String fileUrl, String dir, ResponseCallback callback) {
        // The request takes dir first and fileUrl second, the reverse of this method's parameter
        // order.
        AliYunSignUrlReq req = new AliYunSignUrlReq(dir, fileUrl);
        HttpClient.getInstance().request(ctx, "http://api.example/selectMe/ossfile/getSignUrl", req, AliYunGetSignUrlResp.class, new ForwardCallback(callback));
    }


}
