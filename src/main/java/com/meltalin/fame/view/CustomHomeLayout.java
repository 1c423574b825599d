/*
 * Coordinates a home screen whose children are found by index: child 0 is the content, child 2 a
 * HoNotifyingScrollView and child 3 the header. During measure it attaches its scroll listener and
 * points the scroll view's touch-forwarding view at the content. handleScroll moves or snaps the
 * header and opens or closes an enclosing SexySlidingMenu. updatePlayLayout fades, shrinks and
 * slides the play area and fades the rank list, camera and PK label. Both methods depend on
 * headerHeight and scrollRange, which onLayout sets.
 */
package com.meltalin.fame.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meltalin.fame.R;
import com.meltalin.fame.util.DensityUtil;
import com.nineoldandroids.view.ViewHelper;

public class CustomHomeLayout extends FrameLayout {
        
		private RelativeLayout playLayout;
        private RelativeLayout rankListLayout;
        private RelativeLayout cameraLayout;
        private TextView pkText;
        private HoNotifyingScrollView scrollView;
        private HoNotifyingScrollView.ScrollListener scrollListener = new CustomHomeScrollListener(this);
        
        private View contentView;
        private View headerView;
        private int headerHeight;
        int scrollRange;
        
        private boolean headerCollapsed = false;
        private boolean expanded = false;
        private Context context;

        /**
         * While true, scrolls past the threshold never hide the header and always bring it back.
         */
        boolean locked = false;

        public CustomHomeLayout(Context context) {
                this(context, (AttributeSet)null);
        }

        public CustomHomeLayout(Context context, AttributeSet attrs) {
                this(context, attrs, 0);
        }

        public CustomHomeLayout(Context context, AttributeSet attrs, int defStyle) {
                super(context, attrs, defStyle);
                this.context = context;
                android.support.v4.view.ViewCompat.setLayerType(this, 2, null);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                                
                //force size of the header views to be the actual size
                headerView = getChildAt(3);
                // Requires at least four children in this order. Header and content are measured
                // again with the parent's width spec and a height built from their layout-param
                // height plus their current top and bottom.
                headerView.measure(widthMeasureSpec, headerView.getLayoutParams().height + headerView.getTop() + headerView.getBottom());
                        
                contentView = getChildAt(0);
                contentView.measure(widthMeasureSpec, contentView.getLayoutParams().height + contentView.getTop() + contentView.getBottom());              
                
                // The listener and the forwarding target are set again on every measure pass.
                scrollView =  ((HoNotifyingScrollView)getChildAt(2));
                scrollView.setOnScrollChangedListener(scrollListener);
                
                DispatchTouchEventView dispatchTouchEventView = (DispatchTouchEventView) scrollView.findViewById(R.id.dispatch_touch_event_view);
                dispatchTouchEventView.setDispatchView(contentView);
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
                super.onLayout(changed, l, t, r, b);

                headerHeight = headerView.getMeasuredHeight();
                // Content height less 45 dp, as converted by DensityUtil.
                scrollRange = contentView.getMeasuredHeight() - DensityUtil.dpToPx(context, 45);
        }
        
        final void handleScroll(int l, int t, int oldt)
        {
                // The header factor comes from the first argument, clamped to [-headerHeight, 0]
                // and negated. With headerHeight 200, an l of -50 gives 0.25 and a -50 px shift;
                // any l ≥ 0 gives 0.
                int scrollPos = l;
                // scroll the header
                float headerScrollFactor = (float)-Math.min(Math.max(scrollPos, -headerHeight), 0) / (float)headerHeight;  // 0 to 1
                
                
                // The proportional shift is skipped while the header is snapped hidden or shown.
                if(!headerCollapsed && !expanded)
                {
                        ViewHelper.setTranslationY(headerView, -headerScrollFactor * headerHeight);
                }
                
                // past the header: hide it when scrolling down, show it when scrolling up
                if(t > headerHeight + scrollRange) {
                        // The flags make each snap happen once per stay beyond the threshold, and
                        // dropping below the threshold clears them. With headerHeight 150 and
                        // scrollRange 800, the threshold is t = 950.
                        if(t > oldt && !headerCollapsed && !locked) {
                                ViewHelper.setTranslationY(headerView, -headerHeight); //push the header up off the screen
                                headerCollapsed = true;
                                expanded = false;
                        if(getParent() instanceof SexySlidingMenu) {
                        	((SexySlidingMenu)getParent()).closeMenu();
                        }
                        }

                        // While locked, this branch runs on every event beyond the threshold,
                        // keeping the header shown and the menu open.
                        if((t < oldt && !expanded) || locked) {
                                ViewHelper.setTranslationY(headerView, 0); //bring the header back                                       
                                expanded = true; 
                                headerCollapsed = false;
                                if(getParent() instanceof SexySlidingMenu) {
                                	((SexySlidingMenu)getParent()).openMenu();
                                }
                        }
                } else {
                        expanded = false; //reset this
                        headerCollapsed = false;
                }
                
                // Scrolling up below scrollRange - headerHeight (650 in the example above) closes
                // the menu whatever the header state.
                if(t < oldt && t < scrollRange - headerHeight) {
                	if (getParent() instanceof SexySlidingMenu) {
                        SexySlidingMenu s = (SexySlidingMenu) getParent();
                        s.closeMenu();
                	}
                }
        }


        final void updatePlayLayout(int l)
        {
                int scrollPos = l;
                // With scrollRange 800, an l of -400 gives 0.5.
                float scrollFactor = (float)-Math.min(Math.max(scrollPos, -scrollRange), 0) / (float)scrollRange;  // 0 to 1
                float playContentFactor = 0.3f;
                
                if(scrollFactor > 1.0f)
                {
                	scrollFactor = 1.0f;
                }
                ViewHelper.setAlpha(playLayout, 1f - scrollFactor);
                                
                float translateRatio = 0.0f;
                // Below 0.3 the play area only shrinks, to a scale of 1 - factor. From 0.3 on, the
                // scale holds at 0.7 and the area slides down by (factor - 0.3) of its height. So
                // a factor of 0.5 gives scale 0.7, a shift of 0.2 of the height and alpha 0.5.
                if(scrollFactor < playContentFactor) {
                	translateRatio = 0.0f;
                	playContentFactor = scrollFactor;
                } else {
                	translateRatio = scrollFactor - playContentFactor;
                }
                ViewHelper.setTranslationY(playLayout, playLayout.getMeasuredHeight() * translateRatio);
                
                ViewHelper.setPivotX(playLayout, playLayout.getMeasuredWidth() / 2);
                // Scaling pivots on the horizontal center, a quarter of the way down.
                ViewHelper.setPivotY(playLayout, playLayout.getMeasuredHeight() / 4);
                ViewHelper.setScaleX(playLayout, 1.0f - playContentFactor);
                ViewHelper.setScaleY(playLayout, 1.0f - playContentFactor);
            	
                // The other views fade 3.5 times faster and are fully transparent from a factor of
                // about 0.286.
                float alphaFactor = (float) (scrollFactor * 3.5);
                alphaFactor = alphaFactor > 1.0f ? 1.0f : alphaFactor;
                ViewHelper.setAlpha(rankListLayout, 1.0f - alphaFactor);
                ViewHelper.setAlpha(cameraLayout, 1.0f - alphaFactor);
                ViewHelper.setAlpha(pkText, 1.0f - alphaFactor);
                
        }

		@Override
		protected void onFinishInflate() {
			super.onFinishInflate();
			rankListLayout = (RelativeLayout) findViewById(R.id.home_ranklist_layout);
            cameraLayout = (RelativeLayout) findViewById(R.id.home_camera_layout);
            pkText =  (TextView) findViewById(R.id.pk_text);
			playLayout = (RelativeLayout) findViewById(R.id.home_play_pk);
		}
        
        
}
