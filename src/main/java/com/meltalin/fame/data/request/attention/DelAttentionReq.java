/*
 * Sends the id of the user to unfollow under the key loveUserId.
 */
package com.meltalin.fame.data.request.attention;

import com.meltalin.fame.data.request.BaseRequest;

public class DelAttentionReq extends BaseRequest {
    public DelAttentionReq(long loveUserId) {
        params.put("loveUserId", loveUserId);
    }
}
