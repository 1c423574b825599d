/*
 * Support-library fragment base with an inner abstract list adapter. The attached activity is
 * stored in a public field and used to report page timing to the Umeng agent between onResume and
 * onPause under the app's package name. onDetach clears the support Fragment's private child
 * fragment manager by reflection and rethrows any failure as a RuntimeException. The adapter keeps
 * its rows in an ArrayList, inflates them with the fragment's activity and leaves getView to
 * subclasses.
 */
package com.meltalin.fame.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Field;
import java.util.ArrayList;

/*
 * 带列表适配器的Fragment基类
 */
public class BaseListFragment extends Fragment {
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
        // Turns off the agent's automatic activity timing on every attach; the
        // onPageStart/onPageEnd pairs in onResume and onPause do the timing instead.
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
            // Looked up on Fragment.class because getDeclaredField ignores inherited fields, so
            // asking getClass() of a subclass would miss it.
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);
        } catch (NoSuchFieldException e) {
            // A support library without a declared field mChildFragmentManager makes this throw,
            // crashing instead of continuing.
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * 列表LIST适配器的简单封装
     *
     * @param <T>
     */
    public abstract class ListAdapter<T> extends BaseAdapter {
        public ArrayList<T> items = new ArrayList<T>();
        public LayoutInflater inflater;

        public ListAdapter() {
            // getActivity() is null unless the fragment is attached, so the adapter must be built
            // after onAttach.
            this.inflater = LayoutInflater.from(getActivity());
        }

        public void addItems(ArrayList<T> items) {
            if (items != null) {
                this.items.addAll(items);
            }
            // Unlike BaseListActivity's adapter, this one sends a change notification even when
            // the list is null.
            notifyDataSetChanged();
        }

        public void setItems(ArrayList<T> items) {
            this.items.clear();
            if (items != null) {
                addItems(items);
            }
            notifyDataSetChanged();
        }

        public void removeItem(int index) {
            // Indexes at or past the end are ignored; a negative index still reaches
            // ArrayList.remove and throws.
            if (items.size() > index) {
                items.remove(index);
                notifyDataSetChanged();
            }
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public long getItemId(int position) {
            // Ids equal positions, so they are not stable across removals.
            return position;
        }

        @Override
        public T getItem(int position) {
            return items.get(position);
        }
    }
}
