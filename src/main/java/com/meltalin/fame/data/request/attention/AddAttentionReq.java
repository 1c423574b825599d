/*
 * Sends the id of the user to follow under the key loveUserId.
 */
package com.meltalin.fame.data.request.attention;

import com.meltalin.fame.data.request.BaseRequest;

public class AddAttentionReq extends BaseRequest {
    public AddAttentionReq(long loveUserId) {
        params.put("loveUserId", loveUserId);
    }
}
