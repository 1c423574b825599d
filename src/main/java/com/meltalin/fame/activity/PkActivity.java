/*
 * Runs a PK flow inside one container, R.id.layout, by swapping fragments. initViews reads the PK
 * group, search data and user data from intent extras and closes the screen when there is no
 * MesSetting or nothing to show. showGroupFragment loads the current talent and comment groups by
 * talentIndex and commentIndex, then shows a loading fragment whose role depends on which group
 * exists. The show methods replace the container's fragment, and the add methods stack one on top
 * with a back-stack entry. Each listener is built with this activity and drives the next step.
 * Most transitions first call finishIfEmpty.
 */
package com.meltalin.fame.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.meltalin.fame.R;
import com.meltalin.fame.api.PkApi;
import com.meltalin.fame.api.TalentActions;
import com.meltalin.fame.base.BaseFragment;
import com.meltalin.fame.base.BaseFragmentActivity;
import com.meltalin.fame.data.CommentDetailVo;
import com.meltalin.fame.data.CommentGroupComplexVo;
import com.meltalin.fame.data.MesSetting;
import com.meltalin.fame.data.PkGroupComplexVo;
import com.meltalin.fame.data.TalentDetailVo;
import com.meltalin.fame.data.TalentGroupComplexVo;
import com.meltalin.fame.data.response.talent.SearchTalentResp;
import com.meltalin.fame.data.response.user.UserBasicInfoListResp;
import com.meltalin.fame.fragment.pk.PkJudgeFragment;
import com.meltalin.fame.fragment.pk.PkLoadingFragment;
import com.meltalin.fame.fragment.pk.PkPerformerFragment;
import com.meltalin.fame.fragment.pk.PkPersonFragment;
import com.meltalin.fame.fragment.pk.PkSelectFragment;
import com.meltalin.fame.fragment.pk.PkShowFragment;
import com.meltalin.fame.fragment.pk.SelectPerformerFragment;
import com.meltalin.fame.helper.SoundPlayer;
import com.meltalin.fame.view.MesActionBar;

/**
 * PK 对决 - 入口
 */
public class PkActivity extends BaseFragmentActivity {
	//PK 组
	PkGroupComplexVo pkGroup;
	/**
	 * Fallback content when the PK group is empty; showSearchFragment uses it only when neither
	 * group is set.
	 */
	SearchTalentResp.Data searchData;
	/**
	 * Passed to PkShowFragment together with searchData and read nowhere else here.
	 */
	UserBasicInfoListResp userData;
	
	// - variable for talent
	int talentIndex;
	/**
	 * Current talent group, picked from pkGroup at talentIndex by loadGroups; null when there is
	 * none.
	 */
	private TalentGroupComplexVo talentGroup;

	// - variable for comment
	int commentIndex;
	/**
	 * Current comment group, picked from pkGroup at commentIndex by loadGroups; null when there is
	 * none.
	 */
	private CommentGroupComplexVo commentGroup;
	
	/**
	 * Required: initViews finishes when it is null, and getTalentTypeName reads type names from
	 * it.
	 */
	private MesSetting setting;
	private MesActionBar actionBar;
	
	/**
	 * Index of the talent detail that showTalentDetailFragment takes from talentGroup.
	 */
	private int detailIndex;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pk);
		initViews();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Stops the shared SoundPlayer so audio started during the PK does not keep playing after
		// the screen is gone.
		SoundPlayer.getInstance().stopPlayback();
	}
	
	private void initViews() {
		actionBar = (MesActionBar) findView(R.id.action_bar);
		actionBar.setLeftIcon(R.drawable.pk_close, new CloseClickListener(this));
		setting = MesSetting.load(this);
		// Missing extras give null here, and the emptiness checks below handle that case.
		pkGroup = (PkGroupComplexVo)getIntent().getSerializableExtra("pk_data");
		searchData = (SearchTalentResp.Data)getIntent().getSerializableExtra("search_data");
		userData = (UserBasicInfoListResp)getIntent().getSerializableExtra("user_data");
		// Closes the screen when there is nothing to show: no PK group with content and no search
		// results; for example, a null pkGroup with an empty search list finishes.
		if (setting == null || (isPkGroupEmpty() && isSearchDataEmpty())) {
			finish();
		} else {
			// The returned instance is discarded; the call only obtains the shared player before
			// the flow starts.
			SoundPlayer.getInstance();
			showGroupFragment();
		}
	}
	
	private boolean isPkGroupEmpty() {
		// && binds tighter than ||, so a group counts as empty when it is null or has neither
		// talent nor comment groups; comments alone are enough content.
		return pkGroup == null || pkGroup.isTalentGroupEmpty() && pkGroup.isCommentGroupEmpty();
	}
	
	private boolean isSearchDataEmpty() {
		// Empty when the data, its list, or the list's contents are missing.
		return searchData == null || searchData.list == null || searchData.list.isEmpty();
	}
	
	/**
	 * Refreshes both groups from the current indexes; talentIndex and commentIndex are
	 * package-private, so classes in this package can move them before calling showGroupFragment.
	 */
	final void loadGroups() {
		if (pkGroup != null) {
			talentGroup = pkGroup.getTalentGroup(talentIndex);
		}
		if (pkGroup != null) {
			commentGroup = pkGroup.getCommentGroup(commentIndex);
		}
	}

	/**
	 * True only when both groups are null; finishIfEmpty combines this with the search data check.
	 */
	final boolean hasNoGroup() {
		return talentGroup == null && commentGroup == null;
	}

	/** 根据球员类型 id 获取类型名称 */
	private String getTalentTypeName(long talentTypeId) {
		// An unknown type id yields an empty name rather than null.
		MesSetting.TalentType talentType = setting.getTalentType(talentTypeId);
		return talentType != null ? talentType.name : "";
	}
	
	/**
	 * 显示一组 PK 对象
	 * <p>
	 *     取出当前的球员组和评委组，如果两者都不存在且没有查找数据则结束当前界面；
	 *     之后根据存在的组设置角色和标题。
	 * </p>
	 */
	final void showGroupFragment() {
		// Groups must be loaded before finishIfEmpty, which tests them.
		loadGroups();
		finishIfEmpty();
		
		// - 记录球员标题
		String talentName = "";
		if (talentGroup != null) {
			// The title is the type name plus "组"; an unknown type id gives just "组".
			talentName = getTalentTypeName(talentGroup.talentTypeId) + "组";
		}
		
		// - 记录评委标题
		String commentName = "";
		if (commentGroup != null) {
			commentName = getTalentTypeName(commentGroup.talentTypeId);
		}
		
		// - 根据角色选择调整标题
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		PkLoadingFragment fragment = new PkLoadingFragment();
		// Role 0 when a talent group exists, even if a comment group does too; role 1 for only a
		// comment group; role 2 when only search data remains.
		if (talentGroup != null) {
			fragment.setRole(0);
			fragment.setTalentName(talentName);
		} else if (commentGroup != null) {
			fragment.setRole(1);
			fragment.setTalentName(commentName);
		} else {
			fragment.setRole(2);
		}
		fragment.setResultListener(new PkResultListener(this));
		transaction.replace(R.id.layout, fragment);
		// commitAllowingStateLoss lets this run after onSaveInstanceState, for example from a
		// network callback, without an IllegalStateException, at the cost of the transaction
		// possibly being lost.
		transaction.commitAllowingStateLoss();
	}
	
	/**
	 * 显示球员详情
	 */
	void showTalentDetailFragment(int paramType) {
		finishIfEmpty();
		TalentDetailVo param = null;
		// The talent group takes precedence; when neither group exists, the fragment gets a null
		// detail.
		if (talentGroup != null) {
			param = talentGroup.getTalentDetail(detailIndex);
		} else if (commentGroup != null) {
			param = commentGroup.getTalentDetail();
		}
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		PkPersonFragment fragment = new PkPersonFragment();
		fragment.setRole(paramType);
		fragment.setTalentDetail(param);
		fragment.setResultListener(new PkTabListener(this));
		transaction.replace(R.id.layout, fragment);
		transaction.commitAllowingStateLoss();
	}
	
	/**
	 * Adds the detail on top of the current fragment with a back-stack entry, so Back returns to
	 * it; the callback gets the manager so it can pop or remove the layer.
	 */
	void addTalentDetail(int paramType, TalentDetailVo param) {
		finishIfEmpty();
		FragmentManager manager = getSupportFragmentManager();
		FragmentTransaction transaction = manager.beginTransaction();
		PkPersonFragment fragment = new PkPersonFragment();
		fragment.setRole(paramType);
		fragment.setTalentDetail(param);
		fragment.setResultListener(new PkFragmentCallback(this, manager));
		transaction.add(R.id.layout, fragment);
		transaction.addToBackStack(null);
		transaction.commitAllowingStateLoss();
	}
	
	/**
	 * Same layering as addTalentDetail, but for a comment detail with a refresh callback.
	 */
	void addCommentDetail(int role, CommentDetailVo detailVo) {
		finishIfEmpty();
		FragmentManager manager = getSupportFragmentManager();
		FragmentTransaction transaction = manager.beginTransaction();
		PkPersonFragment fragment = new PkPersonFragment();
		fragment.setRole(role);
		fragment.setCommentDetail(detailVo);
		fragment.setResultListener(new PkRefreshCallback(this, manager));
		transaction.add(R.id.layout, fragment);
		transaction.addToBackStack(null);
		transaction.commitAllowingStateLoss();
	}
	
	final void showTalentListFragment() {
		finishIfEmpty();
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		final SelectPerformerFragment fragment = new SelectPerformerFragment();
		fragment.setTalentGroup(talentGroup);
		// The callback holds the fragment so the activity can later re-enable its next button
		// through refreshFragmentState.
		fragment.setCallback(new PkRoundCallback(this, fragment));
		transaction.replace(R.id.layout, fragment);
		transaction.commitAllowingStateLoss();
	}
	
	void addTalentVoteFragment(int role) {
		FragmentManager manager = getSupportFragmentManager();
		FragmentTransaction transaction = manager.beginTransaction();
		PkPerformerFragment fragment = new PkPerformerFragment();
		// The given value becomes the selected index within talentGroup.
		fragment.setSelectedIndex(role);
		fragment.setTalentGroup(talentGroup);
		fragment.setResultListener(new PkResultCallback(this, manager));
		transaction.add(R.id.layout, fragment);
		transaction.addToBackStack(null);
		transaction.commitAllowingStateLoss();
	}
	
	final void showCommentListFragment() {
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		final PkSelectFragment fragment = new PkSelectFragment();
		fragment.setGroup(commentGroup);
		fragment.setListener(new PkSelectCallback(this, fragment));
		transaction.replace(R.id.layout, fragment);
		transaction.commitAllowingStateLoss();
	}
	
	final void addCommentVoteFragment(int paramType) {
		FragmentManager manager = getSupportFragmentManager();
		FragmentTransaction transaction = manager.beginTransaction();
		PkJudgeFragment fragment = new PkJudgeFragment();
		// The given value becomes the selected index within commentGroup.
		fragment.setSelectedIndex(paramType);
		fragment.setCommentGroup(commentGroup);
		fragment.setListener(new PkSummaryCallback(this, manager));
		transaction.add(R.id.layout, fragment);
		transaction.addToBackStack(null);
		transaction.commitAllowingStateLoss();
	}

	/**
	 * 显示查找对象
	 *
	 * @param paramType 面板主角色
	 */
	final void showSearchFragment(int paramType) {
		finishIfEmpty();
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		PkShowFragment fragment = new PkShowFragment();
		fragment.setMode(paramType);
		// Content priority: talent group, then comment group, then search results; with none, the
		// fragment gets no content.
		if (talentGroup != null) {
			fragment.addTalents(talentGroup);
		} else if (commentGroup != null) {
			fragment.addComments(commentGroup);
		} else if (!isSearchDataEmpty()) {
			fragment.setData(searchData, userData);
		}
		fragment.setCallback(new PkDialogCallback(this, fragment));
		transaction.replace(R.id.layout, fragment);
		transaction.commitAllowingStateLoss();
	}

	/**
	 * 恢复当前项可点击状态
	 *
	 * @param fragment 当前选中的 Fragment
	 */
	void refreshFragmentState(BaseFragment fragment) {
		// A null fragment or any other fragment type is ignored; only the two selection fragments
		// get their next button re-enabled.
		if (fragment != null) {
			if (fragment instanceof SelectPerformerFragment) {
				((SelectPerformerFragment) fragment).setNextClickable(true);
			} else if (fragment instanceof PkSelectFragment) {
				((PkSelectFragment) fragment).setNextClickable(true);
			}
		}
	}
	
	/** 移除指定的 Fragment */
	final void removeFragment(BaseFragment fragment) {
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		transaction.remove(fragment);
		transaction.commitAllowingStateLoss();
	}

	/** 请求 PK 数据，结果交给回调处理 */
	void checkAward(BaseFragment fragment) {
		// Requests a random PK group; PkGroupCallback receives the result along with the fragment
		// that asked for it.
		PkApi.getRandomPkGroup(this, new PkGroupCallback(this, fragment));
	}

	void checkLogin(BaseFragment fragment) {
		// Loads the talent list; the result goes to GuideCommentPkCallback with the calling
		// fragment.
		TalentActions.loadTalentList(this, new GuideCommentPkCallback(this, fragment));
	}
	
	/** 检查 PK 队列，如果为空则退出当前界面 */
	private void finishIfEmpty() {
		// finish only schedules the close, so callers continue with their own fragment transaction
		// after this returns.
		if (hasNoGroup() && isSearchDataEmpty()) {
			finish();
		}
	}
}
