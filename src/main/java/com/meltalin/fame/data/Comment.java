package com.meltalin.fame.data;

import java.io.Serializable;

public class Comment implements Serializable {
    public long id = 0;
    public Long userId = 0L;	        //点评人ID
    public long talentId = 0;	        //被点评的才艺ID
    public String title = "";	        //描述
    public String originalPic = "";	    //图片
    public String originalVedio = "";	//视频
    public String pkVedio = "";	        //挑拨视频
    public String pkpic = "";	        //挑拨视频封面
    public String refuseContent;	    //拒绝原因
    public int sorce = 0;
    public int talentTypeId = 0;      //当前才艺类别 0才艺秀 1舞蹈 ......
    public long createTime;
    public UserShowJds relatedCommentUserShowJds; //点评人, 本地按 userId 补上
}
