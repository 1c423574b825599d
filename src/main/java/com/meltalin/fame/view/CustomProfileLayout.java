/*
 * A profile screen whose scroll view is dragged vertically with a ViewDragHelper, between offset 0
 * and the layout's full height. Each position change stores the offset and fraction, then requests
 * a layout so onLayout places the scroll view there. It also zooms and fades the head background
 * and sets the avatar radius from the fraction. When a video is present, reaching the full offset
 * switches to it and plays it, and leaving stops it. A tap toggles the panel, a release settles it
 * to one end, and computeScroll drives each animation.
 */
package com.meltalin.fame.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ViewSwitcher;

import com.meltalin.fame.R;
import com.nineoldandroids.view.ViewHelper;

public class CustomProfileLayout extends FrameLayout {
    private View headBg;
    private SizedImageView userHead;
    private VideoPlayView userVideo;
    private ViewSwitcher viewSwitcher;
    private MesActionBar actionBar;
	private NotifyingScrollView scrollView;
	private DispatchTouchEventView dispatchView;
	View actionBarLine;
    private NotifyingScrollView.OnScrollChangedListener scrollListener = new ProfileScrollListener(this);
    //视频是否正在播放
    private boolean videoShown = false;
    boolean fullScreen = false;
    
    float scaleFactor;
    private float headZoomRatio;
    Drawable actionBarBackground;
	Drawable headMaskBackground;
	
    /**
     * Full pull distance, equal to the layout height after each layout.
     */
    private int maxOffset;
    /**
     * Current top of the scroll view. onLayout places the scroll view here, so a layout pass keeps
     * the dragged position.
     */
    private int scrollOffset;
    private float scrollFraction;
    
    /**
     * True while a slide or settle runs, during which every touch is intercepted.
     */
    private boolean settling;
    private boolean haveVideo;

    private final ViewDragHelper dragHelper;
    
    private float downX;
    private float downY;
    
    private boolean interceptingDrag;
    int dispatchGap;

    public CustomProfileLayout(Context context) {
        this(context, null);
    }
    
    public CustomProfileLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomProfileLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Sensitivity 1, with a callback that only captures the scroll view.
        dragHelper = ViewDragHelper.create(this, 1, new DragCallback());
    }

	@Override
	protected void onFinishInflate() {
		actionBar = (MesActionBar)this.findViewById(R.id.profile_actionBar);
		actionBarLine = this.findViewById(R.id.profile_actionBar_line);
		scrollView = (NotifyingScrollView)this.findViewById(R.id.notifying_scroll_view);
		scrollView.setOnScrollChangedListener(this.scrollListener);
		
		headBg = this.findViewById(R.id.profile_head_bg);
		userHead = (SizedImageView)this.findViewById(R.id.profile_user_head);
		userVideo = (VideoPlayView)this.findViewById(R.id.profile_user_video);
        viewSwitcher = (ViewSwitcher)this.findViewById(R.id.profile_view_switcher);
        viewSwitcher.setOnTouchListener(new ProfileTouchListener(this));
        dispatchView = (DispatchTouchEventView)this.findViewById(R.id.dispatch_touch_event_view);
		
        
        actionBarBackground = actionBar.getBackground();
		// The action bar and head mask start fully transparent, and their drawables are kept in
		// fields.
		actionBarBackground.setAlpha(0);
		
		View headMask = this.findViewById(R.id.profile_head_mask);
		headMaskBackground = headMask.getBackground();
		headMaskBackground.setAlpha(0);
	}

    public void collapse()
    {                   
        smoothScrollTo(0);
    }
    
    public void setIsFullScreen(boolean isFullScreen){
    	this.fullScreen = isFullScreen;
    }

    public boolean getIsFullScreen(){
    	return fullScreen;
    }
    
    public void setHaveVideo(boolean haveVideo){
    	this.haveVideo = haveVideo;
    }
    
    public boolean isVideoShown(){
    	return videoShown;
    }
    
    boolean smoothScrollTo(float yFraction)
    {
        // The target top is paddingTop plus the fraction of maxOffset. With padding 0 on a 1600 px
        // layout, 1 slides to 1600 and 0 back to 0. Returns whether an animation started, and
        // settling follows that result.
        int sy = getPaddingTop();
        int fy = (int) (sy + maxOffset * yFraction);

        boolean result;
        if(dragHelper.smoothSlideViewTo(scrollView, scrollView.getLeft(), fy))
        {                                               
            ViewCompat.postInvalidateOnAnimation(this);
            settling = true;
            result = true;
        }
        else
        {
            settling = false;
            result = false;
        }
        
        return result;
    }
    
    @Override
    public void computeScroll()
    {
    	// Runs each frame while a slide or settle is in progress and asks for another frame until
    	// it ends.
    	if(dragHelper.continueSettling(true)) {
    		ViewCompat.postInvalidateOnAnimation(this);
    	}
    }
    
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {  
    	try {
            if(settling)
                // finish the settle first
                return true;
            int action = MotionEventCompat.getActionMasked(event);
            float x = event.getX(), y = event.getY();
            interceptingDrag = false;
            
            switch (action)
            {
	            case MotionEvent.ACTION_DOWN:
	                    downX = x; downY = y;
						dragHelper.isViewUnder(scrollView, (int)x, (int)y);
	                    if(scrollView.getScrollY() == 0)
	                    {
	                            interceptingDrag = false;
	                    }
	                    dragHelper.shouldInterceptTouchEvent(event); // let the drag helper have a look first ...
	                    break;
	            case MotionEvent.ACTION_MOVE :
	                    // Only a downward move while the scroll view sits at its own top becomes a
	                    // drag of the whole panel; other moves stay with the scroll view.
	                    if(scrollView.getScrollY() == 0 && y > downY)
	                    {
	                            dragHelper.shouldInterceptTouchEvent(event);
	                            super.onInterceptTouchEvent(event);
	                            interceptingDrag = true;
	                    }
	                    else
	                    {                                               
	                            interceptingDrag = false;
	                    }
	                    break;              
            }                
    	}catch(Exception e) {
    		//忽略触摸事件处理中的异常
    	}

    	// An exception leaves whatever value was set before it. Outside settling, down events are
    	// never intercepted.
    	return interceptingDrag;
    }    

    @Override
    public boolean onTouchEvent(MotionEvent event) {
    	try {
            // The helper sees every event first. An IllegalArgumentException from it makes the
            // event consumed with no further handling.
            dragHelper.processTouchEvent(event);
    	}catch(IllegalArgumentException e) {
    		//忽略异常,直接消费该事件
    		return true;
    	}
    	
        int action = event.getAction();
        float x = event.getX(), y = event.getY();
        boolean scrollHit = dragHelper.isViewUnder(scrollView, (int)x, (int)y);
        
        switch(action & MotionEvent.ACTION_MASK)
        {
            case MotionEvent.ACTION_DOWN :
                    downX = x; downY = y;
                    break;
            case MotionEvent.ACTION_UP :
                    float dx = x - downX;
                    float dy = y - downY;

                    // A tap is a release within the touch slop of the down point; for example,
                    // slop 16 with dx 5 and dy 10 gives 125 < 256. From fully collapsed, a tap
                    // pulls the panel open; from any other fraction it collapses.
                    int slop = dragHelper.getTouchSlop();
                    //点击头像
                    if(dx * dx + dy * dy < slop * slop && scrollHit)
                    {
                    	if(scrollFraction == 0)
                        {
                            smoothScrollTo(1);
                        }
                        else
                        {
                            smoothScrollTo(0); 
                        }                                               
                    }
                    break;
        }
        
        // only consume touches that fall inside the scroll view
        return scrollHit && isPointInView(scrollView, (int)x, (int)y) ;
    }
    
    private boolean isPointInView(View view, int x, int y)
    {
        // Converts the local point to screen coordinates using this layout's screen position, then
        // tests it against the view's screen rectangle with the right and bottom edges excluded.
        int loc[] = new int[2];
        view.getLocationOnScreen(loc);
        
        int slf[] = new int[2];
        this.getLocationOnScreen(slf);
                                                
        return (slf[0] + x >= loc[0] && slf[0] + x < loc[0] + view.getWidth() 
                && slf[1] + y >= loc[1] && slf[1] + y < loc[1] + view.getHeight());
    }
    
    
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {                                
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);                                
        // This ratio makes the head background span the layout at a full pull. An 1800 px layout
        // over a 600 px background gives 2, so the scale runs from 1 to 3.
        headZoomRatio = (float)getMeasuredHeight() / headBg.getMeasuredHeight() - 1;
        // How much taller the touch-forwarding view is than the action bar.
        dispatchGap = dispatchView.getMeasuredHeight() - actionBar.getMeasuredHeight();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        
        maxOffset = getHeight();
        // Places the scroll view again at the dragged offset, after the normal layout.
        scrollView.layout(0, scrollOffset, right, scrollOffset + scrollView.getMeasuredHeight());
    }

    private class DragCallback extends ViewDragHelper.Callback {
        @Override
        public boolean tryCaptureView(View pointer, int i) {
                return pointer == scrollView;
        }

        @Override
        public int getViewVerticalDragRange(View view) {
                return maxOffset;
        }

        @Override
        public int clampViewPositionVertical(View view, int top, int dy) {
                return Math.max(0, Math.min(top, maxOffset));
        }

        @Override
        public void onViewPositionChanged(View view, int x, int y, int dx, int dy) {
                if(y < 0) y = 0;

                // Reaching either end ends the settle, so touches are no longer all intercepted.
                if(y == 0 || y == maxOffset) settling = false;
                
                // The switcher and video change only when the top reaches maxOffset, or leaves it
                // while the video is shown.
                if(CustomProfileLayout.this.haveVideo){
                	if(y == maxOffset){
                		videoShown = true;
                		viewSwitcher.showNext();
                		userVideo.play();
                		userVideo.setVisibility(VISIBLE);
                	}else if(videoShown){
                		videoShown = false;
                		viewSwitcher.showNext();
                		userVideo.stop();
                		userVideo.setVisibility(GONE);
                	}
                }

                scrollOffset = y;
                scrollFraction = (float)y / (float)maxOffset; // 0 to 1
                requestLayout();

                //归一化
                float headScaleFactor = scrollFraction * headZoomRatio + 1;
                
                ViewHelper.setPivotX(headBg, headBg.getMeasuredWidth() / 2);
                ViewHelper.setPivotY(headBg, 0);
                ViewHelper.setScaleX(headBg, headScaleFactor);
                ViewHelper.setScaleY(headBg, headScaleFactor);
                float gap = 300;
                // The background becomes fully transparent 300 px before the end; with maxOffset
                // 1600, a y of 650 gives alpha 0.5.
                float headBgAlphaFactor = (float)y / (float)(maxOffset - gap);
                headBgAlphaFactor = headBgAlphaFactor > 1 ? 1 : headBgAlphaFactor;
                ViewHelper.setAlpha(headBg, 1 - headBgAlphaFactor);                    
                //圆
                userHead.setRadius(scrollFraction);
        }

        @Override
        public void onViewReleased(View view, float xVel, float yVel) {
                settling = true;                
                // A downward fling opens and an upward fling collapses. A release at rest goes
                // past halfway to open, otherwise to collapsed.
                int settleOffset = (yVel > 0 || (yVel == 0 && scrollFraction > .5)) ? maxOffset : 0;
                
                // settling then reflects whether the helper started moving the view.
                settling = dragHelper.settleCapturedViewAt(view.getLeft(), settleOffset);
                invalidate();
        }

    }
}
