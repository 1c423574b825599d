/*
 * Shows another user's talents in a pull-to-refresh list that fills page by page from the server.
 * The host activity supplies the user's id, name and two type values on attach. The view is built
 * next, and page 1 is asked for once the activity exists. Pulling down restarts at page 1 and
 * pulling up asks for pageNum. OthersTalentSearchCallback applies each page and advances pageNum.
 * A tapped row starts playback of that talent.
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
import com.meltalin.fame.activity.profile.OthersTCListActivity;
import com.meltalin.fame.data.Talent;
import com.meltalin.fame.util.PlayDetailsLauncher;
import com.meltalin.fame.view.pulltorefresh.PullToRefreshBase;
import com.meltalin.fame.view.pulltorefresh.PullToRefreshListView;

public class OthersTalentListFragment extends TalentListFragment
        implements AdapterView.OnItemClickListener,
        PullToRefreshBase.OnRefreshListener2 {

    PullToRefreshListView listView;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be an OthersTCListActivity; any other activity throws ClassCastException
        // here.
        this.userId = ((OthersTCListActivity) activity).getListUserId();
        this.userName = ((OthersTCListActivity) activity).getUserName();
        // Auth goes into tabType and role into listType.
        this.tabType = ((OthersTCListActivity) activity).getUserAuth();
        this.listType = ((OthersTCListActivity) activity).getUserRole();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(
                R.layout.fragment_common_others_tc_list,
                container, false);
        listView = (PullToRefreshListView) findViewIn(contentView, R.id.pull_refresh_listview);

        View emptyView = inflater.inflate(R.layout.item_common_empty_list, null, false);
        listView.setEmptyView(emptyView);

        adapter = new TalentAdapter();

        // BOTH enables both gestures, which reach onPullDownToRefresh and onPullUpToRefresh below.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.getRealListView().setAdapter(adapter);

        listView.setOnItemClickListener(this);
        listView.setOnRefreshListener(this);

        return contentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // This runs after onCreateView, so listView and adapter exist when the callback uses them.
        reloadFirstPage();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // List positions run one above adapter indices, so row 1 maps to item 0.
        Talent talent = adapter.getItem(position - 1);

        // Unlike the comment list, listType is not passed on; the talent's own type ids are sent
        // instead.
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
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        reloadFirstPage();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // pageNum already points past the last loaded page, for example 2 after page 1 succeeds.
        loadOthersTalents(pageNum);
    }

    private void reloadFirstPage() {
        pageNum = 1;

        loadOthersTalents(pageNum);
    }

    private void loadOthersTalents(int pageNum) {
        TalentApi.getHotTalentsByUserId(
                getActivity(),
                userId, pageNum,
                new OthersTalentSearchCallback(this)
        );
    }
}
