/*
 * Static helpers that read the context's display metrics for screen size and dp conversion, the
 * framework's status bar dimension, and an activity window's visible frame.
 */
package com.meltalin.fame.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;

/**
 * 类描述：屏幕尺寸与 dp 换算
 */
public class DensityUtil {

    /**
     * dp 转像素, 四舍五入; 负值也可
     */
    public static int dpToPx(Context context, int dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Rounds half away from zero: at density 1.5, 3 dp gives 4.5 + 0.5 = 5 px and -3 dp gives
        // -4.5 - 0.5 = -5 px, since the int cast truncates toward zero.
        return (int) (dp * density + (dp < 0 ? -0.5f : 0.5f));
    }

    /**
     * 屏幕宽度, 像素
     */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * 屏幕高度, 像素
     */
    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * 状态栏高度, 像素; 系统没有这个尺寸时为 0
     */
    public static int getStatusBarHeight(Context context) {
        // Looks the dimension up by name in the framework's resources; an id of 0 means it was not
        // found.
        int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resId > 0 ? context.getResources().getDimensionPixelSize(resId) : 0;
    }

    /**
     * 窗口可见区域(不含状态栏), 需在界面显示后调用
     */
    public static Rect getScreenRect(Activity activity) {
        Rect rect = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        return rect;
    }
}
