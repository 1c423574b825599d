/*
 * Transparent hint popup that shows one of four guide bubbles. showGuide uses the type to pick a
 * private helper, which sets the bubble's text, background, height and animation, and then places
 * the popup relative to the anchor. It clears the inherited dismiss listener, and showGuide never
 * calls setDimmed, so showing or closing it leaves the host window's alpha alone.
 */
package com.meltalin.fame.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.meltalin.fame.R;
import com.meltalin.fame.util.DensityUtil;

/**
 * 引导信息弹窗
 */
public class GuideWindow extends DimPopupWindow {
    private TextView guideText;

    public GuideWindow(Context context) {
        super(context);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentView = inflater.inflate(R.layout.view_guide_window, null);
        setContentView(contentView);

        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        // Removes the DimDismissListener installed by DimPopupWindow, so dismissal does not touch
        // the window alpha.
        setOnDismissListener(null);

        // Fully transparent background, so only the bubble drawable shows.
        ColorDrawable dw = new ColorDrawable(0x00000000);
        setBackgroundDrawable(dw);

        // Generic findView infers TextView from the field type.
        guideText = findView(contentView, R.id.guide_text);
    }

    /**
     * @param anchor 显示提示的视图
     * @param type   1-分类查看视频，2-查看好友动态，3-通知导师点评，4-查看我的勋章
     */
    public void showGuide(View anchor, int type) {

        // Types 1 and 2 drop down from the anchor, shifted 80 dp right and 57 dp up. Type 3 is
        // shifted 52 dp left and 106 dp up. Type 4 is shown at the bottom of the anchor's window.
        // Any other type shows nothing.
        switch (type) {
            case 1:
                showCategoryGuide();
                this.showAsDropDown(anchor, DensityUtil.dpToPx(context, 80), DensityUtil
                        .dpToPx(context, -57));
                break;
            case 2:
                showFriendGuide();
                this.showAsDropDown(anchor, DensityUtil.dpToPx(context, 80), DensityUtil
                        .dpToPx(context, -57));
                break;
            case 3:
                showCommentGuide();
                this.showAsDropDown(anchor, DensityUtil.dpToPx(context, -52), DensityUtil
                        .dpToPx(context, -106));
                break;
            case 4:
                showMedalGuide();
                this.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
                break;
            default:
                break;
        }

    }

    private void showCategoryGuide() {
        guideText.setText("分类查看视频");
        guideText.setBackgroundResource(R.drawable.guide_find_bg);
        // The height is written into the existing layout params before the popup is shown, so the
        // first layout uses 35 dp.
        guideText.getLayoutParams().height = DensityUtil.dpToPx(context, 35);

        // A new animation is loaded on each call and started on the text view itself.
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.guide_left_right_anim);
        guideText.startAnimation(animation);

    }

    private void showFriendGuide() {
        guideText.setText("查看好友动态");
        guideText.setBackgroundResource(R.drawable.guide_dynamic_bg);
        guideText.getLayoutParams().height = DensityUtil.dpToPx(context, 35);

        Animation animation = AnimationUtils.loadAnimation(context, R.anim.guide_left_right_anim);
        guideText.startAnimation(animation);
    }

    private void showCommentGuide() {
        guideText.setText("可通知导师点评你的才艺");
        guideText.setBackgroundResource(R.drawable.guide_please_comment_bg);
        // A taller 40 dp bubble with the up-down animation, the same as the medal guide.
        guideText.getLayoutParams().height = DensityUtil.dpToPx(context, 40);

        Animation animation = AnimationUtils.loadAnimation(context, R.anim.guide_up_down_anim);
        guideText.startAnimation(animation);
    }

    private void showMedalGuide() {
        // Same layout as the comment guide; only the text and background differ.
        guideText.setText("下拉查看我的勋章");
        guideText.setBackgroundResource(R.drawable.guide_medal_bg);
        guideText.getLayoutParams().height = DensityUtil.dpToPx(context, 40);
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.guide_up_down_anim);
        guideText.startAnimation(animation);
    }

}
