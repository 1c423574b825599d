/*
 * Lists a user's talents in a pull-to-refresh swipe list. The user comes from the hosting
 * MeTCListActivity and the audit filter from the fragment arguments. Pulling down reloads page 1
 * and pulling up requests the current pageNum, with replies handled by TalentSearchCallback.
 * Tapping a row opens playback and remembers the row so removeClickedItem can drop it later. Swipe
 * menu item 0 deletes the talent through TalentApi, passing the row's position to
 * TalentDeleteCallback.
 */
package com.meltalin.fame.fragment.list;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.meltalin.fame.R;
import com.meltalin.fame.api.TalentApi;
import com.meltalin.fame.activity.profile.MeTCListActivity;
import com.meltalin.fame.data.Talent;
import com.meltalin.fame.util.PlayDetailsLauncher;
import com.meltalin.fame.view.SwipeMenuListView.SwipeMenu;
import com.meltalin.fame.view.SwipeMenuListView.SwipeMenuListView;
import com.meltalin.fame.view.pulltorefresh.PullToRefreshBase;
import com.meltalin.fame.view.pulltorefresh.PullToRefreshSwipeMenuListView;

public class MeTalentListFragment extends TalentListFragment
        implements AdapterView.OnItemClickListener,
        SwipeMenuListView.OnMenuItemClickListener,
        PullToRefreshBase.OnRefreshListener2 {

    PullToRefreshSwipeMenuListView pullListView;

    private int clickedPosition = 0;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be a MeTCListActivity, or these casts throw when the fragment attaches.
        this.userId = ((MeTCListActivity) activity).getListUserId();
        this.userName = ((MeTCListActivity) activity).getUserName();
        this.tabType = ((MeTCListActivity) activity).getUserAuth();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            // Without arguments auditStatus keeps its inherited value; with arguments but no such
            // key, getInt gives 0.
            auditStatus = args.getInt("talent_audit_status");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_common_me_tc_list, container, false);
        pullListView = (PullToRefreshSwipeMenuListView) findViewIn(contentView, R.id.pull_swipe_listview);

        // Inflated without a parent because the list takes it over as its empty view.
        View emptyView = inflater.inflate(R.layout.item_common_empty_list, null, false);
        pullListView.setEmptyView(emptyView);

        adapter = new TalentAdapter();

        // BOTH turns on pull-down reload and pull-up paging together.
        pullListView.setMode(PullToRefreshBase.Mode.BOTH);
        pullListView.getRealListView().setMenuCreator(createMenuCreator());
        pullListView.getRealListView().setAdapter(adapter);

        pullListView.setOnItemClickListener(this);
        pullListView.getRealListView().setOnMenuItemClickListener(this);
        pullListView.setOnRefreshListener(this);

        return contentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        reloadFirstPage();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // list positions are offset by one header row
        int realPosition = position - 1;

        // Recorded before playback starts so that removeClickedItem can later remove this row.
        setClickedPosition(realPosition);

        Talent talent = adapter.getItem(realPosition);

        PlayDetailsLauncher.startTalentPlay(
                getActivity(),
                talent.id,
                talent.title,
                talent.originalPic,
                talent.originalVedio,
                talent.sorce,
                talent.talentTypeId,
                talent.nextTalentTypeId,
                userId, userName, tabType);
    }

    @Override
    public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
        switch (index) {
            case 0:
                // Unlike onItemClick, no header offset is subtracted here; the menu position goes
                // to the adapter as it is.
                Talent talent = adapter.getItem(position);
                deleteTalent(talent.id, position);
                break;
        }
        return false;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        reloadFirstPage();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // Requests pageNum as it stands now, while a pull-down resets it to 1 first.
        loadTalents(pageNum);
    }

    private void reloadFirstPage() {
        pageNum = 1;

        loadTalents(pageNum);
    }

    private void loadTalents(int page) {
        TalentApi.getTalentsByUserIdPage(
                getActivity(),
                userId,
                auditStatus,
                page,
                new TalentSearchCallback(this)
        );
    }

    private void deleteTalent(long talentId, int position) {
        TalentApi.deleteTalent(
                getActivity(),
                talentId,
                new TalentDeleteCallback(this, position));
    }

    private void setClickedPosition(int position) {
        clickedPosition = position;
    }

    public void removeClickedItem() {
        // -1 means nothing is pending, so a second call does nothing until another row is tapped.
        if (clickedPosition != -1) {
            adapter.removeItem(clickedPosition);

            setClickedPosition(-1);
        }
    }
}
