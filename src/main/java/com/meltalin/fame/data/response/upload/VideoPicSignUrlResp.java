/*
 * Response whose Data carries two separate token and key pairs, one for a video upload and one for
 * a picture upload.
 */
package com.meltalin.fame.data.response.upload;

import com.meltalin.fame.data.response.BaseResponse;

public class VideoPicSignUrlResp extends BaseResponse
{
    public Data data;

    public class Data
    {
        public String videoToken;
        public String videoKey;
        public String picToken;
        public String picKey;
    }
}
