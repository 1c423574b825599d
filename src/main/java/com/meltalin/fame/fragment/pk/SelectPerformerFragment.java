/*
 * Runs one round of a pick-the-winner quiz. Up to three performer cards are filled from a talent
 * group, and checking any card's toggle locks the choice, reveals score bars, reports the pick
 * through PkApi and starts a count-up timer. When the timer ends, a chain of delayed runnables
 * slides the chosen card to the top, makes the other cards exit, and shows a right or wrong
 * verdict with review and next buttons. The helper listeners and runnables read and write the
 * package-private views and score fields directly. setTalentGroup must be called before the view
 * is created, and results go back through the callback.
 */
package com.meltalin.fame.fragment.pk;

import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.meltalin.fame.R;
import com.meltalin.fame.api.PkApi;
import com.meltalin.fame.base.BaseFragment;
import com.meltalin.fame.data.TalentDetailVo;
import com.meltalin.fame.data.TalentGroupComplexVo;
import com.meltalin.fame.helper.SoundPlayer;
import com.meltalin.fame.util.ImageLoaderUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class SelectPerformerFragment extends BaseFragment {

    private LinearLayout imageTextLayout;
    ImageView image;
    TextView name;
    TextView desc;

    RelativeLayout first;
    RelativeLayout second;
    RelativeLayout third;

    private ImageView firstImage;
    private ImageView secondImage;
    private ImageView thirdImage;

    private TextView firstName;
    private TextView secondName;
    private TextView thirdName;

    private TextView firstDesc;
    private TextView secondDesc;
    private TextView thirdDesc;

    private RelativeLayout firstProgressLayout;
    private RelativeLayout secondProgressLayout;
    private RelativeLayout thirdProgressLayout;
    ProgressBar firstProgressBar;
    ProgressBar secondProgressBar;
    ProgressBar thirdProgressBar;
    TextView firstProgressText;
    TextView secondProgressText;
    TextView thirdProgressText;

    ToggleButton firstSelect;
    ToggleButton secondSelect;
    ToggleButton thirdSelect;

    LinearLayout buttonLayout;
    TextView review;
    TextView next;

    /**
     * Receives result code 1 for review and 2 for next from the button listeners; both listeners
     * do nothing while this is null.
     */
    FragmentResultListener callback;
    /**
     * Sent unchanged with every callback result.
     */
    int stepIndex = 0;

    /**
     * Supplies the performer cards and the pk group id sent with the pick; if it is still null
     * when the view is created, the activity is finished.
     */
    private TalentGroupComplexVo talentGroup;

    public SelectPerformerFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pk_select_performer, container, false);
        // Views are bound first because showTalents and setListeners both use the fields that
        // bindViews fills.
        bindViews(view);
        showTalents();
        setListeners();
        return view;
    }

//---------------------------- bind views ---------------------------

    private void bindViews(View view) {
        imageTextLayout = (LinearLayout) findViewIn(view, R.id.image_text_layout);
        image = (ImageView) findViewIn(view, R.id.image);
        name = (TextView) findViewIn(view, R.id.name);
        desc = (TextView) findViewIn(view, R.id.desc);

        first = (RelativeLayout) findViewIn(view, R.id.first);
        second = (RelativeLayout) findViewIn(view, R.id.second);
        third = (RelativeLayout) findViewIn(view, R.id.third);

        // The cards share child ids with each other and with the headline views, so each card's
        // children are looked up inside that card.
        firstImage = (ImageView) findViewIn(first, R.id.image);
        secondImage = (ImageView) findViewIn(second, R.id.image);
        thirdImage = (ImageView) findViewIn(third, R.id.image);

        firstName = (TextView) findViewIn(first, R.id.name);
        secondName = (TextView) findViewIn(second, R.id.name);
        thirdName = (TextView) findViewIn(third, R.id.name);

        firstDesc = (TextView) findViewIn(first, R.id.desc);
        secondDesc = (TextView) findViewIn(second, R.id.desc);
        thirdDesc = (TextView) findViewIn(third, R.id.desc);

        firstProgressLayout = (RelativeLayout) findViewIn(first, R.id.progress_layout);
        secondProgressLayout = (RelativeLayout) findViewIn(second, R.id.progress_layout);
        thirdProgressLayout = (RelativeLayout) findViewIn(third, R.id.progress_layout);
        firstProgressBar = (ProgressBar) findViewIn(first, R.id.progress_bar);
        secondProgressBar = (ProgressBar) findViewIn(second, R.id.progress_bar);
        thirdProgressBar = (ProgressBar) findViewIn(third, R.id.progress_bar);
        firstProgressText = (TextView) findViewIn(first, R.id.progress_text);
        secondProgressText = (TextView) findViewIn(second, R.id.progress_text);
        thirdProgressText = (TextView) findViewIn(third, R.id.progress_text);

        firstSelect = (ToggleButton) findViewIn(first, R.id.select);
        secondSelect = (ToggleButton) findViewIn(second, R.id.select);
        thirdSelect = (ToggleButton) findViewIn(third, R.id.select);

        buttonLayout = (LinearLayout) findViewIn(view, R.id.button_layout);
        review = (TextView) findViewIn(buttonLayout, R.id.review);
        next = (TextView) findViewIn(buttonLayout, R.id.next);
    }

//---------------------------- show performers ---------------------------

    private void showTalents() {
        // Only cards with a list entry are bound; a card without one gets no tag, so its score
        // stays 0 in submitAnswer.
        if (talentGroup != null) {
            List<TalentDetailVo> details = talentGroup.getTalentDetailList();
            int size = details.size();
            if (size >= 3) {
                bindPerformer(third, thirdImage, thirdName, thirdDesc, R.color.pk_select_red, details.get(2));
            }
            if (size >= 2) {
                bindPerformer(second, secondImage, secondName, secondDesc, R.color.pk_select_green, details.get(1));
            }
            if (size >= 1) {
                bindPerformer(first, firstImage, firstName, firstDesc, R.color.pk_select_yellow, details.get(0));
            }
            SoundPlayer.getInstance().playWaitScoreSound();
        } else {
            // With no talent group there is nothing to pick from, so the host activity is closed.
            getActivity().finish();
        }
    }

    private void bindPerformer(RelativeLayout containerLayout, ImageView imageView, TextView name, TextView desc, int colorResId, TalentDetailVo detail) {
        // A detail that lacks either its show data or its talent data is skipped, so its card is
        // neither made visible nor tagged.
        if (detail.userShowJds != null && detail.talentJds != null) {
            containerLayout.setVisibility(View.VISIBLE);
            containerLayout.setBackgroundColor(getResources().getColor(colorResId));
            // submitAnswer later reads this tag to get each card's score and talent id.
            containerLayout.setTag(detail);
            DisplayImageOptions options = ImageLoaderUtils.createRoundedOptions(getActivity(), 100);
            ImageLoader.getInstance().displayImage(detail.userShowJds.showPic, imageView, options);
            name.setText(detail.userShowJds.nickName);
            desc.setText(detail.talentJds.title);
        }
    }

//---------------------------- set listeners ---------------------------

    private void setListeners() {
        firstSelect.setOnCheckedChangeListener(new FirstToggleListener(this));
        secondSelect.setOnCheckedChangeListener(new SecondToggleListener(this));
        thirdSelect.setOnCheckedChangeListener(new ThirdToggleListener(this));

        review.setOnClickListener(new ReviewClickListener(this));
        next.setOnClickListener(new NextClickListener(this));
    }

    /**
     * Makes the three toggles ignore taps so the first choice stands; each toggle listener calls
     * this before submitAnswer.
     */
    final void disableClicks() {
        firstSelect.setClickable(false);
        secondSelect.setClickable(false);
        thirdSelect.setClickable(false);
    }

//---------------------------- on select ---------------------------

    boolean isCorrect;
    private PerformerScoreCountDownTimer scoreTimer;
    int firstScore;
    int secondScore;
    int thirdScore;

    /**
     * Called when a toggle changes. It stops the waiting sound and plays the score-reading sound
     * 100 ms later, shows the score bars, reads each card's score from its tag, works out the bar
     * scale, decides whether the pick is right, starts the count-up timer and reports the pick.
     */
    final void submitAnswer() {
        SoundPlayer.getInstance().stop();
        new Handler().postDelayed(new ResetSoundRunnable(this), 100);

        firstProgressLayout.setVisibility(View.VISIBLE);
        secondProgressLayout.setVisibility(View.VISIBLE);
        thirdProgressLayout.setVisibility(View.VISIBLE);

        TalentDetailVo detail;
        detail = (TalentDetailVo) first.getTag();
        if (detail != null) {
            firstScore = detail.talentJds.sorce;
        }
        detail = (TalentDetailVo) second.getTag();
        if (detail != null) {
            secondScore = detail.talentJds.sorce;
        }
        detail = (TalentDetailVo) third.getTag();
        if (detail != null) {
            thirdScore = detail.talentJds.sorce;
        }

        // the bar's full range is one and a half times the highest score
        int m = Math.max(Math.max(firstScore, secondScore), thirdScore);
        // Uses integer division: 50 gives 75; 1 gives 1, which is raised to 2; 0 gives 0, which is
        // raised to 1. The range therefore stays above the top score, and the rate below is not
        // zero.
        int max = m / 2 + m;
        if (max == m) {
            max += 1;
        }
        Log.e("===SelectPerformerFragment,showScore===", "firstScore=" + firstScore);
        Log.e("===SelectPerformerFragment,showScore===", "secondScore=" + secondScore);
        Log.e("===SelectPerformerFragment,showScore===", "thirdScore=" + thirdScore);
        Log.e("===SelectPerformerFragment,showScore===", "m=" + m);
        Log.e("===SelectPerformerFragment,showScore===", "max=" + max);
        // Score per progress unit, so progress 100 maps to max; with a max of 75 the rate is 0.75.
        float scoreRate = max / (100F);

        if (firstSelect.isChecked()) {
            detail = (TalentDetailVo) first.getTag();
            // The chosen score is raised by one before it is compared with the top score m, and
            // the timer shows this raised value at the end. Example: with scores 30, 50, 50, m is
            // 50; picking the second card gives 51, which is right, and picking the first gives
            // 31, which is wrong.
            firstScore += 1;
            isCorrect = firstScore >= m;
        } else if (secondSelect.isChecked()) {
            detail = (TalentDetailVo) second.getTag();
            secondScore += 1;
            isCorrect = secondScore >= m;
        } else if (thirdSelect.isChecked()) {
            detail = (TalentDetailVo) third.getTag();
            thirdScore += 1;
            isCorrect = thirdScore >= m;
        }

        // Runs 2000 ms with 40 ms ticks and stops early at m, the top score taken before the
        // raise.
        scoreTimer = new PerformerScoreCountDownTimer(this, 2000, 40, scoreRate, m);
        scoreTimer.start();

        // Reports the pick with its talent id and 1 for right or 0 for wrong; detail holds the tag
        // of the card whose toggle is checked.
        if (talentGroup != null && detail != null) {
            PkApi.selectPk(getActivity(), talentGroup.pkGroupId, detail.talentJds.id.longValue(),
                    isCorrect ? 1 : 0, true, null);
        }
    }

    final void slideCardsDelayed() {
        new Handler().postDelayed(new SlideCardsRunnable(this), 200);
    }

    /**
     * Swaps two cards visually. y is the distance between their on-screen tops, and the first view
     * moves down by y while the target moves up by y. For example, tops at 200 and 500 give y =
     * 300.
     */
    void slideViews(View view, View target) {
        Rect viewRect = new Rect();
        view.getGlobalVisibleRect(viewRect);
        Rect targetRect = new Rect();
        target.getGlobalVisibleRect(targetRect);
        int y = targetRect.top - viewRect.top;

        Animation slideDown = createTranslateAnimation(0, y);
        view.startAnimation(slideDown);
        Animation slideUp = createTranslateAnimation(0, -y);
        target.startAnimation(slideUp);
    }

    private Animation createTranslateAnimation(int fromY, int toY) {
        // Each move lasts 500 ms, and fill-after keeps the views drawn at their end positions;
        // their layout positions do not change.
        TranslateAnimation animation = new TranslateAnimation(0, 0, fromY, toY);
        animation.setDuration(500);
        animation.setFillAfter(true);
        return animation;
    }

    /**
     * Part of the delay chain: the slide starts 200 ms after the final scores, the exit 1000 ms
     * after the slide, and the verdict 1000 ms after the exit.
     */
    final void exitUnselectedDelayed() {
        new Handler().postDelayed(new ExitAnimationRunnable(this), 1000);
    }

    final void showResultDelayed() {
        // Stops the score-reading sound before the verdict runnable plays its own sound.
        SoundPlayer.getInstance().stop();
        new Handler().postDelayed(new ShowPerformerResultRunnable(this), 1000);
    }

    @Override
    public void onDestroyView() {
        // The timer updates this fragment's views on every tick, so it is cancelled before those
        // views go away.
        if (scoreTimer != null) {
            scoreTimer.cancel();
            scoreTimer = null;
        }
        super.onDestroyView();
    }

    public void setCallback(FragmentResultListener callback) {
        this.callback = callback;
    }

    public void setTalentGroup(TalentGroupComplexVo talentGroup) {
        this.talentGroup = talentGroup;
    }

    /**
     * Lets the host re-enable the next button after NextClickListener disables it on tap; the view
     * must already exist.
     */
    public void setNextClickable(boolean clickable) {
        next.setClickable(clickable);
    }

}
