package com.meltalin.fame.view;

import android.app.Dialog;
import android.content.Context;

import com.meltalin.fame.R;

/**
 * Dialog in the app's CustomDialog theme: untitled, floating, on a transparent window.
 */
public class CustomDialog extends Dialog {

    public CustomDialog(Context context) {
        super(context, R.style.CustomDialog);
    }
}
