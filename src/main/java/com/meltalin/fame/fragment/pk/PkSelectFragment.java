/*
 * Shows a head-to-head between two comment entries from a CommentGroupComplexVo and lets the user
 * pick one. setGroup must be called before the view is created. onCreateView looks up the views,
 * binds both halves (finishing the activity when there is no group) and attaches the check and
 * click listeners. submitVote reveals the progress bars, derives a bar scale from the higher
 * score, counts the pick as one extra vote, starts a ScoreCountDownTimer and reports the pick
 * through PkApi. Later stages run as Handler-posted runnables that read the fragment's
 * package-private views, scores and lastWin.
 */
package com.meltalin.fame.fragment.pk;

import android.animation.ValueAnimator;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.meltalin.fame.R;
import com.meltalin.fame.api.PkApi;
import com.meltalin.fame.base.BaseFragment;
import com.meltalin.fame.data.CommentDetailVo;
import com.meltalin.fame.data.CommentGroupComplexVo;
import com.meltalin.fame.helper.SoundPlayer;
import com.meltalin.fame.util.ImageLoaderUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class PkSelectFragment extends BaseFragment {

    private LinearLayout imageTextLayout;
    ImageView image;
    TextView mainName;
    TextView mainDesc;

    RelativeLayout firstLayout;
    RelativeLayout secondLayout;
    AbsoluteLayout firstTop;
    AbsoluteLayout secondTop;
    ImageView firstImage;
    ImageView secondImage;
    LinearLayout firstDetailLayout;
    LinearLayout secondDetailLayout;

    private TextView firstName;
    private TextView secondName;
    private TextView firstDesc;
    private TextView secondDesc;

    private RelativeLayout firstProgressLayout;
    private RelativeLayout secondProgressLayout;
    ProgressBar firstProgressBar;
    ProgressBar secondProgressBar;
    TextView firstProgressText;
    TextView secondProgressText;
    ToggleButton firstSelect;
    ToggleButton secondSelect;

    LinearLayout buttonLayout;
    TextView reviewButton;
    TextView nextButton;

    ImageView vsImage;

    /**
     * Set through setListener and stored for the package's other classes to use.
     */
    FragmentResultListener listener;

    /**
     * Must be set through setGroup before onCreateView; otherwise bindPkData finishes the host
     * activity.
     */
    private CommentGroupComplexVo group;

    /**
     * Filled in submitVote from each half's commentJds.sorce, after which the picked side gains
     * one. They are package-private so that the timer and runnables in this package can read them.
     */
    int firstScore;
    int secondScore;
    /**
     * True when the picked side's score after its extra vote reaches the higher of the two scores
     * from before the vote.
     */
    boolean lastWin;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View pkView = inflater.inflate(R.layout.fragment_pk_select_judge, container, false);
        initViews(pkView);
        bindPkData();
        bindListeners();
        return pkView;
    }

    private void initViews(View rootView) {

        imageTextLayout = (LinearLayout) findViewIn(rootView, R.id.image_text_layout);
        image = (ImageView) findViewIn(rootView, R.id.image);
        mainName = (TextView) findViewIn(rootView, R.id.name);
        mainDesc = (TextView) findViewIn(rootView, R.id.desc);

        firstLayout = (RelativeLayout) findViewIn(rootView, R.id.first);
        secondLayout = (RelativeLayout) findViewIn(rootView, R.id.second);
        // Both halves contain the same child ids, so each lookup is scoped to firstLayout or
        // secondLayout to get the distinct views.
        firstTop = (AbsoluteLayout) findViewIn(firstLayout, R.id.top);
        secondTop = (AbsoluteLayout) findViewIn(secondLayout, R.id.top);
        firstImage = (ImageView) findViewIn(firstLayout, R.id.image);
        secondImage = (ImageView) findViewIn(secondLayout, R.id.image);
        firstDetailLayout = (LinearLayout) findViewIn(firstLayout, R.id.detail_layout);
        secondDetailLayout = (LinearLayout) findViewIn(secondLayout, R.id.detail_layout);

        firstName = (TextView) findViewIn(firstLayout, R.id.name);
        secondName = (TextView) findViewIn(secondLayout, R.id.name);
        firstDesc = (TextView) findViewIn(firstLayout, R.id.desc);
        secondDesc = (TextView) findViewIn(secondLayout, R.id.desc);

        firstProgressLayout = (RelativeLayout) findViewIn(firstLayout, R.id.progress_layout);
        secondProgressLayout = (RelativeLayout) findViewIn(secondLayout, R.id.progress_layout);
        firstProgressBar = (ProgressBar) findViewIn(firstLayout, R.id.progress_bar);
        secondProgressBar = (ProgressBar) findViewIn(secondLayout, R.id.progress_bar);
        firstProgressText = (TextView) findViewIn(firstLayout, R.id.progress_text);
        secondProgressText = (TextView) findViewIn(secondLayout, R.id.progress_text);
        firstSelect = (ToggleButton) findViewIn(firstLayout, R.id.select);
        secondSelect = (ToggleButton) findViewIn(secondLayout, R.id.select);

        buttonLayout = (LinearLayout) findViewIn(rootView, R.id.button_layout);
        reviewButton = (TextView) findViewIn(buttonLayout, R.id.review);
        nextButton = (TextView) findViewIn(buttonLayout, R.id.next);

        vsImage = (ImageView) findViewIn(rootView, R.id.vs);
    }

    private void bindPkData() {
        if (group != null) {
            // Detail 0 fills the yellow half and detail 1 the red half. PkWidthRunnable is posted
            // rather than run at once, so the sizing happens after onCreateView returns.
            bindDetail(firstLayout, firstImage, firstName, firstDesc, R.color.pk_select_yellow, group.getCommentDetail(0));
            bindDetail(secondLayout, secondImage, secondName, secondDesc, R.color.pk_select_red, group.getCommentDetail(1));
            new Handler().post(new PkWidthRunnable(this));
            SoundPlayer.getInstance().playWaitScoreSound();
        } else {
            // The view is still created and returned even though the activity is finishing.
            getActivity().finish();
        }
    }

    private void bindDetail(RelativeLayout parent, ImageView image, TextView name, TextView desc, int color, CommentDetailVo detail) {
        // A half is shown, coloured and tagged only when both userShowJds and commentJds are
        // present. Otherwise its tag stays unset, and submitVote skips it when reading scores.
        if (detail.userShowJds != null && detail.commentJds != null) {

            parent.setVisibility(View.VISIBLE);
            parent.setBackgroundColor(getResources().getColor(color));
            parent.setTag(detail);

            DisplayImageOptions options = ImageLoaderUtils.createRoundedOptions(getActivity(), 100);
            ImageLoader.getInstance().displayImage(detail.userShowJds.showPic, image, options);
            name.setText(detail.userShowJds.nickName);
            desc.setText(detail.commentJds.title);

        }
    }

    private void bindListeners() {
        firstSelect.setOnCheckedChangeListener(new Judge1CheckListener(this));
        secondSelect.setOnCheckedChangeListener(new Judge2CheckListener(this));
        reviewButton.setOnClickListener(new SubmitClickListener(this));
        nextButton.setOnClickListener(new SkipClickListener(this));
    }

    final void disableSelection() {
        firstSelect.setClickable(false);
        secondSelect.setClickable(false);
    }

    final void submitVote() {
        SoundPlayer.getInstance().stop();
        // Playback is stopped at once, and StopPlaybackRunnable is queued to run 100 ms later.
        new Handler().postDelayed(new StopPlaybackRunnable(this), 100);

        firstProgressLayout.setVisibility(View.VISIBLE);
        secondProgressLayout.setVisibility(View.VISIBLE);

        // A half without a tag keeps its previous score, which is 0 on the first vote.
        CommentDetailVo detail = (CommentDetailVo) firstLayout.getTag();
        if (detail != null) {
            firstScore = detail.commentJds.sorce;
        }
        CommentDetailVo detail1 = (CommentDetailVo) secondLayout.getTag();
        if (detail1 != null) {
            secondScore = detail1.commentJds.sorce;
        }
        // 计算进度条比率
        int maxScore = Math.max(firstScore, secondScore);
        // The scale is 1.5 times the higher score, using integer division. For example, with 40
        // and 30, maxScore is 40, score is 60 and rate is 0.6. When maxScore is 0 or 1, half of it
        // is 0, so score is bumped by one (to 1 or 2) to stay above maxScore.
        int score = maxScore + maxScore / 2;
        if (score == maxScore) {
            score += 1;
        }
        float rate = score / 100.0f;

        // 是否胜出
        if (firstSelect.isChecked()) {
            // Picking 30 against 40 gives 31, which is below 40, so lastWin is false. Picking 40
            // gives 41, so it is true, and with a 40-40 tie either pick wins. If neither toggle is
            // checked, nothing is incremented and lastWin keeps its previous value.
            firstScore++;
            lastWin = firstScore >= maxScore;
        } else if (secondSelect.isChecked()) {
            secondScore++;
            lastWin = secondScore >= maxScore;
        }
        ScoreCountDownTimer task = new ScoreCountDownTimer(this, 2000, 40, rate, maxScore);
        task.start();

        // Sends the picked detail's comment id with lastWin as 1 or 0. Nothing is sent unless both
        // group and the picked half's tag are present.
        CommentDetailVo picked = firstSelect.isChecked() ? detail : detail1;
        // When neither toggle is checked, picked falls to the second half's detail.
        if (group != null && picked != null) {
            PkApi.selectPk(getActivity(), group.pkGroupId, picked.commentJds.id, lastWin ? 1 : 0, false, null);
        }
    }

    /**
     * Each schedule method creates a Handler bound to the calling thread's looper. Here
     * UnselectExitRunnable runs after 1000 ms, and scheduleSecondReveal queues ExitAnimRunnable
     * after 1500 ms.
     */
    final void scheduleFirstReveal() {
        Handler handler = new Handler();
        handler.postDelayed(new UnselectExitRunnable(this), 1000);
    }

    final void scheduleSecondReveal() {
        Handler handler = new Handler();
        handler.postDelayed(new ExitAnimRunnable(this), 1500);
    }

    void animateReveal(final View source, final View target, View bottom, final LinearLayout textLayout) {
        // Over 500 ms, each animated value from 1 to 100 is handed to LayoutAnimUpdater, which
        // holds the bottom, text layout, target and source views.
        ValueAnimator animator = ValueAnimator.ofInt(1, 100);
        animator.addUpdateListener(new LayoutAnimUpdater(this, bottom, textLayout, target, source));

        animator.setDuration(500).start();
    }

    /**
     * Stops the sound, then shows the result through ShowResultRunnable after one second.
     */
    final void finishAfterDelay() {
        SoundPlayer.getInstance().stop();
        new Handler().postDelayed(new ShowResultRunnable(this), 1000);
    }

    public void setListener(FragmentResultListener listener) {
        this.listener = listener;
    }

    public void setGroup(CommentGroupComplexVo group) {
        this.group = group;
    }

    /**
     * Uses nextButton, so it only works after onCreateView has assigned the view.
     */
    public void setNextClickable(boolean b) {
        nextButton.setClickable(b);
    }
}
