/*
 * Response whose data object is created eagerly, its three share strings defaulting to empty
 * rather than null.
 */
package com.meltalin.fame.data.response.share;

import com.meltalin.fame.data.response.BaseResponse;

public class ShareResp extends BaseResponse
{
    public Data data = new Data();

    public class Data{
        public String content = "";
        public String icon = "";
        public String url = "";
    }
}
