/*
 * Shows read-only judging cards: a performer card built from the group's talent detail, and two
 * judge cards built from its first two comment details. The toggle for the preselected index is
 * checked, and both toggles are locked. setCommentGroup must be called before the view is created,
 * because onCreateView binds the views, fills them and then wires the click listeners, in that
 * order. Each filled card keeps its data object as the layout's tag. openTalentDetail and
 * openCommentDetail take such objects and start playback through PlayDetailsLauncher.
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
import com.meltalin.fame.data.CommentDetailVo;
import com.meltalin.fame.data.CommentGroupComplexVo;
import com.meltalin.fame.data.TalentDetailVo;
import com.meltalin.fame.util.ImageLoaderUtils;
import com.meltalin.fame.util.PlayDetailsLauncher;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class PkJudgeFragment extends BaseFragment {
	
	/**
	 * Must be set before onCreateView, because populate dereferences it without a null check.
	 */
	private CommentGroupComplexVo commentGroup;
	/**
	 * A value of 0 checks the first judge's toggle and 1 checks the second's. Any other value
	 * leaves both unchecked. It defaults to 0.
	 */
	private int selectedIndex;
	
	private ImageView performerImage;
	RelativeLayout performerLayout;
	private TextView performerName;
	private TextView performerComment;
	private TextView performerReview;
	
	private ImageView judge1Image;
	RelativeLayout judge1Layout;
	private TextView judge1Name;
	private TextView judge1Review;
	private ToggleButton judge1Select;
	
	private ImageView judge2Image;
	RelativeLayout judge2Layout;
	private TextView judge2Name;
	private TextView judge2Review;
	private ToggleButton judge2Select;
	
	private TextView skipButton;

	public void setListener(FragmentResultListener l) {
		this.listener = l;
	}
	
	public void setCommentGroup(CommentGroupComplexVo commentGroup) {
		this.commentGroup = commentGroup;
	}
	
	public void setSelectedIndex(int selectedIndex) {
		this.selectedIndex = selectedIndex;
	}

	FragmentResultListener listener;

	int mode = 0;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_pk_rc_judge, container, false);
		// populate and setClickListeners use the fields that bindViews assigns, so calling either
		// one earlier would throw a NullPointerException.
		bindViews(v);
		populate();
		setClickListeners();
		return v;
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		view.setOnTouchListener(new ConsumeTouchListener(this));
	}
	
	/**
	 * All three cards reuse the same child ids (image, name, review), so children are looked up
	 * inside their own card's layout to tell them apart.
	 */
	private void bindViews(View v) {
		performerLayout = (RelativeLayout) findViewIn(v, R.id.performer);
		judge1Layout = (RelativeLayout) findViewIn(v, R.id.judge1);
		judge2Layout = (RelativeLayout) findViewIn(v, R.id.judge2);
		
		performerImage = (ImageView) findViewIn(performerLayout, R.id.image);
		judge1Image = (ImageView) findViewIn(judge1Layout, R.id.image);
		judge2Image = (ImageView) findViewIn(judge2Layout, R.id.image);
		
		performerName = (TextView) findViewIn(performerLayout, R.id.name);
		judge1Name = (TextView) findViewIn(judge1Layout, R.id.name);
		judge2Name = (TextView) findViewIn(judge2Layout, R.id.name);
		
		performerComment = (TextView) findViewIn(performerLayout, R.id.comment);
		performerReview = (TextView) findViewIn(performerLayout, R.id.review);
		judge1Review = (TextView) findViewIn(judge1Layout, R.id.review);
		judge2Review = (TextView) findViewIn(judge2Layout, R.id.review);
		
		judge1Select = (ToggleButton) findViewIn(judge1Layout, R.id.select);
		judge2Select = (ToggleButton) findViewIn(judge2Layout, R.id.select);
		
		skipButton = (TextView) findViewIn(v, R.id.skip);
	}
	
	/**
	 * Only the performer's comment and review texts, the two judges' review texts and the skip
	 * button respond to taps. The judge toggles are made unclickable in updateCheckState.
	 */
	private void setClickListeners() {
		performerComment.setOnClickListener(new ShareTalentClickListener(this));
		performerReview.setOnClickListener(new TalentDetailClickListener(this));
		judge1Review.setOnClickListener(new CommentClickListener(this));
		judge2Review.setOnClickListener(new CommentTitleClickListener(this));
		skipButton.setOnClickListener(new ActionClickListener(this));
	}
	
	private void populate() {
		// A card whose user part or content part is null returns early. It keeps the visibility it
		// was inflated with and gets no tag.
		fillTalentCard(performerLayout, performerImage, performerName, R.color.pk_select_green, commentGroup.getTalentDetail());
		fillCommentCard(judge1Layout, judge1Image, judge1Name, R.color.pk_select_yellow, commentGroup.getCommentDetail(0));
		fillCommentCard(judge2Layout, judge2Image, judge2Name, R.color.pk_select_red, commentGroup.getCommentDetail(1));
		updateCheckState();
	}
	
	private void fillTalentCard(RelativeLayout layout, ImageView imageView, TextView userName, int bkColor, TalentDetailVo talentDetail) {
		// The talentDetail argument itself must not be null. Only the user part and the talent
		// part are checked before use.
		if (talentDetail.userShowJds == null || talentDetail.talentJds == null) {
			return;
		}
		layout.setVisibility(View.VISIBLE);
		layout.setBackgroundColor(getResources().getColor(bkColor));
		// The tag keeps the data object with its card, so it can be read back from the view later.
		layout.setTag(talentDetail);
		
		DisplayImageOptions option = ImageLoaderUtils.createRoundedOptions(getActivity(), 100);	
		ImageLoader.getInstance()
			.displayImage(talentDetail.userShowJds.showPic, imageView, option);
		userName.setText(talentDetail.userShowJds.nickName);
	}
	
	private void fillCommentCard(RelativeLayout layout, ImageView imageView, TextView userName, int bkColor, CommentDetailVo commentDetail) {
		// Mirrors fillTalentCard, but requires the comment content instead of the talent content.
		if (commentDetail.userShowJds == null || commentDetail.commentJds == null) {
			return;
		}
		layout.setVisibility(View.VISIBLE);
		layout.setBackgroundColor(getResources().getColor(bkColor));
		layout.setTag(commentDetail);
		
		DisplayImageOptions option = ImageLoaderUtils.createRoundedOptions(getActivity(), 100);	
		ImageLoader.getInstance()
			.displayImage(commentDetail.userShowJds.showPic, imageView, option);
		userName.setText(commentDetail.userShowJds.nickName);
	}
	
	/**
	 * Starts talent playback only when the detail and both of its parts are non-null; otherwise it
	 * does nothing. The fields are passed through as stored.
	 */
	void openTalentDetail(TalentDetailVo talentDetail) {
		if (talentDetail != null && 
				talentDetail.talentJds != null && 
				talentDetail.userShowJds != null) {
			PlayDetailsLauncher.startTalentPlay(getActivity(),
					talentDetail.talentJds.id, 
					talentDetail.talentJds.title, 
					talentDetail.talentJds.originalPic, 
					talentDetail.talentJds.originalVedio, 
					talentDetail.talentJds.sorce, 
					talentDetail.talentJds.talentTypeId,
					talentDetail.talentJds.nextTalentTypeId,
					talentDetail.talentJds.userId, 
					talentDetail.userShowJds.nickName, 
					talentDetail.userShowJds.authStatus);
		}
	}
	
	/**
	 * Same guard as openTalentDetail, but it requires the comment content and also passes the
	 * user's role to the launcher.
	 */
	void openCommentDetail(CommentDetailVo commentDetail) {
		if (commentDetail != null && 
				commentDetail.commentJds != null && 
				commentDetail.userShowJds != null) {
			PlayDetailsLauncher.startPlayDetails(getActivity(), 
					commentDetail.commentJds.id, 
					commentDetail.commentJds.talentId, 
					commentDetail.commentJds.title, 
					commentDetail.commentJds.pkpic, 
					commentDetail.commentJds.pkVedio,
					commentDetail.commentJds.sorce,
					commentDetail.commentJds.userId, 
					commentDetail.userShowJds.nickName, 
					commentDetail.userShowJds.authStatus,
					commentDetail.userShowJds.role);
		}
	}
	
	/**
	 * The toggles are checked in code and then made unclickable, so the user cannot change the
	 * shown choice. setChecked still notifies any OnCheckedChangeListener on them, but this class
	 * sets none.
	 */
	private void updateCheckState() {
		if (selectedIndex == 0) {
			judge1Select.setChecked(true);
		} else if (selectedIndex == 1) {
			judge2Select.setChecked(true);
		}
		judge1Select.setClickable(false);
		judge2Select.setClickable(false);
	}

}
