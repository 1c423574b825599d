/*
 * Shows one person card, built from a talent or a comment, then animates it away after three
 * seconds and reports back. setTalentDetail or setCommentDetail must be called before the view is
 * created. If both are set the talent wins; if neither is, the card keeps the layout's texts but
 * still plays its sound and animations. updateContent posts PersonExitTask, which calls
 * startExitAnimation, and PersonExitListener sends result code 0 with the role when that animation
 * ends. A touch listener on the root consumes touches.
 */
package com.meltalin.fame.fragment.pk;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meltalin.fame.R;
import com.meltalin.fame.base.BaseFragment;
import com.meltalin.fame.data.CommentDetailVo;
import com.meltalin.fame.data.TalentDetailVo;
import com.meltalin.fame.helper.SoundPlayer;
import com.meltalin.fame.util.ImageLoaderUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class PkPersonFragment extends BaseFragment {

	private LinearLayout personLayout;
	private TextView reviewShow;
	private ImageView avatarView;
	private TextView nameView;
	private TextView descView;
	
	/**
	 * When it is null, the exit finishes with no callback.
	 */
	FragmentResultListener resultListener;
	
	/**
	 * Only echoed back in the result; the card's content does not depend on it.
	 */
	int role = 0;
	
	private TalentDetailVo talentDetail;
	private CommentDetailVo commentDetail;
	
	@Override 
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) { 
		
		View view = inflater.inflate(R.layout.fragment_pk_person, container, false);
		bindViews(view);
		updateContent();
		initListeners();
		
		return view;    
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		
		view.setOnTouchListener(new PersonTouchListener(this));
	}
	
	private void bindViews(View view) {
		personLayout = (LinearLayout)findViewIn(view, R.id.person_layout);
		reviewShow = (TextView)findViewIn(view, R.id.review_show);
		avatarView = (ImageView)findViewIn(view, R.id.image);
		nameView = (TextView)findViewIn(view, R.id.name);
		descView = (TextView)findViewIn(view, R.id.desc);
	}
	
	private void updateContent() {
		if (talentDetail != null) {
			String name = "";
			// Without user data the name is blank and no avatar is loaded.
			if (talentDetail.userShowJds != null) {
				name = talentDetail.userShowJds.nickName;
				
				DisplayImageOptions options = ImageLoaderUtils.createRoundedOptions(getActivity(), 100);
				ImageLoader.getInstance().displayImage(talentDetail.userShowJds.showPic, avatarView, options);
			}
			nameView.setText(name);
			
            String desc = talentDetail.talentJds != null ? talentDetail.talentJds.title : "";
            descView.setText(desc);
		} else if (commentDetail != null) {
            // For comments the review label is hidden but keeps its space, since INVISIBLE, unlike
            // GONE, still takes up room.
            reviewShow.setVisibility(View.INVISIBLE);

            String name = "";
            if (commentDetail.userShowJds != null) {
                name = commentDetail.userShowJds.nickName;

                DisplayImageOptions options = ImageLoaderUtils.createRoundedOptions(getActivity(), 100);
                ImageLoader.getInstance().displayImage(commentDetail.userShowJds.showPic, avatarView, options);
            }
            nameView.setText(name);

            String desc = commentDetail.commentJds != null ? commentDetail.commentJds.title : "";
            descView.setText(desc);
        }
		
		SoundPlayer.getInstance().playPlayerSound();
		startEnterAnimation();
		// Runs after three seconds; nothing removes this callback, so startExitAnimation checks
		// for a missing activity.
		new Handler().postDelayed(new PersonExitTask(this), 3000L);
	}
	
	private void initListeners() {
		
	}
	
	private void startEnterAnimation() {
		if (getActivity() == null) {
			return;
		}
		
		Animation personAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.pk_person_layout_enter);
		personLayout.startAnimation(personAnim);
	}
	
	/**
	 * Package-private and final so PersonExitTask can call it.
	 */
	final void startExitAnimation() {
		if (getActivity() == null) {
			return;
		}
		
		Animation personAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.pk_person_layout_exit);
		// The listener delivers the result only after the exit animation ends.
		personAnim.setAnimationListener(new PersonExitListener(this));
		personLayout.startAnimation(personAnim);
	}

	
	public void setRole(int role) {
		this.role = role;
	}
	
	/**
	 * Takes priority over a comment detail in updateContent.
	 */
	public void setTalentDetail(TalentDetailVo vo) {
		talentDetail = vo;
	}
	
	public void setCommentDetail(CommentDetailVo vo) {
		commentDetail = vo;
	}
	
	public void setResultListener(FragmentResultListener l) {
		resultListener = l;
	}
}
