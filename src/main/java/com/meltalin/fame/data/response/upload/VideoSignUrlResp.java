/*
 * Response whose Data holds a token and key plus oriPic, showPic and showKey, the same shape as
 * CreatePkVideoResp.Data.
 */
package com.meltalin.fame.data.response.upload;

import com.meltalin.fame.data.response.BaseResponse;

public class VideoSignUrlResp extends BaseResponse
{
    public Data data;

    public class Data
    {
        public String token;
        public String key;
        public String oriPic;
        public String showPic;
        public String showKey;
    }
}
