/*
 * Base activity that registers each instance with the shared ActivityCollector from onCreate until
 * onDestroy. It reports page timing to the Umeng analytics agent between onResume and onPause,
 * using the app's package name as the page name for every screen built on it.
 */
package com.meltalin.fame.base;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;

import com.meltalin.fame.helper.ActivityCollector;
import com.umeng.analytics.MobclickAgent;

public class BaseActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityCollector.getInstance().addActivity(this);
        MobclickAgent.setDebugMode(true);
        // Turns off the agent's automatic activity timing, leaving timing to the
        // onPageStart/onPageEnd pairs in onResume and onPause.
        MobclickAgent.openActivityDurationTrack(false);
        MobclickAgent.updateOnlineConfig(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findView(int id) {
        // T is inferred from the assignment target, so a wrong view type shows up as a
        // ClassCastException at the caller; an unknown id yields null.
        return (T) findViewById(id);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findViewIn(View root, int id) {
        return (T) root.findViewById(id);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(getPackageName());
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getPackageName());
        MobclickAgent.onPause(this);
    }

    @Override
    public void onDestroy() {
        ActivityCollector.getInstance().removeActivity(this);
        super.onDestroy();
    }
}
