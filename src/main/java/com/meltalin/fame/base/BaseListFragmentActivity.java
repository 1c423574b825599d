/*
 * Fragment-activity base that adds an abstract list adapter holding rows in an ArrayList and
 * inflating them with this activity; subclasses implement getView.
 */
package com.meltalin.fame.base;

import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.ArrayList;

public class BaseListFragmentActivity extends BaseFragmentActivity {


    /**
     * 列表LIST适配器的简单封装
     *
     * @param <T>
     */
    public abstract class ListFragmentActivityAdapter<T> extends BaseAdapter {
        public ArrayList<T> items = new ArrayList<T>();
        public LayoutInflater inflater;

        /**
         * Being an inner class, the adapter can only be created through an instance of this
         * activity, whose context the inflater uses.
         */
        public ListFragmentActivityAdapter() {
            this.inflater = LayoutInflater.from(BaseListFragmentActivity.this);
        }

        public void addItems(ArrayList<T> items) {
            // Null input adds nothing but still notifies, so setItems(null) leaves the list empty.
            if (items != null) {
                this.items.addAll(items);
            }
            notifyDataSetChanged();
        }

        public void setItems(ArrayList<T> items) {
            this.items.clear();
            if (items != null) {
                addItems(items);
            }
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public T getItem(int position) {
            return items.get(position);
        }
    }


}
