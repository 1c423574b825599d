package com.meltalin.fame.data;

import java.io.Serializable;

public class Talent implements Serializable {
    public Long id = 0L;
    public Long userId = 0L;	            //用户ID
    public String title;	            //描述
    public String originalPic;	    //图片
    public String originalVedio;	            //视频
    public String pkVedio;	        //挑拨视频
    public String pkPic;	        //挑拨视频封面
    public String remark;	        //描述
    public int pkStatus;	        //0原创 1应战
    public int auditStatus;	        //审核状态 0待处理 1通过 2拒绝
    public int talentTypeId = 0;      //当前才艺类别 0才艺秀 1舞蹈 ......
    public int nextTalentTypeId = 0; //是否在pk当中
    public String refuseContent;	        //拒绝原因
    public Long createTime;
    public Long updateTime;
    public int commentSums = 0; // 参与人数
    public int status;
    public String dealVedio; //按底盘对视频进行处理后，生成的视频地址
    public UserShowJds relatedTalentUserShowJds;
    public int sorce = 0;

}
