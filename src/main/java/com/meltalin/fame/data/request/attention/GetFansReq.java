/*
 * Requests one page of a user's fans, 20 per page.
 */
package com.meltalin.fame.data.request.attention;

import com.meltalin.fame.data.request.BaseRequest;

public class GetFansReq extends BaseRequest {
    public GetFansReq(long userId, int pageNo) {
        // The user id goes out under the key loveUserId, not userId.
        params.put("loveUserId", userId);
        params.put("pageNo", pageNo);
        params.put("size", 20);
    }
}
