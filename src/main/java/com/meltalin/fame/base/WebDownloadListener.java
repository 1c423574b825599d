package com.meltalin.fame.base;

import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

class WebDownloadListener implements DownloadListener {
    final BaseWebActivity activity;

    WebDownloadListener(BaseWebActivity baseWebActivity) {
        activity = baseWebActivity;
    }

    /**
     * A link the page cannot show is handed to whichever app opens it (usually the browser),
     * which downloads it.
     */
    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition,
                                String mimetype, long contentLength) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        activity.startActivity(intent);
    }
}
