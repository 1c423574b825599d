/*
 * Shows up to three performers of a talent group in colored slots, marks the preselected one and
 * offers comment, play and skip actions. setTalentGroup and setSelectedIndex must be called before
 * the view is created, because updateContent dereferences the group without a null check. Each
 * bound slot stores its TalentDetailVo as the layout's tag, and the first, second and third click
 * listeners read that tag back and call openCommentDialog or shareTalent. The skip view reports
 * result code 3, and a touch listener on the root consumes every touch.
 */
package com.meltalin.fame.fragment.pk;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.meltalin.fame.R;
import com.meltalin.fame.base.BaseFragment;
import com.meltalin.fame.data.MesUser;
import com.meltalin.fame.data.TalentDetailVo;
import com.meltalin.fame.data.TalentGroupComplexVo;
import com.meltalin.fame.util.dialog.CommentDialogHelper;
import com.meltalin.fame.util.ImageLoaderUtils;
import com.meltalin.fame.util.PlayDetailsLauncher;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class PkPerformerFragment extends BaseFragment {

	/**
	 * Package-private so the click listeners can read each slot's tag; first, second and third
	 * hold list indices 0, 1 and 2.
	 */
	RelativeLayout firstLayout;
	RelativeLayout secondLayout;
	RelativeLayout thirdLayout;
	
	private ImageView firstAvatar;
	private ImageView secondAvatar;
	private ImageView thirdAvatar;
	private TextView firstName;
	private TextView secondName;
	private TextView thirdName;
	
	private TextView firstComment;
	private TextView secondComment;
	private TextView thirdComment;
	private TextView firstReview;
	private TextView secondReview;
	private TextView thirdReview;
	
	private ToggleButton firstSelect;
	private ToggleButton secondSelect;
	private ToggleButton thirdSelect;
	
	private TextView skipView;
	
	/**
	 * Used only by PerformerSkipClickListener; when it is null, skip does nothing.
	 */
	FragmentResultListener resultListener;
	
	/**
	 * Sent back in the skip callback; this class itself never changes it from 0.
	 */
	int role = 0;
	
	private TalentGroupComplexVo talentGroup;
	/**
	 * 0, 1 or 2 checks the matching slot's toggle, and any other value checks none; it defaults to
	 * 0.
	 */
	private int selectedIndex;
	
	@Override 
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) { 
		
		View view = inflater.inflate(R.layout.fragment_pk_rc_performer, container, false);
		bindViews(view);
		updateContent();
		initListeners();
		
		return view;    
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		
		// Touches not taken by child views end at this root instead of passing through.
		view.setOnTouchListener(new PerformerTouchListener(this));
	}
	
	private void bindViews(View view) {
		firstLayout = (RelativeLayout)findViewIn(view, R.id.first);
		secondLayout = (RelativeLayout)findViewIn(view, R.id.second);
		thirdLayout = (RelativeLayout)findViewIn(view, R.id.third);
		
		firstAvatar = (ImageView)findViewIn(firstLayout, R.id.image);
		secondAvatar = (ImageView)findViewIn(secondLayout, R.id.image);
		thirdAvatar = (ImageView)findViewIn(thirdLayout, R.id.image);
		
		firstName = (TextView)findViewIn(firstLayout, R.id.name);
		secondName = (TextView)findViewIn(secondLayout, R.id.name);
		thirdName = (TextView)findViewIn(thirdLayout, R.id.name);
		
		firstComment = (TextView)findViewIn(firstLayout, R.id.comment);
		secondComment = (TextView)findViewIn(secondLayout, R.id.comment);
		thirdComment = (TextView)findViewIn(thirdLayout, R.id.comment);
		firstReview = (TextView)findViewIn(firstLayout, R.id.review);
		secondReview = (TextView)findViewIn(secondLayout, R.id.review);
		thirdReview = (TextView)findViewIn(thirdLayout, R.id.review);
		
		firstSelect = (ToggleButton)findViewIn(firstLayout, R.id.select);
		secondSelect = (ToggleButton)findViewIn(secondLayout, R.id.select);
		thirdSelect = (ToggleButton)findViewIn(thirdLayout, R.id.select);
		
		skipView = (TextView)findViewIn(view, R.id.skip);
	}
	
	private void updateContent() {
		// Slots are filled from index 2 down to 0; with a list of 2, only the second and first
		// slots are bound and the third is left untouched.
		List<TalentDetailVo> detailList = talentGroup.getTalentDetailList();
		int size = detailList.size();
		if (size >= 3) {
			bindItem(thirdLayout, thirdAvatar, thirdName, R.color.pk_select_red, detailList.get(2));
		}
		if (size >= 2) {
			bindItem(secondLayout, secondAvatar, secondName, R.color.pk_select_green, detailList.get(1));
		}
		if (size >= 1) {
			bindItem(firstLayout, firstAvatar, firstName, R.color.pk_select_yellow, detailList.get(0));
		}
		
		updateSelection();
	}
	
	private void bindItem(RelativeLayout layout, ImageView avatar, TextView nameView, int colorId, TalentDetailVo vo) {
		// Items missing user or talent data are skipped: the slot stays as inflated and gets no
		// tag, so its buttons pass null to the handlers.
		if (vo.userShowJds == null || vo.talentJds == null) {
			return;
		}
		
		layout.setVisibility(View.VISIBLE);
		layout.setBackgroundColor(getResources().getColor(colorId));
		// The slot's comment and play listeners read this tag later.
		layout.setTag(vo);
		
		DisplayImageOptions options = ImageLoaderUtils.createRoundedOptions(getActivity(), 100);
		ImageLoader.getInstance().displayImage(vo.userShowJds.showPic, avatar, options);
		
		nameView.setText(vo.userShowJds.nickName);
	}
	
	private void initListeners() {
		firstComment.setOnClickListener(new FirstDetailClickListener(this));
		secondComment.setOnClickListener(new SecondDetailClickListener(this));
		thirdComment.setOnClickListener(new ThirdDetailClickListener(this));
		
		firstReview.setOnClickListener(new FirstVoteClickListener(this));
		secondReview.setOnClickListener(new SecondVoteClickListener(this));
		thirdReview.setOnClickListener(new ThirdVoteClickListener(this));
		
		skipView.setOnClickListener(new PerformerSkipClickListener(this));
	}
	
	void shareTalent(TalentDetailVo vo) {
		// The launcher needs fields from both parts, so a missing part makes the click a no-op.
		if (vo == null || vo.talentJds == null || vo.userShowJds == null) {
			return;
		}
		PlayDetailsLauncher.startTalentPlay(getActivity(), vo.talentJds.id, vo.talentJds.title, vo.talentJds.originalPic, vo.talentJds.originalVedio, vo.talentJds.sorce, 
				vo.talentJds.talentTypeId, vo.talentJds.nextTalentTypeId, 
				vo.talentJds.userId, vo.userShowJds.nickName, vo.userShowJds.authStatus);
	}
	
	void openCommentDialog(TalentDetailVo vo) {
		if (vo == null) {
			return;
		}
		// Only vo itself is checked here, but bound slots always have talentJds and userShowJds,
		// because bindItem skips items without them.
		String title = String.format(getString(R.string.comment_title), vo.talentJds.title);
		long toId = vo.talentJds.id;
		MesUser me = MesUser.me();
		// With no current user, the commenter name is an empty string.
		String userName = me != null ? me.getNickName() : "";
		String targetName = vo.userShowJds.nickName;
		// Passes the talent id, the current user's name, and the performer's id and nickname.
		CommentDialogHelper.showCommentDialog(getActivity(), title, "", toId, userName, vo.userShowJds.id, targetName);
	}
	
	private void updateSelection() {
		if (selectedIndex == 0) {
			firstSelect.setChecked(true);
		} else if (selectedIndex == 1) {
			secondSelect.setChecked(true);
		} else if (selectedIndex == 2) {
			thirdSelect.setChecked(true);
		}
		
		// All toggles become non-clickable, so the selection is display-only.
		firstSelect.setClickable(false);
		secondSelect.setClickable(false);
		thirdSelect.setClickable(false);
	}
	
	public void setResultListener(FragmentResultListener l) {
		resultListener = l;
	}
	
	public void setTalentGroup(TalentGroupComplexVo talentGroup) {
		this.talentGroup = talentGroup;
	}
	
	public void setSelectedIndex(int index) {
		this.selectedIndex = index;
	}
}
