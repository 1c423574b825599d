/*
 * Shows the current user's own talent list or comment list, chosen by the list_type extra (1 or
 * 2), as three pages of one fragment type in a CustomViewPager. onCreate reads the intent extras,
 * titles the action bar, then builds the pages. A RadioGroup switches pages through
 * onCheckedChanged, and the defaultPager extra picks which page to start on. A broadcast receiver
 * registered in initFragments passes publish-video broadcasts to the page on screen and is
 * unregistered in onDestroy.
 */
package com.meltalin.fame.activity.profile;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.RadioGroup;

import com.meltalin.fame.R;
import com.meltalin.fame.base.BaseFragmentActivity;
import com.meltalin.fame.fragment.list.MeCommentListFragment;
import com.meltalin.fame.fragment.list.MeTalentListFragment;
import com.meltalin.fame.view.CustomViewPager;
import com.meltalin.fame.view.MesActionBar;

import java.util.ArrayList;

/**
 * 我的才艺，我的点评列表
 */
public class MeTCListActivity extends BaseFragmentActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {
	
	private long userId;//点击用户的Uid
	private String userName;//点击用户的username
	private int userAuth;//点击用户的身份
	private int userRole;
	/**
	 * Only 1 (talents) and 2 (comments) lead to pages; any other value leaves the title unset and
	 * sets up no pages, pager or receiver.
	 */
	private int listType = -1;//-1-默认
	
	/**
	 * Starting page: 1 selects the second page and 3 the third. Any other value, including the
	 * intent default of 2, checks no button, so the pager keeps its first item.
	 */
	private int defaultPager = 0;
	
	private CustomViewPager viewPager;
	/**
	 * Backs both TcPagerAdapter and MYReceiver. The receiver indexes it by the pager's current
	 * item, so its order must match the radio buttons' positions.
	 */
	private ArrayList<Fragment> fragments;
	private MYReceiver receiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_me_tc_list);
		Intent intent = getIntent();
		if (intent != null) {
			listType = intent.getIntExtra("list_type", -1);
			userId = intent.getLongExtra("user_id", 0);
			userName = intent.getStringExtra("user_name");
			userAuth = intent.getIntExtra("user_auth", 0);
			userRole = intent.getIntExtra("user_role", 2);
			
			defaultPager = intent.getIntExtra("defaultPager", 2);
			
		}
		initActionBar();
		initFragments();
	}

	@Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.actionbar_left_btn: finish(); break;
        }
    }
    
	/**
	 * Maps the three radio buttons to pager positions 0, 1 and 2, the order in which initFragments
	 * adds the pages.
	 */
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
	    case R.id.tc_release: viewPager.setCurrentItem(0);break;
	    case R.id.tc_audit: viewPager.setCurrentItem(1);break;
	    case R.id.tc_refuse: viewPager.setCurrentItem(2);break;
	    default:break;
		}
	}
    
    private void initActionBar() {
    	MesActionBar actionbar = (MesActionBar) findView(R.id.actionbar);
    	switch (listType) {
    	case 1: actionbar.setTitle("我的才艺"); break;
		case 2: actionbar.setTitle("我的点评"); break;
		default: break;
    	}
    	actionbar.setLeftListener(this);
    }
    
    /**
     * Every page gets the same fragment class with a different audit status argument: position 0
     * carries 2, position 1 carries 1 and position 2 carries 3, so the status numbers do not
     * follow the positions.
     */
    private void initFragments() {
    	fragments = new ArrayList<Fragment>();
    	switch (listType) {
    	case 1: {
    		MeTalentListFragment passFrag = new MeTalentListFragment();
    		Bundle bundle1 = new Bundle();
    		bundle1.putInt("talent_audit_status", 2);
    		passFrag.setArguments(bundle1);
    		fragments.add(passFrag);
    		
    		MeTalentListFragment auditFrag = new MeTalentListFragment();
    		Bundle bundle2 = new Bundle();
    		bundle2.putInt("talent_audit_status", 1);
    		auditFrag.setArguments(bundle2);
    		
    		fragments.add(auditFrag);
    		
    		MeTalentListFragment rejectFrag = new MeTalentListFragment();
    		Bundle bundle3 = new Bundle();
    		bundle3.putInt("talent_audit_status", 3);
    		rejectFrag.setArguments(bundle3);
    		fragments.add(rejectFrag);
    	} break;
		case 2: {
			
			MeCommentListFragment passFrag = new MeCommentListFragment();
    		Bundle bundle1 = new Bundle();
    		bundle1.putInt("comment_audit_status", 2);
    		passFrag.setArguments(bundle1);
    		fragments.add(passFrag);
    		
    		MeCommentListFragment auditFrag = new MeCommentListFragment();
    		Bundle bundle2 = new Bundle();
    		bundle2.putInt("comment_audit_status", 1);
    		auditFrag.setArguments(bundle2);
    		
    		fragments.add(auditFrag);
    		
    		MeCommentListFragment rejectFrag = new MeCommentListFragment();
    		Bundle bundle3 = new Bundle();
    		bundle3.putInt("comment_audit_status", 3);
    		rejectFrag.setArguments(bundle3);
    		fragments.add(rejectFrag);
			
		} break;
		// Returning here leaves viewPager and receiver null; the null check in onDestroy covers
		// the receiver.
		default: return;
    	}
    	
    	viewPager = (CustomViewPager) findView(R.id.custom_viewpager);
		viewPager.setHorizontalScroll(false);
		
		RadioGroup radioGroup = (RadioGroup) findView(R.id.tc_radio_group);
		// The listener and the adapter are set before the radio group is checked below, so
		// checking a button moves the pager through onCheckedChanged. Example: defaultPager 3
		// checks tc_refuse, which sets item 2, the page with status 3.
		radioGroup.setOnCheckedChangeListener(this);
		viewPager.setAdapter(new TcPagerAdapter(getSupportFragmentManager()));
		
		//default
		if (defaultPager == 1 || defaultPager == 1) {
			radioGroup.check(R.id.tc_audit);
		} else if (defaultPager == 3 || defaultPager == 3) {
			radioGroup.check(R.id.tc_refuse);
		}
		
		// The null check stops a repeated call from registering a second receiver; onDestroy
		// unregisters the one stored here.
		if (receiver == null) {
			receiver = new MYReceiver();  
    		IntentFilter filter = new IntentFilter();
    		filter.addAction("com.meltalin.fame.publish.video");
    		registerReceiver(receiver, filter);
		}
    }
    
    public long getListUserId() {
    	return userId;
    }
    
    public String getUserName() {
    	return userName;
    }
    
    public int getUserAuth() {
    	return userAuth;
    }
    
    public int getUserRole() {
    	return userRole;
    }
    
    @Override
    public void onDestroy() {
    	super.onDestroy();
    	if (receiver != null) {
			unregisterReceiver(receiver);
		}
    }
    
	public class MYReceiver extends BroadcastReceiver {   
		@Override  
	    public void onReceive(Context context, Intent intent) {
	    	if (intent.getAction().equals("com.meltalin.fame.publish.video")) {
	    		int type = intent.getIntExtra("type", 0);
	    		switch (type) {
	    		case 6: {
	    			// Type 6 assumes every page is a MeTalentListFragment, which holds only when
	    			// list_type was 1. It acts on whichever page is currently showing.
	    			MeTalentListFragment fragment = (MeTalentListFragment) fragments.get(viewPager.getCurrentItem());
	    			fragment.removeClickedItem();
	    		} break;
	    		// Type 8 casts the current page to MeCommentListFragment, which matches only the
	    		// pages built for list_type 2.
	    		case 8: {
	    			MeCommentListFragment fragment = (MeCommentListFragment) fragments.get(viewPager.getCurrentItem());
	    			fragment.clearSelected();
	    		} break;
	    		default: break;
	    		}
	    	}
	    } 
	} 

	/**
	 * Returns the prebuilt fragments by position instead of creating new ones in getItem, so the
	 * receiver and the pager share the same instances.
	 */
	private class TcPagerAdapter extends android.support.v4.app.FragmentPagerAdapter {
		
	    public TcPagerAdapter(FragmentManager fm) {
	        super(fm);
	    }
	    
	    @Override
	    public int getCount() {
	        return fragments.size();
	    }
	    
	    @Override
	    public Fragment getItem(int position) {
	    	return fragments.get(position);
	    }
	    
	}
	
}
