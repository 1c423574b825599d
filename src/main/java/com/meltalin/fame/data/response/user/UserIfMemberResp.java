/*
 * Response whose Data carries a vipdays count that defaults to 0.
 */
package com.meltalin.fame.data.response.user;

import com.meltalin.fame.data.response.BaseResponse;

public class UserIfMemberResp extends BaseResponse
{
    public Data data;

    public class Data
    {
        public int vipdays = 0;
    }
}
