/*
 * Web page screen that takes a "url" and an optional "title" from its Intent. With a url but no
 * title, it loads the url under the sign_user_rule title. With both, it loads the url under the
 * given title. Without a url it loads nothing and shows the service_rule title. Both title setters
 * write to the custom action bar.
 */
package com.meltalin.fame.activity;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import com.meltalin.fame.R;
import com.meltalin.fame.base.BaseWebActivity;
import com.meltalin.fame.view.MesActionBar;

public class WebShowActivity extends BaseWebActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate runs, so the views already exist when the base
        // class initialises.
        setContentView(R.layout.activity_web_detail);
        super.onCreate(savedInstanceState);
        actionBar = (MesActionBar) findView(R.id.actionbar);
        actionBar.setLeftListener(new BackClickListener(this));
        webView2 = initWebView(R.id.weblayout);
        Intent intent = getIntent();
        String url = intent.getStringExtra("url");
        String title = intent.getStringExtra("title");
        if (url != null && title == null) {
            webView2.loadUrl(url);
            setTitle(R.string.sign_user_rule);
        } else if (url != null && title != null) {
            webView2.loadUrl(url);
            setTitleText(title);
        } else {
            // This branch also covers a title with no url, in which case the title extra is
            // ignored.
            setTitle(R.string.service_rule);
        }
    }

    public void setTitleText(String title) {
        actionBar.setTitle(title);
    }

    @Override
    public void setTitle(int title) {
        actionBar.setTitle(title);
    }

    private WebView webView2;
    private MesActionBar actionBar;

}
