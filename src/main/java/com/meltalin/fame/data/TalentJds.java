/*
 * Holds one talent entry's ids, media links, score and participant count, with text fields
 * starting as empty strings.
 */
package com.meltalin.fame.data;

import java.io.Serializable;

public class TalentJds implements Serializable {
    /**
     * id and userId are boxed Longs with no default, so they stay null until set, unlike
     * createTime, which starts at 0.
     */
    public Long id;
    public Long userId;	            //用户ID
    public String title = "";	            //描述
    public String originalPic = "";	    //图片
    public String originalVedio = "";	            //视频
    public String pkVedio = "";	        //挑拨视频
    public String pkPic = "";	        //挑拨视频封面
    public int sorce = 0;
    public int commentSums = 0; // 参与人数
    public int talentTypeId = 0;      //当前才艺类别 0才艺秀 1舞蹈 ......
    public int nextTalentTypeId = 0; //是否在pk当中
    public long createTime;
}
