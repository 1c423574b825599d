/*
 * Requests one page of a user's follow list; the page size is fixed at 20.
 */
package com.meltalin.fame.data.request.attention;

import com.meltalin.fame.data.request.BaseRequest;

public class GetAttentionReq extends BaseRequest {
    public GetAttentionReq(long userId, int pageNo) {
        params.put("userId", userId);
        params.put("pageNo", pageNo);
        params.put("size", 20);
    }
}
