/*
 * Shows the current user's comments for one audit status in a pull-to-refresh list with swipe
 * menus. onAttach copies the user id, name, auth and role from the hosting MeTCListActivity, and
 * onCreate reads the audit status argument. onCreateView wires the adapter, delete menu and
 * listeners, and onActivityCreated loads page 1. Pulling down reloads from page 1 and pulling up
 * requests pageNum, while CommentLoadCallback stores the rows and advances the page. A swipe
 * delete goes through CommentActions, and CommentDeleteCallback removes the row once the server
 * confirms.
 */
package com.meltalin.fame.fragment.list;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.meltalin.fame.R;
import com.meltalin.fame.api.CommentActions;
import com.meltalin.fame.activity.profile.MeTCListActivity;
import com.meltalin.fame.data.Comment;
import com.meltalin.fame.util.PlayDetailsLauncher;
import com.meltalin.fame.view.SwipeMenuListView.SwipeMenu;
import com.meltalin.fame.view.SwipeMenuListView.SwipeMenuListView;
import com.meltalin.fame.view.pulltorefresh.PullToRefreshBase;
import com.meltalin.fame.view.pulltorefresh.PullToRefreshSwipeMenuListView;

public class MeCommentListFragment extends CommentBaseFragment implements AdapterView.OnItemClickListener,
        SwipeMenuListView.OnMenuItemClickListener, PullToRefreshBase.OnRefreshListener2 {

    PullToRefreshSwipeMenuListView listView;
    /**
     * Adapter index of the last tapped row, with -1 meaning none. It starts at 0, so clearSelected
     * removes the first row if it is called before any tap.
     */
    private int selectedPosition = 0;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        userId = ((MeTCListActivity) activity).getListUserId();
        userName = ((MeTCListActivity) activity).getUserName();
        tabType = ((MeTCListActivity) activity).getUserAuth();
        listType = ((MeTCListActivity) activity).getUserRole();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            // Without arguments auditStatus keeps its default of 2. With arguments that lack the
            // key, getInt yields 0.
            auditStatus = args.getInt("comment_audit_status");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_common_me_tc_list, container, false);

        listView = (PullToRefreshSwipeMenuListView) findViewIn(rootView, R.id.pull_swipe_listview);
        View emptyView = inflater.inflate(R.layout.item_common_empty_list, null, false);
        listView.setEmptyView(emptyView);
        adapter = new CommentAdapter();

        // Both pull directions are enabled, so onPullDownToRefresh and onPullUpToRefresh can each
        // fire.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.getRealListView().setMenuCreator(createMenuCreator());
        listView.getRealListView().setAdapter(adapter);
        listView.setOnItemClickListener(this);
        listView.getRealListView().setOnMenuItemClickListener(this);
        listView.setOnRefreshListener(this);

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        reloadFirstPage();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Shifts the list position down by one to get the adapter index. For example, the first
        // comment row arrives as 1 and maps to item 0.
        position = position - 1;
        setSelectedPosition(position);

        Comment comment = adapter.getItem(position);
        PlayDetailsLauncher.startPlayDetails(getActivity(), comment.id, comment.talentId, comment.title, comment.originalPic, comment.originalVedio, comment.sorce, userId, userName,
                tabType, listType);
    }

    @Override
    public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
        // Index 0 is the delete item built by CommentDeleteMenuCreator; any other index does
        // nothing.
        switch (index) {
            case 0:
                deleteComment(adapter.getItem(position).id, position);
                break;
        }
        return false;
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // pageNum already points past the last successfully loaded page.
        loadPage(pageNum);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        reloadFirstPage();
    }

    private void reloadFirstPage() {
        // Resets the page counter before requesting, so the load starts from the first page again.
        pageNum = 1;
        loadPage(pageNum);
    }

    private void loadPage(int pageNum) {
        CommentActions.loadCommentsPage(getActivity(), userId, auditStatus, pageNum,
                new CommentLoadCallback(MeCommentListFragment.this));
    }

    /**
     * The row at position is captured now and removed only when the delete succeeds.
     */
    private void deleteComment(long id, final int position) {
        CommentActions.deleteComment(getActivity(), id, new CommentDeleteCallback(MeCommentListFragment.this, position));
    }

    private void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    /**
     * Removes the remembered row and then stores -1, so a second call removes nothing further.
     */
    public void clearSelected() {
        if (selectedPosition != -1) {
            adapter.removeItem(selectedPosition);
            setSelectedPosition(-1);
        }
    }
}
