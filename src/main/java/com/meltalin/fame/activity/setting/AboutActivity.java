/*
 * Shows the About screen. It sets the action-bar title and fills the version label with this app's
 * version name from the package manager. The back button finishes the screen, and the user-rule
 * row opens the agreement page in a web view. onCreate must inflate the layout before initViews
 * looks up views, because showVersion and bindListeners use the fields that initViews sets.
 */
package com.meltalin.fame.activity.setting;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meltalin.fame.R;
import com.meltalin.fame.base.BaseActivity;
import com.meltalin.fame.view.MesActionBar;

public class AboutActivity extends BaseActivity {
    private MesActionBar actionBar;
    private TextView versionText;
    private RelativeLayout userRuleLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        initViews();
        showVersion();
        bindListeners();
    }

    private void initViews() {
        actionBar = (MesActionBar) findView(R.id.action_bar);
        actionBar.setTitle("关于Fame");
        versionText = (TextView) findView(R.id.version);
        userRuleLayout = (RelativeLayout) findView(R.id.user_rule_layout);
    }

    private void showVersion() {
        PackageManager manager = getPackageManager();
        PackageInfo info = null;
        try {
            // Flag 0 asks for no extra package details; only versionName is read afterwards.
            info = manager.getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        versionText.setText(info.versionName);
    }

    private void bindListeners() {
        actionBar.setLeftListener(new AboutBackListener(this));
        userRuleLayout.setOnClickListener(new UserRuleListener(this));
    }
}
