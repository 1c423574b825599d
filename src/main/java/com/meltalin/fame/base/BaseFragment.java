package com.meltalin.fame.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Field;

/*
 * Fragment基类
 */
public class BaseFragment extends Fragment {
    /**
     * Stored by a(Activity); j() and k() dereference it, so they need a(Activity) to have run
     * first.
     */
    public Activity activity;

    @Override
    public void a(Activity expandableListContextMenuInfo) {
        super.a(expandableListContextMenuInfo);
        activity = expandableListContextMenuInfo;

        MobclickAgent.setDebugMode(true);
        MobclickAgent.openActivityDurationTrack(false);
        MobclickAgent.updateOnlineConfig(activity);
    }

    @Override
    public void e(Bundle bundle) {
        super.e(bundle);
    }

    @Override public View a(//
                            LayoutInflater inflater, //
                            ViewGroup container, //
                            Bundle savedInstanceState //
    ) {
        return super.a(inflater, container, savedInstanceState);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findViewIn(View root, int id) {
        return (T) root.findViewById(id);
    }

    @Override
    public void j() {
        super.j();
        // Page name is the package name, the same for every fragment and activity.
        MobclickAgent.onPageStart(activity.getPackageName());
        MobclickAgent.onResume(activity);
    }

    @Override
    public void k() {
        super.k();
        MobclickAgent.onPageEnd(activity.getPackageName());
        MobclickAgent.onPause(activity);
    }

    @Override
    public void n() {
        super.n();
    }

    @Override
    public void p() {
        super.p();

        // 通过反射将Fragment的字段u置空
        try {
            // getDeclaredField ignores inherited fields, so the lookup must name Fragment.class
            // rather than getClass().
            Field childFragmentManager = Fragment.class.getDeclaredField("u");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);
        } catch (NoSuchFieldException e) {
            // If the support library has no declared field u, the fragment crashes here rather
            // than continuing.
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }
}
