/*
 * Response whose data payload is a single MesUser record.
 */
package com.meltalin.fame.data.response.user;

import com.meltalin.fame.data.MesUser;
import com.meltalin.fame.data.response.BaseResponse;

public class UserInfoResp extends BaseResponse
{
    public MesUser data;
}
