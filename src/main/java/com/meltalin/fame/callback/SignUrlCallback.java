/*
 * Handles the signed-URL response for an upload. It reports failure to the uploader's callback
 * when the request fails or the response or its data is missing. Otherwise it starts an UploadTask
 * that PUTs the file to the signed url and, on success, reports the key and fileFullUrl.
 */
package com.meltalin.fame.callback;

import com.meltalin.fame.data.response.AliYunGetSignUrlResp;
import com.meltalin.fame.data.response.BaseResponse;

class SignUrlCallback extends ResponseCallback {

    final AliYunUploader uploader;
    final String path;

    SignUrlCallback(AliYunUploader aliYunUploader, String path) {
        this.uploader = aliYunUploader;
        this.path = path;
    }

    @Override
    public void onSuccess(BaseResponse response) {
        super.onSuccess(response);

        AliYunGetSignUrlResp resp = (AliYunGetSignUrlResp) response;
        if (resp == null || resp.data == null) {
            if (uploader.callback != null) {
                uploader.callback.onFailure();
            }
            return;
        }

        final String objectKey = resp.data.key;
        final String url = resp.data.url;
        final String returnUrl = resp.data.fileFullUrl;

        // 第二步: 上传阿里云
        UploadTask aliYunUploderTask = new UploadTask(new UploadListenerAdapter(this,objectKey, returnUrl));
        // Order matters: UploadTask reads element 0 as the target URL and element 1 as the local
        // path.
        aliYunUploderTask.execute(new String[]{url, path});
    }

    @Override
    public void onFailure(int code, String errMsg) {
        super.onFailure(code, errMsg);
        if (uploader.callback != null) {
            uploader.callback.onFailure();
        }
    }
}
