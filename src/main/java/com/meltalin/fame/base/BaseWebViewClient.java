/*
 * Keeps every navigation inside the same WebView by loading the requested URL itself and returning
 * true, so no external browser is asked.
 */
package com.meltalin.fame.base;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class BaseWebViewClient extends WebViewClient {
    final BaseWebActivity activity;

    BaseWebViewClient(BaseWebActivity baseWebActivity) {
        activity = baseWebActivity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {

        webView.loadUrl(url);
        //返回值是true的时候控制去WebView打开，为false调用系统浏览器或第三方浏览器
        return true;
    }
}
