package com.meltalin.fame.data;

public class MedalJds {
    public String remark = "";	    //勋章描述
    public String img = "";	        //已获得的图片
    public String disImg = "";	    //未获得的图片
    public int finishStatus = 0;    //0 未获得 1 已获得
}
