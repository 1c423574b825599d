/*
 * A back-key press goes back in the activity's WebView history while there is any. Otherwise, and
 * for every other key or action, it returns false so the activity handles the event.
 */
package com.meltalin.fame.base;

import android.view.KeyEvent;
import android.view.View;

class WebKeyListener implements View.OnKeyListener {
    final BaseWebActivity activity;

    WebKeyListener(BaseWebActivity baseWebActivity) {
        activity = baseWebActivity;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (activity.webView.canGoBack()) {
                    activity.webView.goBack();//返回上一页面
                    return true;
                }
            }
        }
        return false;
    }
}
