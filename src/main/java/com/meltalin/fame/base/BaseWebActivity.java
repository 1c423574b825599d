/*
 * Web activity base whose initWebView wires a WebView and a progress bar, both found inside one
 * layout, to this package's listener classes. Links stay in the view, the chrome client drives the
 * bar and ends the loading dialog, and the back key walks history.
 */
package com.meltalin.fame.base;

import android.annotation.SuppressLint;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.meltalin.fame.lib.R;
import com.meltalin.fame.util.LoadingUtils;

@SuppressLint("SetJavaScriptEnabled")
public class BaseWebActivity extends BaseActivity {

    /**
     * Package-private so the web client, chrome client and key listener can reach them; they stay
     * null until initWebView runs.
     */
    WebView      webView;
    ProgressBar progressBar;

    protected WebView initWebView(int layoutId) {
        View layout = findViewById(layoutId);
        progressBar = (ProgressBar) layout.findViewById(R.id.progressBar);
        progressBar.setMax(100);

        webView = (WebView) layout.findViewById(R.id.webView);
        webView.canGoBack();

        WebSettings webSetting = webView.getSettings();
        webSetting.setSupportZoom(true);
        webSetting.setBuiltInZoomControls(true);
        webSetting.setJavaScriptEnabled(true);

        //设置自适应屏幕，两者合用
        webSetting.setLoadWithOverviewMode(true); // 缩放至屏幕的大小
        webSetting.setUseWideViewPort(true); //将图片调整到适合webView的大小

        // Shown here and dismissed by the chrome client once progress reaches 100.
        LoadingUtils.showLoading(this);
        //监听网络路径的变化事件
        webView.setWebViewClient(new BaseWebViewClient(this));
        //监听下载事件
        webView.setDownloadListener(new WebDownloadListener(this));

        setProgressBarIndeterminateVisibility(true);

        webView.setWebChromeClient(new BaseWebChromeClient(this));

        //监听用户返回事件
        webView.setOnKeyListener(new WebKeyListener(this));

        return webView;
    }
}
