/*
 * Response whose Data holds a token string, a long id and a byte-sized role.
 */
package com.meltalin.fame.data.response.user;

import com.meltalin.fame.data.response.BaseResponse;

public class EditUserResp extends BaseResponse
{
    public Data data;

    public class Data
    {
        public String token;
        public long id;
        public byte role;
    }
}
