/*
 * Follow/unfollow button for a single target id, driven by a Boolean kept in the view's tag.
 * bindAttention sets the id and the initial state, and setAttention writes the tag along with the
 * matching text, colour and background. A click reads the tag to send either a remove or an add
 * request through AttentionApi, with a callback that is given this button. bindAttention or
 * setAttention must run before the first click, because onClick unboxes the tag.
 */
package com.meltalin.fame.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.meltalin.fame.R;
import com.meltalin.fame.api.AttentionApi;

import java.util.Map;

public class ListAttentionButton extends Button implements View.OnClickListener {

    Context context;

    /**
     * Stays 0 until bindAttention supplies the target.
     */
    long targetId = 0;
    Map<String, Boolean> attentionMap;
    OnAttentionActionListener attentionListener;

    public ListAttentionButton(Context context){
        this(context, null);
    }

    public ListAttentionButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ListAttentionButton(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);
        this.context = context;
        this.setOnClickListener(this);
    }

    /**
     * 用来绑定用户是否在各个状态下的关注情况... 不是真正关注
     */
    public void bindAttention(Map<String, Boolean> attentionMap, long targetId) {
        this.targetId = targetId;
        this.attentionMap = attentionMap;
        // Any value stored under the id, even Boolean.FALSE, counts as followed; only a missing
        // key counts as not followed.
        boolean isEntionedTo = attentionMap.get(String.valueOf(targetId)) !=
                                                                null;
        if (isEntionedTo) {
            setAttention(true);
        } else {
            setAttention(false);
        }
    }

    @Override
    public void onClick(View v) {
        boolean isAttention = (Boolean) getTag();
        if (isAttention) {
            requestUnfollow();
        } else {
            requestFollow();
        }
    }

    private void requestFollow() {
        AttentionApi.addAttention(context, targetId, new AttentionAddCallback(this));
    }

    private void requestUnfollow() {
        AttentionApi.removeAttention(context, targetId, new ListAttentionCancelCallback(this));
    }

    /*package*/ final void setAttention(boolean isAttentoin) {
        // The tag, not a field, holds the state that onClick reads.
        this.setTag(isAttentoin);
        if (isAttentoin) {
            setText("已关注");
            setTextColor(context.getResources().getColor(R.color.has_attention_color));
            setBackgroundResource(R.drawable.has_attention_button_shape_round);
        } else {
            setText("关注");
            setTextColor(context.getResources().getColor(R.color.common_chosen_green));
            setBackgroundResource(R.drawable.common_button_shape_round);
        }
    }

    public void setOnListAttentionButtonListener(OnAttentionActionListener listener) {
        this.attentionListener = listener;
    }

    public interface OnAttentionActionListener {
        void onAttentionAction();
    }
}
