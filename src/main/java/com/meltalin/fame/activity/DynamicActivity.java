/*
 * Two-page screen in which a ViewPager shows a talent list at index 0 and a comment list at index
 * 1, and a RadioGroup switches between them. onCreate must set the layout before initActionBar and
 * initViewPager look up their views. Swipes are reported to a DynamicPageChangeListener built with
 * this activity. The action bar's left button closes the screen.
 */
package com.meltalin.fame.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioGroup;

import com.meltalin.fame.R;
import com.meltalin.fame.base.BaseFragmentActivity;
import com.meltalin.fame.fragment.dynamic.CommentListFragment;
import com.meltalin.fame.fragment.dynamic.TalentListFragment;
import com.meltalin.fame.view.MesActionBar;

import java.util.ArrayList;

public class DynamicActivity extends BaseFragmentActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {
	
	private ViewPager viewPager;
	private ArrayList<Fragment> fragments;
	RadioGroup radioGroup;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dynamic);
		
		initActionBar();
		initViewPager();
	}
	
	/**
	 * 监听返回
	 */
	@Override
	public void onClick(View v) {
		int id = v.getId(); // 获取点击控件ID
		switch (id) {
			case R.id.actionbar_left_btn:
				finish();
				break;
			default:
				break;
		}
	}
	
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Radio ids map to page indices that must match the order in which fragments are added in
		// initViewPager; other ids are ignored.
		switch (checkedId) {
			case R.id.dynamic_talent:
				viewPager.setCurrentItem(0);
				break;
			case R.id.dynamic_comment:
				viewPager.setCurrentItem(1);
				break;
			default:
				break;
		}
	}
	
	/**
	 * 初始化ActionBar
	 */
	private void initActionBar() {
		MesActionBar actionBar = (MesActionBar)findView(R.id.action_bar);
		actionBar.setTitle(R.string.dynamic_title);
		actionBar.setLeftListener(this);
	}
	
	/**
	 * 初始化ViewPager
	 */
	private void initViewPager() {
		// The list is filled before the adapter is set, because FragmentAdapter reads it for both
		// getCount and getItem.
		fragments = new ArrayList<Fragment>();
		TalentListFragment talentList = new TalentListFragment();
        CommentListFragment commentList = new CommentListFragment();
        fragments.add(talentList);
    	fragments.add(commentList);
    	
    	viewPager = (ViewPager) findView(R.id.dynamic_view_pager);
        radioGroup = (RadioGroup) findView(R.id.dynamic_radio_group);
        // The check listener is attached before the adapter exists, so a radio check arriving
        // early would call setCurrentItem on a pager with no pages.
        radioGroup.setOnCheckedChangeListener(this);
        
        // FragmentAdapter is an inner class that reads the outer fragments list, so adding to that
        // list changes the page count the pager sees.
        viewPager.setAdapter(new FragmentAdapter(getSupportFragmentManager()));
        viewPager.setOnPageChangeListener(new DynamicPageChangeListener(this));
	}
	
	/**
	 * 自定义适配器
	 *
	 */
	private class FragmentAdapter extends android.support.v4.app.FragmentPagerAdapter {

        public FragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the instance built in initViewPager; FragmentPagerAdapter asks for it only
            // when the fragment manager holds no fragment for that position.
            return fragments.get(position);
        }
    }
}
