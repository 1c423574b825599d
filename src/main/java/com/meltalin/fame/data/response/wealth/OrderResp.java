/*
 * Response whose data payload is a single plain string.
 */
package com.meltalin.fame.data.response.wealth;

import com.meltalin.fame.data.response.BaseResponse;

public class OrderResp extends BaseResponse
{
    public String data;
}
