/*
 * A DrawerLayout that expects exactly three children, with its drawer listener set to itself.
 * While the drawer slides, the view given to the slide callback is scaled, faded and tilted, child
 * 0 is shifted and tilted, and child 2, a bottom panel laid out just below the visible area, is
 * raised by a slide-dependent share of its height. openMenu and closeMenu show or hide that panel
 * directly and share the opened flag with the slide handler. The context must be a HomeActivity,
 * which is told when the drawer opens or closes.
 */
package com.meltalin.fame.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.support.v4.widget.DrawerLayout;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.meltalin.fame.R;
import com.meltalin.fame.activity.HomeActivity;
import com.meltalin.fame.util.DensityUtil;
import com.nineoldandroids.view.ViewHelper;

public class SexySlidingMenu extends DrawerLayout implements DrawerLayout.DrawerListener {

	private int screenWidth;
	private int screenHeight;

	private Context context;
	private Animation slideInAnimation;
	private Animation slideOutAnimation;
	private boolean opened = false;
	private int topInset;

	public SexySlidingMenu(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public SexySlidingMenu(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SexySlidingMenu(Context context) {
		this(context, null);
	}

	@SuppressWarnings("deprecation")
	private void init(Context context) {
		this.context = context;
		setDrawerListener(this);
		setScrimColor(Color.TRANSPARENT);
		slideInAnimation = AnimationUtils
				.loadAnimation(context, R.anim.slide_up_in); 
		slideOutAnimation = AnimationUtils.loadAnimation(context,
				R.anim.slide_down_out);

		WindowManager wm = (WindowManager) getContext().getSystemService(
				Context.WINDOW_SERVICE);
		// The screen size is read once at construction and used to lay out the bottom panel.
		screenWidth = wm.getDefaultDisplay().getWidth();
		screenHeight = wm.getDefaultDisplay().getHeight();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		// The bottom panel is re-measured at exactly its layout-params height, so that height must
		// be a fixed pixel value.
		View bottomView = getChildAt(2);
		// The panel's fixed layout height, exactly.
		int bottomLength = bottomView.getLayoutParams().height;
		bottomView.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(bottomLength, MeasureSpec.EXACTLY));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// The check runs after super.onLayout has already laid out the children.
		if (getChildCount() != 3) {
			throw new IllegalStateException(
					"The childCount of SlidingMenu must be 3");
		}
		View bottomChild = getChildAt(2);
		int childHeight = bottomChild.getMeasuredHeight();
		Rect rect = new Rect();
		((Activity)context).getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
		// The window's top offset is subtracted from the screen height to place the panel's top
		// edge at the bottom of the screen when this view starts below that offset. For example,
		// screen 1920 and top 60 put the panel at y 1860.
		topInset = rect.top;
		bottomChild.layout(0, screenHeight - topInset, screenWidth, childHeight+screenHeight - topInset);
	}

	@Override
	public void onDrawerStateChanged(int arg0) {}

	@Override
	public void onDrawerSlide(View contentView, float slideOffset) {
		// At slideOffset 0 the view has scale 0.7, alpha 0.6 and a -2 degree tilt; at 1 it returns
		// to scale 1, alpha 1 and no tilt.
		float contentRatio = 1f - slideOffset;
		float contentScale = 1f - 0.3f * contentRatio;
		ViewHelper.setScaleX(contentView, contentScale);
		ViewHelper.setScaleY(contentView, contentScale);
		ViewHelper.setAlpha(contentView, 0.6f + (1 - contentRatio) * 0.4f);
		ViewHelper.setRotationY(contentView, (1f - slideOffset) * -2f);

		View leftMenu = getChildAt(0);
		// As the offset reaches 1, child 0 moves right by up to 65% of the screen width, tilts to
		// -23 degrees and shrinks to 0.8.
		ViewHelper.setTranslationX(leftMenu, 0.65f * (DensityUtil.getScreenWidth(context) * slideOffset));
		ViewHelper.setRotationY(leftMenu, -23f * slideOffset);
		contentScale = 1f - 0.2f * slideOffset;
		ViewHelper.setScaleX(leftMenu, contentScale);
		ViewHelper.setScaleY(leftMenu, contentScale);
		
		setOMROffset(slideOffset);
	}

	@Override
	public void onDrawerOpened(View view) {
		// Both drawer callbacks look up the bokeh view by id from this layout and cast the context
		// to HomeActivity.
		BokehView bokeh = (BokehView) findViewById(R.id.bottom_bokeh_view);
		bokeh.setColorEnabled(true);
		bokeh.start2();
		((HomeActivity) context).hideLeftMenuContent();
	}

	@Override
	public void onDrawerClosed(View view) {
		BokehView bokeh = (BokehView) findViewById(R.id.bottom_bokeh_view);
		bokeh.stop();
		((HomeActivity) context).refreshLeftMenu();
	}

	/**
	 * 根据offset变化OMR
	 */
	private void setOMROffset(float offset) { 

		View omr = getChildAt(2);
		int omrHeight = omr.getMeasuredHeight();

		// After openMenu has raised the panel, an offset below 0.5 keeps it mostly raised;
		// otherwise it rises in step with the offset. For example, with height 200 and offset 0.25
		// it sits at -150 if opened, else at -50.
		if ((opened) && (offset < 0.5)) {
			ViewHelper.setTranslationY(omr, -(omrHeight) * (1.0f - offset));
		} else {
			ViewHelper.setTranslationY(omr, -(omrHeight) * offset);
		}
	}

	/**
	 * 代码操作OMR展开
	 */
	public void openMenu() {
		// The opened flag turns repeated calls into no-ops. The translation then lifts the panel
		// by its full measured height above its laid-out position.
		if (!opened) {
			opened = true;
			View domrContainer = getChildAt(2);
			BokehView bokeh = (BokehView) domrContainer
					.findViewById(R.id.bottom_bokeh_view);
			bokeh.setColorEnabled(true);
			bokeh.start2();

			domrContainer.clearAnimation();
			domrContainer.startAnimation(slideOutAnimation);
			ViewHelper.setTranslationY(domrContainer,
					-domrContainer.getMeasuredHeight());
		}
	}

	/**
	 * 代码操作DOMR收起
	 */
	public void closeMenu() {
		if (opened) {
			opened = false;
			View domrContainer = getChildAt(2);
			// Resetting the translation returns the panel to its laid-out position below the
			// visible area.
			ViewHelper.setTranslationY(domrContainer, 0);

			domrContainer.clearAnimation();
			domrContainer.startAnimation(slideInAnimation);
			((BokehView) domrContainer.findViewById(R.id.bottom_bokeh_view)).stop();
		}
	}

	/**
	 * 打开或关闭gravity一侧的抽屉
	 */
	public void toggleMenu(int gravity) {
		// gravity goes straight to DrawerLayout, so it must name a side that has a drawer, such as
		// Gravity.LEFT.
		if (isDrawerOpen(gravity)) {
			closeDrawer(gravity);
		} else {
			openDrawer(gravity);
		}
	}
}
