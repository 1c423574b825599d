/*
 * Shows a pull-to-refresh list of videos posted by followed users, one page at a time.
 * onActivityCreated calls reload, which resets page to 1 and requests with refresh set; pulling up
 * requests the current page without it. Requests go through TalentApi.getAttentionTalents with a
 * TalentCallback that shares this fragment's listView, adapter and page fields. Tapping a row
 * starts talent playback with the item's type ids and author.
 */
package com.meltalin.fame.fragment.dynamic;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltalin.fame.R;
import com.meltalin.fame.api.TalentApi;
import com.meltalin.fame.base.BaseListFragment;
import com.meltalin.fame.data.Talent;
import com.meltalin.fame.data.UserShowJds;
import com.meltalin.fame.util.DateUtils2;
import com.meltalin.fame.util.PlayDetailsLauncher;
import com.meltalin.fame.view.pulltorefresh.PullToRefreshBase;
import com.meltalin.fame.view.pulltorefresh.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Date;

public class TalentListFragment extends BaseListFragment
        implements AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2 {

    /**
     * Package-visible so TalentCallback can stop the refresh indicator and fill the adapter.
     */
    PullToRefreshListView listView;
    TalentAdapter adapter;

    /**
     * Next page to request: reload sets it to 1 and TalentCallback adds one after each success.
     */
    int page = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_common_dynamic, container, false);
        setupListView(view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        reload();
    }

    private void setupListView(View view) {
        // Dynamic list view
        listView = (PullToRefreshListView) findViewIn(view, R.id.pull_refresh_listview);
        // 空布局
        View emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.item_common_empty_list, null, false);
        TextView emptyText = (TextView) findViewIn(emptyView, R.id.empty_text);
        emptyText.setText(R.string.dynamic_list_empty);
        listView.setEmptyView(emptyView);
        // 设置适配器
        adapter = new TalentAdapter();
        // BOTH enables pull-down to reload and pull-up to fetch the next page.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.getRealListView().setAdapter(adapter);
        listView.setOnItemClickListener(this);
        listView.setOnRefreshListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Subtracts one from the clicked position to get the adapter index.
        Talent talent = adapter.getItem(position - 1);
        UserShowJds showJds = talent.relatedTalentUserShowJds;
        // Talents without a related user open nothing.
        if (showJds != null) {
            PlayDetailsLauncher.startTalentPlay(getActivity(), talent.id, talent.title,
                    talent.originalPic, talent.originalVedio, talent.sorce,
                    talent.talentTypeId, talent.nextTalentTypeId,
                    showJds.id, showJds.nickName, showJds.authStatus);
        }
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // 获取更多
        loadPage(page, false);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // 刷新
        reload();
    }

    private void reload() {
        // Reset before the request; on success the callback raises it to 2.
        page = 1;
        loadPage(page, true);
    }

    private void loadPage(int page, boolean reload) {
        TalentApi.getAttentionTalents(getActivity(), page, new TalentCallback(this, reload));
    }

    /**
     * Renders each talent into an item_dynamic_list row, reusing convertView and caching its child
     * views in a holder kept as the view's tag.
     */
    class TalentAdapter extends ListAdapter<Talent> {

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TalentViewHolder holder;
            if (convertView == null) {
                holder = new TalentViewHolder();
                convertView = inflater.inflate(R.layout.item_dynamic_list, parent, false);
                holder.cover = (ImageView) findViewIn(convertView, R.id.video_cover);
                holder.title = (TextView) findViewIn(convertView, R.id.video_title);
                holder.type = (TextView) findViewIn(convertView, R.id.video_title_type);
                holder.author = (TextView) findViewIn(convertView, R.id.video_author);
                holder.time = (TextView) findViewIn(convertView, R.id.video_time);
                convertView.setTag(holder);
            } else {
                holder = (TalentViewHolder) convertView.getTag();
            }
            // Render
            Talent talent = getItem(position);
            if (talent != null) {
                ImageLoader.getInstance().displayImage(talent.originalPic, holder.cover);
                UserShowJds showJds = talent.relatedTalentUserShowJds;
                if (showJds != null) {
                    holder.author.setText(showJds.nickName);
                } else {
                    // Fallback author label when the talent has no related user.
                    holder.author.setText("Fame");
                }
                holder.type.setText("发布了视频\t");
                // The raw title is formatted into the dynamic_video_title string.
                holder.title.setText(TalentListFragment.this.getString(R.string.dynamic_video_title, new Object[]{talent.title}));
                // The title color depends on the talent's talentTypeId.
                TalentApi.bindTalentColor(TalentListFragment.this.getActivity(), holder.title, talent.talentTypeId);
                // createTime is read as epoch milliseconds.
                Date date = new Date(talent.createTime);
                holder.time.setText(DateUtils2.formatTime(date));
            }

            return convertView;
        }

        private class TalentViewHolder {
            ImageView cover;
            TextView type;
            TextView title;
            TextView author;
            TextView time;
        }
    }
}
