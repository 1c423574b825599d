/*
 * Builds a mobile login request and keeps the name and password that were sent.
 */
package com.meltalin.fame.data.request.account;

import com.meltalin.fame.data.request.BaseRequest;
import com.meltalin.fame.util.Md5Utils;

public class LoginByMobileReq extends BaseRequest {

    private String name;
    private String password;

    public LoginByMobileReq(String userName, String password, boolean encryptPasswordFlag) {
        this.name = userName;
        // A false flag hashes a raw password; a true flag sends the given value unchanged, for
        // passwords already hashed.
        this.password = (!encryptPasswordFlag ? Md5Utils.md5(password) : password);
        params.add("loginName", this.name);
        params.add("pwd", this.password);
    }

    public String getUserName() {
        return name;
    }

    public String getMd5Password() {
        return password;
    }
}
