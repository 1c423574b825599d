/*
 * Sends a mobile number so a verification code can be checked or issued for it.
 */
package com.meltalin.fame.data.request.account;

import com.meltalin.fame.data.request.BaseRequest;

public class CheckCodeReq extends BaseRequest {

    public CheckCodeReq(String mobile) {
        params.add("mobile", mobile);
    }
}
