package com.meltalin.fame.base;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.meltalin.fame.util.LoadingUtils;

class BaseWebChromeClient extends WebChromeClient {

    final BaseWebActivity activity;

    BaseWebChromeClient(BaseWebActivity baseWebActivity) {
        activity = baseWebActivity;
    }

    @Override
    public void onProgressChanged(WebView view, int progress) {

        // A report of 100 hides the bar and dismisses loading; any other report shows the bar with
        // that value.
        if (progress == 100) {
            activity.progressBar.setVisibility(View.GONE);
            LoadingUtils.dismissLoading();
        } else {
            if (activity.progressBar.getVisibility() != View.VISIBLE) {
                activity.progressBar.setVisibility(View.VISIBLE);
            }
            activity.progressBar.setProgress(progress);
        }
    }

}
