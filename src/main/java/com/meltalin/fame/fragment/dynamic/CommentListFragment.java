/*
 * Shows a pull-to-refresh list of comments from followed users, one page at a time.
 * onActivityCreated calls reload, which resets page to 1 and requests with refresh set; pulling up
 * requests the current page without it. Requests go through CommentActions.loadAttentionComments
 * with a CommentCallback that shares this fragment's listView, adapter and page fields, advancing
 * page and filling the adapter. Tapping a row opens play details for that comment.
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
import com.meltalin.fame.api.CommentActions;
import com.meltalin.fame.api.TalentApi;
import com.meltalin.fame.base.BaseListFragment;
import com.meltalin.fame.data.Comment;
import com.meltalin.fame.data.UserShowJds;
import com.meltalin.fame.util.DateUtils2;
import com.meltalin.fame.util.PlayDetailsLauncher;
import com.meltalin.fame.util.StringUtils;
import com.meltalin.fame.view.pulltorefresh.PullToRefreshBase;
import com.meltalin.fame.view.pulltorefresh.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Date;

public class CommentListFragment extends BaseListFragment
        implements AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2 {

    /**
     * Package-visible so CommentCallback can stop the refresh indicator and fill the adapter.
     */
    PullToRefreshListView listView;
    CommentAdapter adapter;

    /**
     * Next page to request: reload sets it to 1 and CommentCallback adds one after each success.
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
        adapter = new CommentAdapter();
        // BOTH enables pull-down to reload and pull-up to fetch the next page.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.getRealListView().setAdapter(adapter);
        listView.setOnItemClickListener(this);
        listView.setOnRefreshListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Subtracts one from the clicked position to get the adapter index.
        Comment comment = adapter.getItem(position - 1);
        UserShowJds showJds = comment.relatedCommentUserShowJds;
        // Comments without a related user open nothing.
        if (showJds != null) {
            PlayDetailsLauncher.startPlayDetails(getActivity(), comment.id, comment.talentId,
                    comment.title, comment.originalPic, comment.originalVedio, comment.sorce,
                    showJds.id, showJds.nickName, showJds.authStatus, showJds.role);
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
        CommentActions.loadAttentionComments(getActivity(), page, new CommentCallback(this, reload));
    }

    /**
     * Renders each comment into an item_dynamic_list row, reusing convertView and caching its
     * child views in a holder kept as the view's tag.
     */
    class CommentAdapter extends ListAdapter<Comment> {

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            CommentViewHolder holder;
            if (convertView == null) {
                holder = new CommentViewHolder();
                convertView = inflater.inflate(R.layout.item_dynamic_list, parent, false);
                holder.cover = (ImageView) findViewIn(convertView, R.id.video_cover);
                holder.title = (TextView) findViewIn(convertView, R.id.video_title);
                holder.type = (TextView) findViewIn(convertView, R.id.video_title_type);
                holder.author = (TextView) findViewIn(convertView, R.id.video_author);
                holder.time = (TextView) findViewIn(convertView, R.id.video_time);
                convertView.setTag(holder);
            } else {
                holder = (CommentViewHolder) convertView.getTag();
            }
            // Render
            Comment comment = getItem(position);
            if (comment != null) {
                ImageLoader.getInstance().displayImage(comment.originalPic, holder.cover);
                UserShowJds showJds = comment.relatedCommentUserShowJds;
                if (showJds != null) {
                    holder.author.setText(showJds.nickName);
                } else {
                    // Fallback author label when the comment has no related user.
                    holder.author.setText("Fame");
                }
                holder.type.setText("点评了视频\t");
                // The title goes through StringUtils.cleanTitle before being formatted into the
                // dynamic_video_title string.
                String commentTitle = StringUtils.cleanTitle(comment.title);
                holder.title.setText(CommentListFragment.this.getString(R.string.dynamic_video_title, new Object[]{commentTitle}));
                // The title color depends on the comment's talentTypeId.
                TalentApi.bindTalentColor(CommentListFragment.this.getActivity(), holder.title, comment.talentTypeId);
                // createTime is read as epoch milliseconds.
                Date date = new Date(comment.createTime);
                holder.time.setText(DateUtils2.formatTime(date));
            }

            return convertView;
        }

        private class CommentViewHolder {
            ImageView cover;
            TextView type;
            TextView title;
            TextView author;
            TextView time;
        }
    }
}
