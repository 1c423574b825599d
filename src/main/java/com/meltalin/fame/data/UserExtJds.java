/*
 * Holds extra profile details for one user: profession, showcase media, state and remarks.
 */
package com.meltalin.fame.data;

public class UserExtJds {
    public long id = 0;	
    public long mid = 0;	//用户ID
    public String profession = ""; //职业
    public String showVideo = "";	//展示视频
    public String showVideoPic = "";//展示视频预览图
    public String showWebPic = "";//展示web图片
    public int affectiveState = 1;
    public long updateTime = 0;
    public String remark = "";	
    /**
     * These four strings have no default and stay null until set, unlike the empty-string fields
     * above.
     */
    public String role;	
    public String signature;	
    public String height;	
    public String sanWei;	
}
