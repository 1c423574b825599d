/*
 * Full-height category filter overlay with five category buttons and a cancel button. show()
 * slides the buttons in from both sides and places the window at the bottom of the anchor's
 * window. A click on a category reports a code string to the TalentSelectionListener and then
 * calls hide(). hide() plays the exit animations, and the window is only dismissed when the
 * right-side exit animation ends, through TalentScreenAnimationListener. Cancel runs hide()
 * without reporting anything.
 */
package com.meltalin.fame.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;

import com.meltalin.fame.R;
import com.meltalin.fame.util.DensityUtil;

/**
 * 筛选列表
 *
 */
@SuppressWarnings("deprecation")
public class TalentScreenPopupWindow extends DimPopupWindow implements View.OnClickListener {

    /**
     * Receives the chosen category code; onClick calls it without a null check, so the constructor
     * needs a non-null listener.
     */
    private TalentSelectionListener listener;

    public interface TalentSelectionListener {
        public void onSelected(String showCategory);
    }

    /**
     * Used only as the parent for showAtLocation, whose window token places the popup.
     */
    private View anchorView;
    private Button songButton;
    private Button danceButton;
    private Button contestButton;
    private Button performanceButton;
    private Button allButton;

    public void show() {
        // One Animation instance is shared by song, contest and all, and another by dance and
        // performance, so each group moves in step while the two groups come in from opposite
        // sides.
        Animation leftToRightAnim = AnimationUtils.loadAnimation(context, R.anim.home_left_to_right);
        songButton.startAnimation(leftToRightAnim);
        contestButton.startAnimation(leftToRightAnim);
        allButton.startAnimation(leftToRightAnim);
        Animation rightToLeftAnim = AnimationUtils.loadAnimation(context, R.anim.home_right_to_left);
        danceButton.startAnimation(rightToLeftAnim);
        performanceButton.startAnimation(rightToLeftAnim);
        showAtLocation(anchorView, Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void onClick(View v) {
        // Codes: song 1, dance 2, performance 3, contest 4, all 0. An unknown id keeps the default
        // 0, so it is reported the same as all.
        String showCategory = "0";
        switch (v.getId()) {
            case R.id.song:
                showCategory = "1";
                break;
            case R.id.dance:
                showCategory = "2";
                break;
            case R.id.performance:
                showCategory = "3";
                break;
            case R.id.contest:
                showCategory = "4";
                break;
            case R.id.all:
                showCategory = "0";
                break;
            // Cancel leaves without calling the listener.
            case R.id.rank_screen_cancel:
                hide();
                return;
            default:
                break;
        }
        // The listener is told before the exit animation starts; the window itself stays open
        // until hide()'s animation finishes.
        listener.onSelected(showCategory);
        hide();
    }

    private void hide() {
        Animation leftExitAnim = AnimationUtils.loadAnimation(context, R.anim.home_right_exit);
        songButton.startAnimation(leftExitAnim);
        contestButton.startAnimation(leftExitAnim);
        allButton.startAnimation(leftExitAnim);
        Animation rightExitAnim = AnimationUtils.loadAnimation(context, R.anim.home_left_exit);
        danceButton.startAnimation(rightExitAnim);
        performanceButton.startAnimation(rightExitAnim);
        // Only the right-side animation carries a listener, so the window closes when that
        // animation ends, whatever the state of the left-side one.
        rightExitAnim.setAnimationListener(new
                TalentScreenAnimationListener(this));
    }

    public TalentScreenPopupWindow(final Context context, View anchorView, TalentSelectionListener talentSelectionListener) {
        super(context);
        this.anchorView = anchorView;

        listener = talentSelectionListener;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View shareView = inflater.inflate(
                R.layout.view_talent_screen_popup_window, null);
        LinearLayout screenLayout = (LinearLayout) findView(shareView, R.id.rank_screen_layout);
        Button cancelButton = (Button) findView(shareView, R.id.rank_screen_cancel);
        cancelButton.setOnClickListener(this);
        songButton = (Button) shareView.findViewById(R.id.song);
        danceButton = (Button) shareView.findViewById(R.id.dance);
        contestButton = (Button) shareView.findViewById(R.id.contest);
        performanceButton = (Button) shareView.findViewById(R.id.performance);
        allButton = (Button) shareView.findViewById(R.id.all);
        ((GradientDrawable) songButton.getBackground()).setStroke(DensityUtil.dpToPx(context, 2), context.getResources().getColor(R.color.publish_sing));
        ((GradientDrawable) danceButton.getBackground()).setStroke(DensityUtil.dpToPx(context, 2), context.getResources().getColor(R.color.publish_dance));
        ((GradientDrawable) contestButton.getBackground()).setStroke(DensityUtil.dpToPx(context, 2), context.getResources().getColor(R.color.publish_beauty));
        ((GradientDrawable) performanceButton.getBackground()).setStroke(DensityUtil.dpToPx(context, 2), context.getResources().getColor(R.color.publish_performance));
        ((GradientDrawable) allButton.getBackground()).setStroke(DensityUtil.dpToPx(context, 2), context.getResources().getColor(R.color.common_chosen_green));

        // Each button's background must be a GradientDrawable, because the lines above cast it to
        // set a 2dp border in that category's color.
        songButton.setOnClickListener(this);
        danceButton.setOnClickListener(this);
        contestButton.setOnClickListener(this);
        performanceButton.setOnClickListener(this);
        allButton.setOnClickListener(this);
        setContentView(shareView);
        setWidth(LayoutParams.MATCH_PARENT);
        // Height fills the screen below the status bar, so 1920px minus a 72px status bar gives
        // 1848px.
        setHeight(DensityUtil.getScreenHeight(context) - DensityUtil.getStatusBarHeight(context));
        setFocusable(true);
        setBackgroundDrawable(context.getResources().getDrawable(R.drawable.ranklist_talent_screen_bg));
    }
}
