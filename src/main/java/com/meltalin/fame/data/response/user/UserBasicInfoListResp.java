/*
 * Serializable response listing UserShow wrappers, each holding one UserShowJds under the field
 * userShow rather than exposing the record directly.
 */
package com.meltalin.fame.data.response.user;

import com.meltalin.fame.data.UserShowJds;
import com.meltalin.fame.data.response.BaseResponse;

import java.io.Serializable;
import java.util.ArrayList;

public class UserBasicInfoListResp extends BaseResponse implements Serializable
{
    public class UserShow implements Serializable
    {
        public UserShowJds userShow;
    }

    public ArrayList<UserShow> data;

}
