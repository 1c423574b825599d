/*
 * Response whose Data holds an upload token and key together with oriPic, showPic and showKey
 * strings.
 */
package com.meltalin.fame.data.response.upload;

import com.meltalin.fame.data.response.BaseResponse;

public class CreatePkVideoResp extends BaseResponse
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
