/*
 * Click handler that only dismisses the DimPopupWindow it was built with.
 */
package com.meltalin.fame.view;

import android.view.View;

class DismissClickListener implements View.OnClickListener {
    final DimPopupWindow dialog;

    DismissClickListener(DimPopupWindow dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
