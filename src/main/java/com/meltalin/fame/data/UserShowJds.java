/*
 * Carries a user's display profile and follow flags, each field starting at a default value.
 */
package com.meltalin.fame.data;

import java.io.Serializable;

public class UserShowJds implements Serializable {
    public long id = 0;	
    public String nickName = "";	
    public String showPic = "";	
    /**
     * Boxed Long, but it starts at 0L, so it is not null until a caller assigns null.
     */
    public Long   birthDay = 0L;	
    public int authStatus = 0;
    public byte sex = 0;
    public String location = "";	
    public String objective = "";	
    public long updateTime = 0;
    public String authText = "";
    /**
     * Defaults to 2 when the server omits it.
     */
    public int role = 2;//  声乐  2
    public int  fansStatus = 0; //是否是粉丝 0  不是   1  是
    public int  attenionStatus = 0;//是否关注 0  不是   1  是
    public int  isPerfect = 1; //是否资料完善
}
