/*
 * Shows a paged, pull-to-refresh list of a given user's fans. The target user's id and name are
 * read from the intent on creation and again on onNewIntent. The title reads as the viewer's own
 * list when that id equals the one in UserPrefs, and pages are fetched through
 * AttentionApi.fetchFansUsers with a FansListCallback. Each row shows avatar, name, authentication
 * badge and a follow button set from a follow map that is refilled on every resume. The back key
 * and the left action-bar button both finish with RESULT_OK.
 */
package com.meltalin.fame.activity.profile;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.meltalin.fame.R;
import com.meltalin.fame.api.AttentionApi;
import com.meltalin.fame.api.UserApi;
import com.meltalin.fame.base.BaseListActivity;
import com.meltalin.fame.prefs.UserPrefs;
import com.meltalin.fame.data.UserShowJds;
import com.meltalin.fame.data.response.attention.GetMyAttentionResp;
import com.meltalin.fame.data.response.user.UserBasicInfoListResp.UserShow;
import com.meltalin.fame.util.ImageLoaderUtils;
import com.meltalin.fame.view.ListAttentionButton;
import com.meltalin.fame.view.MesActionBar;
import com.meltalin.fame.view.pulltorefresh.PullToRefreshBase;
import com.meltalin.fame.view.pulltorefresh.PullToRefreshListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.Map;

/**
 * 粉丝列表Activity
 *
 */
public class FansListActivity extends BaseListActivity 
      implements View.OnClickListener, PullToRefreshBase.OnRefreshListener2<ListView> {
  
  /**
   * Id whose fans are listed; 0 when the intent has no "user_id" extra.
   */
  private long userId;
  private String userName;
  
  /**
   * Page sent by the next pull-up; loadFirstPage sets it to 1. Like adapter and listView it is
   * package-visible, so other classes in this package can reach it.
   */
  int page;
  
  FansListAdapter adapter;
  PullToRefreshListView listView;

  /**
   * A reused instance keeps its list and adapter and only switches target user, title and first
   * page.
   */
  @Override
  protected void onNewIntent(Intent it) {
    super.onNewIntent(it);
    
    this.userId = it.getLongExtra("user_id", 0L);
    this.userName = it.getStringExtra("user_name");
    setupActionBar();
    loadFirstPage();
  }
  

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_fans_list);
    
    Intent it = getIntent();
    this.userId = it.getLongExtra("user_id", 0L);
    this.userName = it.getStringExtra("user_name");
    
    setupActionBar();
    
    initList();
    
    loadFirstPage();
  }
  
  @Override
  protected void onResume() {
    super.onResume();
    // Refilling the follow map on each resume lets the buttons match follows changed while this
    // screen was in the background.
    if (adapter != null) {
      adapter.refreshAttentionMap();
    }
  }
  
  private void initList() {
    listView = (PullToRefreshListView) findView(R.id.fans_list);
    
    // 空list
    View empty = LayoutInflater.from(this).inflate(R.layout.item_common_empty_list, 
        null, false);
    TextView v = (TextView) findViewIn(empty, R.id.empty_text);
    v.setText("暂时没有粉丝");
    listView.setEmptyView(empty);
    
    // list
    adapter = new FansListAdapter();
    listView.setAdapter(adapter);
    // Pull-down reloads page 1; pull-up requests the current page with isFirstPage false.
    listView.setMode(PullToRefreshBase.Mode.BOTH);
    listView.setOnRefreshListener(this);
    listView.setOnItemClickListener(new FansItemClickListener(this));
  }
  
  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.actionbar_left_btn:
        finishWithResult();
        break;
    }
  }
  
  @Override
  public void onPullDownToRefresh(
      PullToRefreshBase<ListView> refreshView) {
    loadFirstPage();
  }

  @Override
  public void onPullUpToRefresh(
      PullToRefreshBase<ListView> refreshView) {
    requestPage(page, false);
  }
  
  private void setupActionBar() {
    MesActionBar actionBar = (MesActionBar) findView(R.id.actionBar);
    
    UserPrefs up = new UserPrefs(this);
    // Only the title depends on this comparison; no own-list flag is kept, and rows never get a
    // button listener.
    if (up.getUserId() == userId) {
      actionBar.setTitle("我的粉丝");
    } else {
      actionBar.setTitle(this.userName + "的粉丝");
    }
    actionBar.setLeftListener(this);
  }
  
  private void loadFirstPage() {
    page = 1;
    requestPage(page, true);
  }
  
  /**
   * isFirstPage goes to FansListCallback so it can tell a reload from a further page.
   */
  private void requestPage(int pageIndex, boolean isFirstPage) {
    // 获取用户的粉丝
    AttentionApi.fetchFansUsers(this, this.userId, pageIndex, 
        new FansListCallback(this, isFirstPage));
  }
  
  private void finishWithResult() {
    setResult(RESULT_OK);
    finish();
  }
  
  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      finishWithResult();
      return true;
    } else {
      return super.onKeyDown(keyCode, event);
    }
  }
  
  /**
   * Adapter for UserShow rows, with rounded avatars built from 100 and the follow map consulted by
   * each row's button.
   */
  class FansListAdapter extends ListAdapter<UserShow> {
    private DisplayImageOptions avatarOptions;
    private Map<String, Boolean> attentionMap;// 关注列表
    
    public FansListAdapter() {
      this.avatarOptions = ImageLoaderUtils.createRoundedOptions(
          FansListActivity.this, 100);
      this.attentionMap = GetMyAttentionResp.getAttentionMap();
    }
    
    /**
     * Clears and refills the held map in place from GetMyAttentionResp; a map that was null at
     * construction stays null.
     */
    public void refreshAttentionMap() {
      if (attentionMap != null) {
        attentionMap.clear();
        attentionMap.putAll(GetMyAttentionResp.getAttentionMap());
      }
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
      FansViewHolder holder;
      // View-holder reuse: views are looked up once per inflated row and kept in the tag.
      if (convertView == null) {
        holder = new FansViewHolder();
        convertView = inflater.inflate(R.layout.item_fans_list, 
            parent, false);
        holder.headView = (ImageView) findViewIn(convertView, R.id.fans_head);
        holder.nameView = (TextView) findViewIn(convertView, R.id.fans_name);
        holder.authView = (ImageView) findViewIn(convertView, R.id.fans_vAuth);
        holder.attentionButton = (ListAttentionButton) findViewIn(convertView, R.id.attention_btn);
        convertView.setTag(holder);
      } else {
        holder = (FansViewHolder)convertView.getTag();
      }
      UserShow user = getItem(position);
      // Null items are skipped, leaving a recycled row's previous content.
      if(user != null) {
        UserShowJds showJds = user.userShow;
        UserApi.bindShowView(FansListActivity.this, showJds, 
            holder.headView, avatarOptions);
        UserApi.setViewVisible(holder.authView, showJds.authStatus);
        
        holder.nameView.setText(showJds.nickName);
        // The button reads this user's follow state from the map; no click listener is attached in
        // this adapter.
        holder.attentionButton.bindAttention(attentionMap, showJds.id);
      }
      return convertView;
    }
    
    private class FansViewHolder {
      ImageView headView;
      TextView nameView;
      ImageView authView;
      ListAttentionButton attentionButton;
    }
  }
}
