/*
 * Base support-library fragment that keeps the activity it attaches to in a public field and uses
 * it to report page timing to the Umeng analytics agent between onResume and onPause, under the
 * app's package name. On detach it clears the support Fragment's private child fragment manager
 * field by reflection and turns any failure of that into a RuntimeException. onActivityCreated,
 * onCreateView and onDestroy only delegate to the superclass.
 */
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
     * Stored by onAttach(Activity); onResume() and onPause() dereference it, so they need
     * onAttach(Activity) to have run first.
     */
    public Activity activity;

    @Override
    public void onAttach(Activity expandableListContextMenuInfo) {
        super.onAttach(expandableListContextMenuInfo);
        activity = expandableListContextMenuInfo;

        MobclickAgent.setDebugMode(true);
        // Disables the agent's automatic activity timing on every attach, so the
        // onPageStart/onPageEnd pairs below do the timing.
        MobclickAgent.openActivityDurationTrack(false);
        MobclickAgent.updateOnlineConfig(activity);
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
    }

    @Override public View onCreateView(//
                            LayoutInflater inflater, //
                            ViewGroup container, //
                            Bundle savedInstanceState //
    ) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findViewIn(View root, int id) {
        return (T) root.findViewById(id);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(activity.getPackageName());
        MobclickAgent.onResume(activity);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(activity.getPackageName());
        MobclickAgent.onPause(activity);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();

        // 通过反射将Fragment的字段mChildFragmentManager置空
        try {
            // The field is looked up on Fragment.class rather than getClass(), because
            // getDeclaredField sees only fields declared by that exact class, not inherited ones.
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);
        } catch (NoSuchFieldException e) {
            // If the support library has no declared field mChildFragmentManager, the fragment
            // crashes here rather than continuing.
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }
}
