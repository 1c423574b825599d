/*
 * Shows toasts through one shared Toast. It is created on first use with the application context,
 * and later calls only set new text and duration before showing it, so messages reuse one toast.
 */
package com.meltalin.fame.api;

import android.content.Context;
import android.widget.Toast;

public class ToastHelper {
    private static Toast toast;
    public static void showToast(Context ctx, String msg) {
        showToast(ctx, msg, Toast.LENGTH_SHORT);
    }
    public static void showToast(Context ctx, String msg, int duration)
    {
        if (toast == null) {
            // The application context keeps the static field from holding an Activity.
            toast = Toast.makeText(ctx.getApplicationContext(), msg, duration);
        }
        else {
            toast.setText(msg);
            toast.setDuration(duration);
        }
        toast.show();
    }
}
