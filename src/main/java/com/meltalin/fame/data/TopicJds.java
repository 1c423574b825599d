package com.meltalin.fame.data;

import java.io.Serializable;

public class TopicJds implements Serializable {
    public long     id = 0;
    public int      talentTypeId = 0;//当前才艺类别 0才艺秀 1舞蹈 ......
    public int      nextTalentTypeId = 0; //是否在pk当中
    public String   title = "";	   //描述
    public String   subTitle = ""; //描述
    public String   content = ""; //描述
    public String   img = "";    //图片
    public String   link = "";
    public int      height = 0;    //图片高
    public int      width = 0;    //图片宽
    public int      nums = 0; //触顶数
    public long     startTime = 0;//活动开始时间
    public long     endTime = 0;//活动结束时间
    public int      timeStatus = 0;//活动时间状态
}
