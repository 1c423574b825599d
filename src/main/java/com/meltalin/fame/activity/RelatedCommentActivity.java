/*
 * Lists the comments linked to one talent, using the talent id and name from the launching Intent.
 * Pulling down reloads from page 1, and pulling up requests the current page. Both go through
 * loadComments to RelatedCommentPageCallback. Tapping a row opens play details with that comment's
 * data and its related user. The adapter switches each row's layout by the related user's role.
 */
package com.meltalin.fame.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltalin.fame.R;
import com.meltalin.fame.api.CommentActions;
import com.meltalin.fame.base.BaseListActivity;
import com.meltalin.fame.data.Comment;
import com.meltalin.fame.data.UserShowJds;
import com.meltalin.fame.util.DensityUtil;
import com.meltalin.fame.util.PlayDetailsLauncher;
import com.meltalin.fame.view.MesActionBar;
import com.meltalin.fame.view.pulltorefresh.PullToRefreshBase;
import com.meltalin.fame.view.pulltorefresh.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;

public class RelatedCommentActivity extends BaseListActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2 {
    PullToRefreshListView listView;
    CommentListAdapter adapter;
    /**
     * reloadFirstPage sets it to 1. A pull-up passes its current value to loadComments.
     */
    int page;

    private long talentId;
    private String talentName;
    /**
     * One field is shared by onItemClick and getView and is overwritten for every row bound or
     * clicked. A null value is replaced with an empty UserShowJds so the nickName, authStatus and
     * role reads still work.
     */
    private UserShowJds relatedUser;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_related_comment);

        Intent intent = getIntent();
        // A missing extra gives talent id 0.
        this.talentId = intent.getLongExtra("talentId", 0);
        this.talentName = intent.getStringExtra("talentName");

        setupActionBar();
        initViews();
        reloadFirstPage();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.actionbar_left_btn:
                finish();
                break;
            default:

                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The click position is shifted by one before indexing the adapter, so list position 1
        // maps to item 0.
        Comment data = adapter.getItem(position - 1);
        this.relatedUser = data.relatedCommentUserShowJds;
        // A comment without a related user launches play details with the default fields of an
        // empty UserShowJds.
        if (relatedUser == null) {
            this.relatedUser = new UserShowJds();
        }
        PlayDetailsLauncher.startPlayDetails(this, data.id, data.talentId, data.title, data.originalPic,
                data.originalVedio, data.sorce, data.userId, this.relatedUser.nickName, this.relatedUser.authStatus,
                this.relatedUser.role);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        loadComments(page, false);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        reloadFirstPage();
    }

    private void setupActionBar() {
        MesActionBar actionBar = (MesActionBar) findView(R.id.action_bar);
        // The title is the talent name from the Intent followed by a fixed suffix.
        actionBar.setTitle(this.talentName + "的点评");
        actionBar.setLeftListener(this);
    }

    private void initViews() {
        listView = (PullToRefreshListView) findView(R.id.pull_refresh_listview);
        View emptyView = LayoutInflater.from(this).inflate(R.layout.item_common_empty_list, null, false);
        this.listView.setEmptyView(emptyView);
        adapter = new CommentListAdapter();
        // Mode.BOTH turns on both pull directions, so onPullDownToRefresh and onPullUpToRefresh
        // can each fire.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.getRealListView().setAdapter(adapter);
        listView.setOnItemClickListener(this);
        listView.setOnRefreshListener(this);
    }

    /**
     * Resetting page to 1 before loading makes a pull-down always start over from the first page.
     */
    private void reloadFirstPage() {
        page = 1;
        loadComments(page, true);
    }

    private void loadComments(final int page, final boolean isRefresh) {
        // The callback appends a follow-up page (loadMore) and replaces the list on a first-page reload.
        CommentActions.loadUserCommentsPage(this, this.talentId, page, new RelatedCommentPageCallback(this, !isRefresh));
    }

    class CommentListAdapter extends ListAdapter<Comment> {

        private CommentListAdapter() {
            super();
        }

        /**
         * Rows are recycled through a holder tag. Every visibility and height is therefore set
         * explicitly in both role branches.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final CommentViewHolder viewHolder;

            if (convertView == null) {
                viewHolder = new CommentViewHolder();
                convertView = inflater.inflate(R.layout.item_comment_list, parent, false);
                viewHolder.coverImage = (ImageView) RelatedCommentActivity.this.findViewIn(convertView,
                        R.id.comment_video_cover);
                viewHolder.titleText = (TextView) RelatedCommentActivity.this.findViewIn(convertView, R.id.comment_title);
                viewHolder.authorText = (TextView) RelatedCommentActivity.this.findViewIn(convertView,
                        R.id.comment_author);
                viewHolder.voteText = (TextView) RelatedCommentActivity.this.findViewIn(convertView,
                        R.id.comment_voteNum);
                viewHolder.tutorButton = RelatedCommentActivity.this.findViewIn(convertView, R.id.comment_tutor_button);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (CommentViewHolder) convertView.getTag();
            }

            Comment data = getItem(position);

            if (data != null) {

                relatedUser = data.relatedCommentUserShowJds;

                if (relatedUser == null) {
                    RelatedCommentActivity.this.relatedUser = new UserShowJds();
                }
                // Role 3 hides the vote count, shows the tutor button and gives the title a 25dp
                // minimum height, converted to pixels. Other roles undo all three, because a
                // recycled row may still hold the role 3 layout.
                if (relatedUser.role == 3) {
                    viewHolder.voteText.setVisibility(View.GONE);

                    viewHolder.titleText.setMinHeight(DensityUtil.dpToPx(RelatedCommentActivity.this,
                            25));

                    viewHolder.tutorButton.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.voteText.setVisibility(View.VISIBLE);

                    viewHolder.titleText.setMinHeight(0);

                    viewHolder.tutorButton.setVisibility(View.GONE);
                }
                ImageLoader.getInstance().displayImage(data.originalPic, viewHolder.coverImage);
                viewHolder.titleText.setText(data.title);
                viewHolder.authorText.setText(relatedUser.nickName);
                viewHolder.voteText.setText("投票：" + data.sorce);

            }
            return convertView;
        }

        private class CommentViewHolder {
            ImageView coverImage;
            TextView titleText;
            TextView authorText;
            TextView voteText;
            View tutorButton;

        }
    }
}
