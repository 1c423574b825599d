/*
 * Switches TopicContentActivity between its hot and new talent tabs. It sets tabType to 1 (hot) or
 * 2 (new), starts a first-page load when that tab's adapter is still empty, and puts that adapter
 * on the list.
 */
package com.meltalin.fame.activity.topic;

import android.widget.RadioGroup;

import com.meltalin.fame.R;

class TopicTabCheckListener implements RadioGroup.OnCheckedChangeListener {

    final TopicContentActivity activity;

    TopicTabCheckListener(TopicContentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
        case R.id.topic_hot:
            activity.tabType = 1;
            // Only an empty adapter triggers a load, so going back to a filled tab keeps its items
            // without a new request.
            if (activity.hotAdapter.getCount() == 0) {
                activity.reloadFirstPage();
            }
            // The adapter is attached right away, even while its first page is still loading.
            activity.listView.setAdapter(activity.hotAdapter);
            break;
        case R.id.topic_new:
            activity.tabType = 2;
            if (activity.newAdapter.getCount() == 0) {
                activity.reloadFirstPage();
            }
            activity.listView.setAdapter(activity.newAdapter);
            break;
        }
    }

}
