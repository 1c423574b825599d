/*
 * Shows a paged, pull-to-refresh list of the users a given user follows. The user id and name come
 * from the launching intent, and again from onNewIntent. The title depends on whether that id
 * matches the signed-in user, and each page is fetched through AttentionApi with an
 * AttentionListCallback. The adapter sets each row's follow button from a follow map that is
 * refilled on every resume, and buttons get a listener only on the viewer's own list. The back key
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
 * 关注列表Activity
 *
 */
public class AttentionListActivity extends BaseListActivity 
      implements View.OnClickListener, PullToRefreshBase.OnRefreshListener2<ListView> {
  
  /**
   * Id of the user whose follows are listed; 0 when the intent has no "user_id" extra.
   */
  private long userId;
  private String userName;
  /**
   * True when the listed user is the signed-in one; set by setupActionBar and read in getView to
   * decide whether follow buttons get a listener.
   */
  private boolean isSelf = false;
  
  /**
   * Page passed to the next fetch: loadFirstPage resets it to 1 and pull-up sends it unchanged. It
   * and the two fields below are package-visible, so other classes in this package can reach them.
   */
  int page;
  
  AttentionListAdapter adapter;
  PullToRefreshListView listView;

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
    setContentView(R.layout.activity_attention_list);
    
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
    // Re-reads the follow map on every resume so the buttons reflect follows changed on other
    // screens.
    if (adapter != null) {
      adapter.refreshAttentionMap();
    }
  }
  
  private void initList() {
    listView = (PullToRefreshListView) findView(R.id.attention_list);
    
    // 空list
    View empty = LayoutInflater.from(this).inflate(R.layout.item_common_empty_list, 
        null, false);
    TextView v = (TextView) findViewIn(empty, R.id.empty_text);
    v.setText("暂时没有关注");
    listView.setEmptyView(empty);
    
    // list
    adapter = new AttentionListAdapter();
    listView.setAdapter(adapter);
    // BOTH lets the list be pulled from either end: pulling down reloads page 1, pulling up
    // requests the current page without the first-page flag.
    listView.setMode(PullToRefreshBase.Mode.BOTH);
    listView.setOnRefreshListener(this);
    listView.setOnItemClickListener(new AttentionItemClickListener(this));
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
    // A match with the id stored in UserPrefs means this is the viewer's own list; otherwise the
    // title is built from the passed name.
    if (up.getUserId() == userId) {
      isSelf = true;
      actionBar.setTitle("我的关注");
    } else {
      isSelf = false;
      actionBar.setTitle(this.userName + "的关注");
    }
    actionBar.setLeftListener(this);
  }
  
  private void loadFirstPage() {
    page = 1;
    requestPage(page, true);
  }
  
  /**
   * The isFirstPage flag travels to AttentionListCallback so the response handling can tell a
   * reload from a further page.
   */
  private void requestPage(int pageIndex, boolean isFirstPage) {
    // 获取用户的关注
    AttentionApi.fetchAttentionUsers(this, this.userId, pageIndex, 
        new AttentionListCallback(this, isFirstPage));
  }
  
  /**
   * Shared by the back key and the left action-bar button, so the caller gets RESULT_OK however
   * the screen is left.
   */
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
   * Row adapter for UserShow items; it keeps rounded avatar options built with 100 and the follow
   * map used to set each row's button.
   */
  class AttentionListAdapter extends ListAdapter<UserShow> {
    final AttentionListActivity activity = AttentionListActivity.this;
    private DisplayImageOptions avatarOptions;
    private Map<String, Boolean> attentionMap;// 关注列表
    
    public AttentionListAdapter() {
      this.avatarOptions = ImageLoaderUtils.createRoundedOptions(
          AttentionListActivity.this, 100);
      this.attentionMap = GetMyAttentionResp.getAttentionMap();
    }
    
    /**
     * Empties the held map and copies in the current result, so the same instance stays the one
     * bound to buttons; a map that was null at construction is left alone.
     */
    public void refreshAttentionMap() {
      if (attentionMap != null) {
        attentionMap.clear();
        attentionMap.putAll(GetMyAttentionResp.getAttentionMap());
      }
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
      AttentionViewHolder holder;
      // View-holder reuse: a new row inflates and looks up its views once and stores them in the
      // tag, a recycled row takes them back from the tag.
      if (convertView == null) {
        holder = new AttentionViewHolder();
        convertView = inflater.inflate(R.layout.item_attention_list, 
            parent, false);
        holder.headView = (ImageView) findViewIn(convertView, R.id.attention_head);
        holder.nameView = (TextView) findViewIn(convertView, R.id.attention_name);
        holder.authView = (ImageView) findViewIn(convertView, R.id.attention_vAuth);
        holder.attentionButton = (ListAttentionButton) findViewIn(convertView, R.id.attention_btn);
        convertView.setTag(holder);
      } else {
        holder = (AttentionViewHolder)convertView.getTag();
      }
      UserShow user = getItem(position);
      // A null item skips binding, so a recycled row keeps whatever it last showed.
      if(user != null) {
        UserShowJds showJds = user.userShow;
        UserApi.bindShowView(AttentionListActivity.this, showJds, 
            holder.headView, avatarOptions);
        UserApi.setViewVisible(holder.authView, showJds.authStatus);
        
        holder.nameView.setText(showJds.nickName);
        holder.attentionButton.bindAttention(attentionMap, showJds.id);
        
        // 设置监听
        if (isSelf) {
          holder.attentionButton.setOnListAttentionButtonListener(
              new AttentionButtonListener(this, position));
        }
      }
      return convertView;
    }
    
    private class AttentionViewHolder {
      ImageView headView;
      TextView nameView;
      ImageView authView;
      ListAttentionButton attentionButton;
    }
  }
}
