/*
 * Abstract base for support-library activities. onCreate exposes the instance as both activity and
 * context and registers it with the shared ActivityCollector, and onDestroy unregisters it.
 * onResume and onPause report page timing to the Umeng analytics agent under the app's package
 * name. It also offers typed view lookups and a keyboard-hiding helper.
 */
package com.meltalin.fame.base;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.meltalin.fame.helper.ActivityCollector;
import com.umeng.analytics.MobclickAgent;

/*
 * FragmentActivity基类
 */
public abstract class BaseFragmentActivity extends FragmentActivity {
    /**
     * Both fields are null until onCreate runs, then point at this same instance.
     */
    public Activity activity;
    public Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        context = this;
        ActivityCollector.getInstance().addActivity(this);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findView(int id) {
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
        super.onDestroy();
        try {
            // Removal runs after super.onDestroy(), and any exception it throws is only printed,
            // so destruction still completes.
            ActivityCollector.getInstance().removeActivity(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 隐藏键盘
     */
    @TargetApi(3) public void hideKeyboard() {
        try {
            // When nothing has focus, getCurrentFocus() is null and the resulting exception is
            // swallowed by the empty catch, so the call does nothing.
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            //隐藏软键盘
            imm.hideSoftInputFromWindow(//
                    getCurrentFocus().getApplicationWindowToken(),//
                    0);
        } catch (Exception e) {
        }
    }

}
