/*
 * Describes one search-page image: its link, size, left or right side, and place within that side.
 */
package com.meltalin.fame.data;

public class SearchSettingImgJds {
    public long     id;
    public String   img = "";
    public int      imgWidth;
    public int      imgHeight;
    /**
     * Compare against the LEFT and RIGHT constants below.
     */
    public int      location; //位置1左，2右
    public int      locationNo; //位置上下排列 , 排列
    public String   remark = "";

    public static final int LEFT = 1;
    public static final int RIGHT = 2;
}
