/*
 * Loading dialog built with the static create factory, which stores the progress view, the
 * cancelable flag and the latest instance in static fields. Every instance reads these shared
 * fields, so a new create call changes the message target and the cancel rule for any earlier
 * dialog. The spinner starts on window focus changes, and cancel is ignored when the dialog was
 * created as non-cancelable.
 */
package com.meltalin.fame.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;

import com.meltalin.fame.lib.R;

public class MesProgressDialog extends Dialog {
    private static MesProgress progressView;
    private static MesProgressDialog instance;
    /**
     * When false, the overridden cancel() does nothing, so any close path that goes through
     * cancel() leaves the dialog open.
     */
    private static boolean cancelable = true;

    public MesProgressDialog(Context context, int theme) {
        super(context, theme);
    }

    public static MesProgressDialog create(Context context, boolean cancelable) {
        MesProgressDialog.cancelable = cancelable;
        progressView = new MesProgress(context);
        instance = new MesProgressDialog(context, R.style.CustomProgressDialog);
        instance.setContentView(progressView);
        instance.getWindow().getAttributes().gravity = Gravity.CENTER;
        return instance;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Starts loading when focus is gained and when it is lost, once create has filled the
        // static fields.
        if (instance == null) {
            return;
        }
        if (progressView == null) {
            return;
        }
        progressView.startLoading();
    }

    @Override
    public void cancel() {
        if (cancelable) {
            super.cancel();
        }
    }

    public MesProgressDialog setMessage(String message) {
        if (progressView != null) {
            progressView.setTitleText(message);
        }
        // Returns the static instance rather than this; the two differ only if create was called
        // again.
        return instance;
    }

    public MesProgressDialog setSubMessage(String message) {
        if (progressView != null) {
            progressView.setMessageText(message);
        }
        return instance;
    }
}
