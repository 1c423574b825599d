/*
 * Requests the current user's follow list as first page 0 with size 1000, sending no user id.
 */
package com.meltalin.fame.data.request.attention;

import com.meltalin.fame.data.request.BaseRequest;

public class GetMyAttentionReq extends BaseRequest {
    public GetMyAttentionReq() {
        params.put("pageNo", 0);
        params.put("size", 1000);
    }
}
