/*
 * Shows the tutor list page by page, with pull-to-refresh in both directions. The first load and
 * each pull down reset page to 1 and ask for a replacement list. A pull up asks for the current
 * page and appends it. TutorListLoadCallback advances page only on success, so page holds the next
 * page to fetch, and it ends the refresh in either case. TutorListItemClickListener opens the
 * tapped tutor's profile.
 */
package com.meltalin.fame.activity.tutor;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.meltalin.fame.R;
import com.meltalin.fame.api.TutorApi;
import com.meltalin.fame.api.UserApi;
import com.meltalin.fame.base.BaseListActivity;
import com.meltalin.fame.data.UserShowJds;
import com.meltalin.fame.data.response.tutor.TutorListResp.TutorListData;
import com.meltalin.fame.util.ImageLoaderUtils;
import com.meltalin.fame.view.MesActionBar;
import com.meltalin.fame.view.pulltorefresh.PullToRefreshBase;
import com.meltalin.fame.view.pulltorefresh.PullToRefreshListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * 导师列表Activity
 * <p>
 * Opened from the home screen's commenter section; a row opens that tutor's profile.
 */
public class TutorListActivity extends BaseListActivity
      implements View.OnClickListener, PullToRefreshBase.OnRefreshListener2<ListView> {

  /**
   * Number of the next page to request. Example: the first load asks for 1 and success moves it to
   * 2; a pull up then asks for 2 and moves it to 3; a pull down starts over at 1.
   */
  int page;

  TutorListAdapter adapter;
  PullToRefreshListView listView;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_tutor_list);

    MesActionBar actionBar = (MesActionBar) findView(R.id.tutor_list_actionBar);
    actionBar.setTitle("导师");
    actionBar.setLeftListener(this);

    listView = (PullToRefreshListView) findView(R.id.tutor_list);
    adapter = new TutorListAdapter();
    listView.setAdapter(adapter);
    // BOTH enables pulling down to reload and pulling up to load more.
    listView.setMode(PullToRefreshBase.Mode.BOTH);
    listView.setOnRefreshListener(this);
    listView.setOnItemClickListener(new TutorListItemClickListener(this));

    loadFirstPage();
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      // Only the action bar's left button is handled; it closes the list.
      case R.id.actionbar_left_btn:
        finish();
        break;
    }
  }

  @Override
  public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
    loadFirstPage();
  }

  @Override
  public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
    requestPage(page, false);
  }

  private void loadFirstPage() {
    page = 1;
    // true makes the callback replace the rows instead of appending to them.
    requestPage(page, true);
  }

  private void requestPage(int pageIndex, boolean isFirstPage) {
    TutorApi.fetchTutorList(this, pageIndex, new TutorListLoadCallback(this, isFirstPage));
  }

  class TutorListAdapter extends ListAdapter<TutorListData> {
    private DisplayImageOptions avatarOptions;

    public TutorListAdapter() {
      this.avatarOptions = ImageLoaderUtils.createRoundedOptions(TutorListActivity.this, 100);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
      // Rows are recycled. A fresh view has its subviews looked up once and stored in a holder set
      // as its tag, and a reused view takes that holder back from its tag.
      TutorViewHolder holder;
      if (convertView == null) {
        holder = new TutorViewHolder();
        convertView = inflater.inflate(R.layout.item_tutor_list, parent, false);
        holder.headView = (ImageView) findViewIn(convertView, R.id.tutor_head);
        holder.nameView = (TextView) findViewIn(convertView, R.id.tutor_name);
        holder.authView = (ImageView) findViewIn(convertView, R.id.tutor_auth);
        holder.infoView = (TextView) findViewIn(convertView, R.id.tutor_info);
        convertView.setTag(holder);
      } else {
        holder = (TutorViewHolder) convertView.getTag();
      }
      TutorListData tutor = getItem(position);
      // Every field comes from the display data, so a row is only bound when both the tutor and
      // its userShowJds are present.
      if (tutor != null && tutor.userShowJds != null) {
        UserShowJds showJds = tutor.userShowJds;
        UserApi.bindShowView(TutorListActivity.this, showJds, holder.headView, avatarOptions);
        // authStatus decides whether authView is visible.
        UserApi.setViewVisible(holder.authView, showJds.authStatus);
        holder.nameView.setText(showJds.nickName);
        holder.infoView.setText(showJds.authText);
      }
      return convertView;
    }

    private class TutorViewHolder {
      ImageView headView;
      TextView nameView;
      ImageView authView;
      TextView infoView;
    }
  }
}
