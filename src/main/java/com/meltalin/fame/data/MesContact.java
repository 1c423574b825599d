package com.meltalin.fame.data;

import com.easemob.chat.EMMessage;

/**
 * 消息列表里的一个联系人: 最后一条消息与未读数, 头像昵称取自本地缓存的用户
 */
public class MesContact {
    public long uid = 0;	            //对方用户ID
    public String header;	        //头像
    public String userNick;	        //昵称
    public int authStatus = 0;	    //认证 1 已认证
    public int role = 0;
    public int unreadMsgCount = 0;
    public EMMessage message;	        //最后一条消息, 按它的时间排序
}
