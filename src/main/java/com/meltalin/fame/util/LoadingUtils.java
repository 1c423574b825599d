/*
 * Shows toasts and one shared loading dialog, which closes on its own 15 seconds after being
 * shown. The dialog and the timeout task are static and shared with LoadingTimeoutThread. Callers
 * use showLoading or showLoadingDialog, then dismissLoading.
 */
package com.meltalin.fame.util;

import android.content.Context;
import android.os.Handler;
import android.widget.Toast;

import com.meltalin.fame.view.MesProgressDialog;

/**
 * 类描述：统一加载显示和toast显示，加载线程中的消失等
 */
public class LoadingUtils {
    static MesProgressDialog dialog;
    /**
     * new Handler() binds to the Looper of the thread that loads this class, and the timeout task
     * runs there.
     */
    private static Handler handler = null;
    private static Thread dismissTask;// 加载框超时自动关闭
    static {
        if (handler == null)
            handler = new Handler();
        dismissTask = new LoadingTimeoutThread();// 15秒
    }

    // toast
    public static void showToast(Context context, int strResId) {
        showToast(context, context.getString(strResId));
    }

    public static void showToast(Context context, String msg) {
        if (msg != null && !msg.equals("")) {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        }
    }

    // loading
    public static void showLoading(Context context) {
        showLoadingDialog(context, "", "", true);
    }

    public static void showLoadingDialog(final Context context, String msg, String submsg, boolean canBackDismiss) {
        try {
            // canBackDismiss only takes effect when the dialog is created. A dialog that is
            // already showing is dismissed and shown again with the new texts.
            if (dialog == null)
                dialog = MesProgressDialog.create(context, canBackDismiss);
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            dialog.setMessage(msg);
            dialog.setSubMessage(submsg);
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        handler.postDelayed(dismissTask, 1000 * 15);
    }

    public static void dismissLoading() {
        try {
            if (dialog != null) {
                dialog.dismiss();
                dialog = null;
                // Cancels every pending post of the timeout task; this is reached only when a
                // dialog exists.
                handler.removeCallbacks(dismissTask);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
