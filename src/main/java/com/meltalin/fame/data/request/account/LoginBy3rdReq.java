/*
 * Builds third-party login parameters, mapping sex to the server's 1 or 2 code.
 */
package com.meltalin.fame.data.request.account;

import com.meltalin.fame.data.request.BaseRequest;

public class LoginBy3rdReq extends BaseRequest {

    public LoginBy3rdReq(String oauthType, String openid, String token, String nickName, String head, String sex) {
        params.add("oauthType", oauthType);
        params.add("openid", openid);
        params.add("token", token);
        params.add("nickName", nickName);
        params.add("head", head);
        // Only that exact string yields "1"; null or anything else yields "2".
        params.add("sex", (sex != null && sex.equals("\u5973") ? "1" : "2" ));
    }
}
