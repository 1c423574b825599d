/*
 * Builds a registration request from mobile number, SMS code and password.
 */
package com.meltalin.fame.data.request.account;

import com.meltalin.fame.data.request.BaseRequest;
import com.meltalin.fame.util.Md5Utils;

public class RegisterReq extends BaseRequest {
    private String userName;
    private String md5;

    public RegisterReq(String userName, String smsCode, String password) {
        this.userName = userName;
        // The hash is stored, so getMd5Password returns the same value that was sent as pwd.
        this.md5 = Md5Utils.md5(password);
        params.add("mobile", this.userName);
        params.add("code", smsCode);
        params.add("pwd", md5);
    }

    public String getUserName() {
        return userName;
    }

    public String getMd5Password() {
        return md5;
    }
}
