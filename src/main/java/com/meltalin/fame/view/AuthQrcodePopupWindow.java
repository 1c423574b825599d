/*
 * Focusable popup that tells the user how to apply for verification. show() dims the screen and
 * centers the window, and the attached AuthQrcodeDismissListener clears the dim on any dismissal,
 * however it happens.
 */
package com.meltalin.fame.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.TextView;

import com.meltalin.fame.R;
import com.meltalin.fame.util.DensityUtil;

@SuppressWarnings("deprecation")
public class AuthQrcodePopupWindow extends DimPopupWindow {

    public AuthQrcodePopupWindow(final Context context) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.view_auth_qrcode_window, null);

        setContentView(view);
        // Nearly full width: screen width minus 16dp, so 1080px minus 48px at density 3 gives
        // 1032px.
        setWidth(DensityUtil.getScreenWidth(context) - DensityUtil.dpToPx(context, 16));
        setHeight(LayoutParams.WRAP_CONTENT);

        setFocusable(true);
        // A non-null background is what lets a PopupWindow close on outside touch on older Android
        // releases; a transparent one keeps the layout's own look.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOnDismissListener(new AuthQrcodeDismissListener(this));

        TextView button = (TextView) findView(view, R.id.auth_info);
        button.setText(Html.fromHtml("申请认证请添加FAME官方微信：<font color='#45DCDC' >SAMPLEACCOUNT</font>"));

        findView(view, R.id.i_know_button).setOnClickListener(new DismissClickListener(this));
    }

    public void show() {
        setDimmed(true);
        showAtLocation(new View(context), Gravity.CENTER, 0, 0);
    }
}
