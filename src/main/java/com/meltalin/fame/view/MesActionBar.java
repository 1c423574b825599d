/*
 * Title bar holding a left button, a title and a right button, inflated from the library's action
 * bar layout. Only the (Context, AttributeSet) constructor exists, the form used when the view is
 * declared in XML. Each setter checks its child for null before using it. The listener and icon
 * setters also make their button visible, so callers need no separate visibility call. The icon
 * setters draw the icon as a compound drawable on a transparent background beside a blank label.
 */
package com.meltalin.fame.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meltalin.fame.lib.R;

/**
 * Custom Title Bar, for design style
 */
public class MesActionBar extends RelativeLayout{
	private Context context;
	
	private RelativeLayout root;
	private TextView titleView;
	private Button leftButton, rightButton;
	
	public MesActionBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		
		LayoutInflater.from(context).inflate(R.layout.view_actionbar, this);
		root = (RelativeLayout) findViewById(R.id.layout);
		leftButton = (Button) findViewById(R.id.actionbar_left_btn);
		titleView = (TextView) findViewById(R.id.actionbar_title);
		rightButton = (Button) findViewById(R.id.actionbar_right_btn);
	}
	
	/**
	 * Shows the icon to the left of a blank label on a transparent background and routes clicks to
	 * l.
	 */
	public void setLeftIcon(int iconRes ,View.OnClickListener l) {
		if (leftButton == null) {
			return;
		}
		leftButton.setVisibility(VISIBLE);
		Drawable drawable = getResources().getDrawable(iconRes);
		//必须设置, 否则按钮无法显示
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		leftButton.setCompoundDrawables(drawable, null, null, null);
		// A label of spaces replaces any existing text, so no words show next to the icon.
		leftButton.setText("      ");
		
		leftButton.setBackgroundColor(getResources().getColor(android.R.color.transparent));
		leftButton.setOnClickListener(l);
	}
	
	public void setLeftTextColor(int color) {
		if (leftButton != null) {
			leftButton.setTextColor(color);
		}
	}
	
	public void setLeftVisible(int visibe) {
		if (leftButton != null) {
			leftButton.setVisibility(visibe);
		}
	}
	
	public void setLeftListener(View.OnClickListener listener) {
		if (leftButton != null) {
			leftButton.setVisibility(VISIBLE);
			leftButton.setOnClickListener(listener);
		}
	}
	
	public Button getLeftButton(){
		return leftButton;
	}
	
	public Button getRightButton(){
		return rightButton;
	}

	public void setRightTextColor(int color) {
		if (rightButton != null) {
			rightButton.setTextColor(color);
		}
	}
	
	public void setRightListener(View.OnClickListener l) {
		if (rightButton != null) {
			rightButton.setVisibility(VISIBLE);
			rightButton.setOnClickListener(l);
		}
	}
	
	/**
	 * Unlike setLeftIcon, the icon goes in the right-hand compound slot, and the button is made
	 * visible after the drawable is set.
	 */
	public void setRightIcon(int iconRes ,View.OnClickListener l) {
		if (rightButton != null) {
			Drawable drawable = getResources().getDrawable(iconRes);
			//必须设置, 否则按钮无法显示
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
	        rightButton.setCompoundDrawables(null, null, drawable, null);
	        rightButton.setText("      ");
			
	        rightButton.setBackgroundColor(getResources().getColor(android.R.color.transparent));
			rightButton.setVisibility(VISIBLE);
			rightButton.setOnClickListener(l);
		}
	}
	
	@SuppressLint("ResourceAsColor") 
	public void setRightText(String text ,View.OnClickListener l) {
		if (rightButton != null) {
			// The background is made transparent, so only the text shows.
			rightButton.setBackgroundColor(getResources().getColor(android.R.color.transparent));
			rightButton.setText(text);
			rightButton.setVisibility(VISIBLE);
			rightButton.setOnClickListener(l);
		}
	}

	public void setRightTextResource(int textRes ,View.OnClickListener l) {
		// Resolves the string from the stored context and then follows setRightText; an unknown id
		// makes getString throw.
		String text = context.getString(textRes);
		setRightText(text, l);
	}
	
	public void setTitle(int textId) {
		if (titleView != null) {
			titleView.setText(textId);
		}
	}
	
	public void setTitle(String title) {
		if (titleView != null) {
			titleView.setText(title);
		}
	}
	
	@Override
	public void setBackgroundColor(int color) {
		// Paints the inflated inner layout rather than this view's own background.
		root.setBackgroundColor(color);
	}
	
	public void setRightVisible(int visibe) {
		if (rightButton != null) {
			rightButton.setVisibility(visibe);
		}
	}
	
	/**
	 * TextView.setTextSize(float) reads its argument in scaled pixels (sp); the same holds for the
	 * title and right-button size setters.
	 */
	public void setLeftTextSize(int dpSize){
		if(leftButton!=null){
			leftButton.setTextSize(dpSize);
		}
	}
	
	public void setTitleTextSize(int dpSize){
		if(titleView!=null){
			titleView.setTextSize(dpSize);
		}
	}
	
	public void setRightTextSize(int dpSize){
		if(rightButton!=null){
			rightButton.setTextSize(dpSize);
		}
	}
}
