/*
 * Activity base that adds an abstract list adapter backed by an ArrayList. Subclasses supply
 * getView, and the adapter inflates rows with this activity's LayoutInflater.
 */
package com.meltalin.fame.base;

import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.ArrayList;

public class BaseListActivity extends BaseActivity {

    /**
     * 列表LIST适配器的简单封装
     *
     * @param <T>
     */
    public abstract class ListAdapter<T> extends BaseAdapter {
        public ArrayList<T> items = new ArrayList<T>();
        public LayoutInflater inflater;

        public ListAdapter() {
            this.inflater = LayoutInflater.from(BaseListActivity.this);
        }

        public void addItems(ArrayList<T> items) {
            // A null list changes nothing and sends no change notification.
            if (items != null) {
                this.items.addAll(items);
                notifyDataSetChanged();
            }
        }

        public void setItems(ArrayList<T> items) {
            this.items.clear();
            if (items != null) {
                addItems(items);
            }
            notifyDataSetChanged();
        }

        public void removeItem(int index) {
            // Indexes at or past the end are ignored; a negative index passes the check and
            // ArrayList.remove throws.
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
            // The id is just the position, so ids shift when earlier items are removed.
            return position;
        }

        @Override
        public T getItem(int position) {
            return items.get(position);
        }
    }

}
