/*
 * Shows another user's talent list or comment list in a single fragment, picked by the list_type
 * extra (1 for talents, 2 for comments). onCreate reads the user extras and titles the action bar
 * with that user's name. On a fresh start it adds the fragment to others_tc_frame. The getters
 * expose the extras read in onCreate.
 */
package com.meltalin.fame.activity.profile;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.meltalin.fame.R;
import com.meltalin.fame.base.BaseFragmentActivity;
import com.meltalin.fame.fragment.list.OthersCommentListFragment;
import com.meltalin.fame.fragment.list.OthersTalentListFragment;
import com.meltalin.fame.view.MesActionBar;

/**
 * 他人的才艺，点评列表
 */
public class OthersTCListActivity extends BaseFragmentActivity implements View.OnClickListener {
	
	private long userId;//点击用户的Uid
	private String userName;//点击用户的username
	private int userAuth;//点击用户的身份
	private int userRole;
	private int listType = -1;//-1-默认
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_others_tc_list);
		Intent intent = getIntent();
		if (intent != null) {
			listType = intent.getIntExtra("list_type", -1);
			userId = intent.getLongExtra("user_id", 0);
			userName = intent.getStringExtra("user_name");
			userAuth = intent.getIntExtra("user_auth", 0);
			userRole = intent.getIntExtra("user_role", 2);
		}
		initActionBar();
		// On recreation the fragment manager restores the fragment it already holds, so adding
		// another one here would put a second fragment in the frame.
		if (savedInstanceState == null) {
			initFragments();
		}
	}

	@Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.actionbar_left_btn: finish(); break;
        }
    }
    
    private void initActionBar() {
    	MesActionBar actionbar = (MesActionBar) findView(R.id.actionbar);
    	switch (listType) {
    	// userName comes straight from the intent, so if that extra is missing the string
    	// concatenation makes the title begin with "null".
    	case 1: actionbar.setTitle(userName + "的才艺"); break;
		case 2: actionbar.setTitle(userName + "的点评"); break;
		default: break;
    	}
    	actionbar.setLeftListener(this);
    }
    
    private void initFragments() {
    	FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
    	switch (listType) {
    	case 1: {
    		OthersTalentListFragment fragment = new OthersTalentListFragment();
    		transaction.add(R.id.others_tc_frame, fragment);
    	} break;
		case 2: {
			OthersCommentListFragment fragment = new OthersCommentListFragment();
			transaction.add(R.id.others_tc_frame, fragment);
		} break;
		// Any other list_type returns before commit, so the transaction is dropped and the frame
		// stays empty.
		default: return;
    	}
    	transaction.commit();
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
}
