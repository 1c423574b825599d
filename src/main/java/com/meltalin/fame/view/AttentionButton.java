/*
 * A follow/unfollow toggle for one user. setAttentionUserId looks up the current state through
 * GetMyAttentionResp and paints the button. Each click then sends an add or remove request through
 * AttentionApi, passing a callback that receives this button. The view's tag holds the state last
 * shown as a Boolean, and onClick reads it to choose the request.
 */
package com.meltalin.fame.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.meltalin.fame.R;
import com.meltalin.fame.api.AttentionApi;
import com.meltalin.fame.data.response.attention.GetMyAttentionResp;

public class AttentionButton extends Button implements View.OnClickListener{

	Context context;

	/**
	 * Stays 0 until setAttentionUserId runs, so a click before then sends the request for user id
	 * 0.
	 */
	long attentionUserId = 0;
	
	public AttentionButton(Context context) {
		this(context, null);
	}

	public AttentionButton(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public AttentionButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		setOnClickListener(this);
	}
	
	public void setAttentionUserId(long userId) {
		boolean hasAttention = GetMyAttentionResp.getIsAttention(userId);
        attentionUserId = userId;
        setAttention(hasAttention);
	}

	@Override
	public void onClick(View v) {
		// Needs setAttention to have run first so the tag holds a Boolean. The choice follows the
		// state last painted on the button, not a fresh lookup.
		if((Boolean)getTag() == true) {
			unfollow();
		} else {
			follow();
		}
	}
	
	private  void follow() {
		AttentionApi.addAttention(context, attentionUserId, new AttentionCallback(this));
	}
	
	private  void unfollow() {
		AttentionApi.removeAttention(context, attentionUserId, new AttentionCancelCallback(this));
	}

	final void setAttention(boolean hasAttention) {
		setTag(hasAttention);
		if(hasAttention == true) {
			setText("已关注");
			setTextColor(context.getResources().getColor(R.color.has_attention_color));
			setBackgroundResource(R.drawable.has_attention_button_shape_round);
		} else {
			setText("关注");
			setTextColor(context.getResources().getColor(R.color.common_chosen_green));
			setBackgroundResource(R.drawable.common_button_shape_round);
		}
	}
}
