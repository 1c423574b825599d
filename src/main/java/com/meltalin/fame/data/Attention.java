/*
 * Follow and fan counts for a user, both starting at zero.
 */
package com.meltalin.fame.data;

public class Attention {
    public int loveCount = 0;	//关注数
    public int fansCount = 0;	//粉丝数
}
