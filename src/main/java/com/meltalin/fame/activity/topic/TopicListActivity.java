/*
 * Shows a paged, pull-to-refresh list of topics and opens a topic's content when a row is tapped.
 * Pulling down resets page to 1 and reloads with refresh=true; pulling up loads the current page
 * with refresh=false. Each request gets a TopicListLoadCallback, which on success increments page
 * and either replaces or appends the adapter's items. The adapter sizes each row's image box to
 * the screen width while keeping the topic's aspect ratio.
 */
package com.meltalin.fame.activity.topic;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.meltalin.fame.R;
import com.meltalin.fame.api.TopicApi;
import com.meltalin.fame.base.BaseListActivity;
import com.meltalin.fame.data.TopicJds;
import com.meltalin.fame.util.DensityUtil;
import com.meltalin.fame.util.ImageLoaderUtils;
import com.meltalin.fame.view.MesActionBar;
import com.meltalin.fame.view.pulltorefresh.PullToRefreshBase;
import com.meltalin.fame.view.pulltorefresh.PullToRefreshListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class TopicListActivity extends BaseListActivity implements
        View.OnClickListener, AdapterView.OnItemClickListener,
        PullToRefreshBase.OnRefreshListener2 {

    /**
     * TopicListLoadCallback also reads this to end the refresh animation.
     */
    PullToRefreshListView listView;
    TopicAdapter adapter;
    /**
     * Next page to request. It starts at 1 and is advanced only by TopicListLoadCallback after a
     * successful load.
     */
    int page = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic_list);

        initActionBar();
        initListView();

        loadFirstPage();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.actionbar_left_btn:
            finish();
            break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        // 首条数据index为1
        TopicJds topic = adapter.getItem(position - 1);
        // The offset of one maps list position 1 to adapter item 0; for example, position 3 opens
        // item 2.
        TopicApi.openTopicContent(this, topic);
    }

    // Pull down: reload from the first page
    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        loadFirstPage();
    }

    // Pull up: load the next page
    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // Uses the page field as it is, since the last successful load already moved it past the
        // page shown.
        loadPage(page, false);
    }

    private void initActionBar() {
        MesActionBar actionBar = (MesActionBar) findView(R.id.ranklist_actionBar);
        actionBar.setTitle(R.string.topic_list);
        actionBar.setLeftListener(this);
    }

    private void initListView() {
        listView = (PullToRefreshListView) findView(R.id.topic_list);

        adapter = new TopicAdapter();
        // Mode BOTH enables both pull directions, which route to onPullDownToRefresh and
        // onPullUpToRefresh.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        listView.setOnRefreshListener(this);
    }

    private void loadFirstPage() {
        // Resetting to 1 means that once this load succeeds, page becomes 2 for the next pull-up.
        page = 1;
        loadPage(page, true);
    }

    /**
     * The parameter shadows the field; the callback advances the field, not this argument.
     */
    private void loadPage(int page, boolean refresh) {
        TopicApi.getTopicList(this, page, new TopicListLoadCallback(this, refresh));
    }

    class TopicAdapter extends ListAdapter<TopicJds> {

        private DisplayImageOptions imageOptions = ImageLoaderUtils
                .createVideoOptions();
        /**
         * Target width for every row, read once when the adapter is built.
         */
        private int screenWidth = DensityUtil.getScreenWidth((Context) TopicListActivity.this);

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TopicItemHolder holder;

            // A row is inflated only when none is recycled; the holder kept in the tag saves the
            // view lookups on reuse.
            if (convertView == null) {
                holder = new TopicItemHolder();

                convertView = inflater.inflate(R.layout.item_topic_list, parent, false);
                holder.layout = (RelativeLayout) findViewIn(convertView,
                        R.id.topic_list_layout);
                holder.image = (ImageView) findViewIn(convertView,
                        R.id.topic_image);
                convertView.setTag(holder);

            } else {
                holder = (TopicItemHolder) convertView.getTag();
            }

            TopicJds topic = getItem(position);
            // A null item leaves a recycled row with its previous image and height.
            if (topic != null) {
                ImageLoader.getInstance().displayImage(topic.img, holder.image,
                        imageOptions);

                ViewGroup.LayoutParams params = holder.layout.getLayoutParams();
                try {
                    // A zero width is turned into an exception, so the catch branch supplies the
                    // fallback height instead of dividing.
                    if (topic.width == 0) {
                        throw new ArithmeticException();
                    }
                    // Height scales by the same ratio as width. For example, screen width 1080 and
                    // a 540x300 image give ratio 2.0 and height 600.
                    float ratio = (float) screenWidth / topic.width;
                    params.height = (int) (topic.height * ratio);
                } catch (Exception e) {
                    // The fallback is a 16:9 box, with integer division first: 1080 / 16 = 67,
                    // then 67 * 9 = 603.
                    params.height = screenWidth / 16 * 9;
                }
            }

            return convertView;
        }

        /**
         * Caches the two views each row needs so getView skips the lookups on reuse.
         */
        private class TopicItemHolder {
            RelativeLayout layout;
            ImageView image;
        }
    }
}
