/*
 * Popup base class that dims its host activity: setDimmed writes the window alpha, and the
 * constructor installs a dismiss listener that sets it back to opaque.
 */
package com.meltalin.fame.view;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

public class DimPopupWindow extends PopupWindow {
    public Context context;

    public DimPopupWindow(Context context) {
        super();
        this.context = context;

        setOnDismissListener(new DimDismissListener(this));
    }

    /**
     * Unchecked cast: the caller's target type must match the view found under id, or the failure
     * surfaces at the caller's assignment.
     */
    public <T extends View> T findView(View view, int id) {
        return (T) view.findViewById(id);
    }

    public void setDimmed(boolean dim) {
        // context must be an Activity, or this cast throws ClassCastException.
        final WindowManager.LayoutParams lp = ((Activity) context).getWindow().getAttributes();
        if (dim) {
            // 0.5 halves the opacity of the whole window, and 1.0 below restores it fully.
            lp.alpha = 0.5f;
        } else {
            lp.alpha = 1.0f;
        }
        ((Activity) context).getWindow().setAttributes(lp);
    }
}
