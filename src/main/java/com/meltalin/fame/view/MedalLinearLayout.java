/*
 * Shows up to four medal slots, each an icon plus remark text, from one inflated layout, filled by
 * one of three binding methods. bindMedals and bindMedalsWithStatus walk a flat medal list and
 * give each non-null medal the next free slot in order; the status variant shows disImg when
 * finishStatus is 0 and img otherwise. bindComplexMedals routes grouped medals by task id: task
 * 100100 takes slot one and task 100200 takes slots two to four. All images load through the
 * shared ImageLoader with the rounded options made in the constructor, and the methods only make
 * slots visible, never hiding any.
 */
package com.meltalin.fame.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meltalin.fame.R;
import com.meltalin.fame.data.MedalComplexVo;
import com.meltalin.fame.data.MedalJds;
import com.meltalin.fame.util.ImageLoaderUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class MedalLinearLayout extends LinearLayout {

    private Context context;
    /**
     * Built once with a rounding value of 100 and reused for every slot's image load.
     */
    private DisplayImageOptions imageOptions;
    private View rootView;

    public MedalLinearLayout(Context context) {
        this(context, null);
    }

    public MedalLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MedalLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        // With attachToRoot true, inflate returns this layout itself, so rootView is this view and
        // every lookup below searches its own inflated children.
        rootView = LayoutInflater.from(context).inflate(R.layout.view_medal_linear_layout, this, true);
        imageOptions = ImageLoaderUtils.createRoundedOptions(context, 100);
    }

    /**
     * Slots are chosen by counter, the number of non-null medals seen so far, not by list index:
     * for [null, A, B], A goes to slot one and B to slot two. A null list throws on size().
     */
    public void bindMedals(ArrayList<MedalJds> medalJdsList) {
        int counter = 0;
        int size = medalJdsList.size();
        for (int index = 0; index < size; index++) {
            MedalJds medalJds = medalJdsList.get(index);
            if (medalJds == null) {
                continue;
            }

            // Each case looks up the slot's views again on every call; no references are cached.
            switch (counter) {
                case 0:
                    rootView.findViewById(R.id.medal_layout_one).setVisibility(View.VISIBLE);
                    ImageView medalPicOne = (ImageView) rootView.findViewById(R.id.medal_pic_one);
                    TextView medalDescribeOne = (TextView) rootView.findViewById(R.id.medal_describe_one);
                    medalDescribeOne.setText(medalJds.remark);
                    ImageLoader.getInstance().displayImage(medalJds.img, medalPicOne, imageOptions);
                    break;
                case 1:
                    rootView.findViewById(R.id.medal_layout_two).setVisibility(View.VISIBLE);
                    ImageView medalPicTwo = (ImageView) rootView.findViewById(R.id.medal_pic_two);
                    TextView medalDescribeTwo = (TextView) rootView.findViewById(R.id.medal_describe_two);
                    medalDescribeTwo.setText(medalJds.remark);
                    ImageLoader.getInstance().displayImage(medalJds.img, medalPicTwo, imageOptions);
                    break;
                case 2:
                    rootView.findViewById(R.id.medal_layout_three).setVisibility(View.VISIBLE);
                    ImageView medalPicThree = (ImageView) rootView.findViewById(R.id.medal_pic_three);
                    TextView medalDescribeThree = (TextView) rootView.findViewById(R.id.medal_describe_three);
                    medalDescribeThree.setText(medalJds.remark);
                    ImageLoader.getInstance().displayImage(medalJds.img, medalPicThree, imageOptions);
                    break;
                case 3:
                    rootView.findViewById(R.id.medal_layout_four).setVisibility(View.VISIBLE);
                    ImageView medalPicFour = (ImageView) rootView.findViewById(R.id.medal_pic_four);
                    TextView medalDescribeFour = (TextView) rootView.findViewById(R.id.medal_describe_four);
                    medalDescribeFour.setText(medalJds.remark);
                    ImageLoader.getInstance().displayImage(medalJds.img, medalPicFour, imageOptions);
                    break;
                default:
                    // A fifth non-null medal ends the method at once, so no later entries are
                    // read.
                    return;
            }
            counter++;
        }
    }

    /**
     * Assigns slots the same way as bindMedals, but medals past the fourth are walked without
     * effect instead of ending the loop, and the image chosen depends on finish status.
     */
    public void bindMedalsWithStatus(ArrayList<MedalJds> medalJdsList) {
        int counter = 0;
        int size = medalJdsList.size();
        for (int index = 0; index < size; index++) {
            MedalJds medalJds = medalJdsList.get(index);
            if (medalJds == null) {
                continue;
            }

            ImageView medalPic = null;
            TextView medalDescribe = null;
            switch (counter) {
                case 0:
                    rootView.findViewById(R.id.medal_layout_one).setVisibility(View.VISIBLE);
                    medalPic = (ImageView) rootView.findViewById(R.id.medal_pic_one);
                    medalDescribe = (TextView) rootView.findViewById(R.id.medal_describe_one);
                    break;
                case 1:
                    rootView.findViewById(R.id.medal_layout_two).setVisibility(View.VISIBLE);
                    medalPic = (ImageView) rootView.findViewById(R.id.medal_pic_two);
                    medalDescribe = (TextView) rootView.findViewById(R.id.medal_describe_two);
                    break;
                case 2:
                    rootView.findViewById(R.id.medal_layout_three).setVisibility(View.VISIBLE);
                    medalPic = (ImageView) rootView.findViewById(R.id.medal_pic_three);
                    medalDescribe = (TextView) rootView.findViewById(R.id.medal_describe_three);
                    break;
                case 3:
                    rootView.findViewById(R.id.medal_layout_four).setVisibility(View.VISIBLE);
                    medalPic = (ImageView) rootView.findViewById(R.id.medal_pic_four);
                    medalDescribe = (TextView) rootView.findViewById(R.id.medal_describe_four);
                    break;
                default:
                    // No slot here leaves medalPic and medalDescribe null, which the check below
                    // turns into a skip.
                    break;
            }

            // Counted before the null check, so counter keeps rising past 3 and every later medal
            // falls to the default case.
            counter++;

            if (medalPic == null || medalDescribe == null) {
                continue;
            }

            medalDescribe.setText(medalJds.remark);
            // finishStatus 0 loads disImg; every other value, including negatives, loads img.
            if (medalJds.finishStatus == 0) {
                ImageLoader.getInstance().displayImage(medalJds.disImg, medalPic, imageOptions);
            } else {
                ImageLoader.getInstance().displayImage(medalJds.img, medalPic, imageOptions);
            }
        }
    }

    /**
     * Entries whose taskId is neither 100100 nor 100200 are ignored. If more than one entry has
     * the same id, later ones write over the slots that earlier ones set.
     */
    public void bindComplexMedals(ArrayList<MedalComplexVo> medalsList) {
        int size = medalsList.size();
        for (int index = 0; index < size; index++) {
            MedalComplexVo complexVo = medalsList.get(index);
            // 任务 100100 占第一个位置, 任务 100200 依次占其余位置
            if (complexVo.taskId == 100100) {
                // Slot one is made visible before its medal is checked, so it shows even when that
                // medal is null, keeping whatever text and image it already held.
                rootView.findViewById(R.id.medal_layout_one).setVisibility(View.VISIBLE);
                ImageView medalPicOne = (ImageView) rootView.findViewById(R.id.medal_pic_one);
                TextView medalDescribeOne = (TextView) rootView.findViewById(R.id.medal_describe_one);
                // Only the first medal of this group is used; an empty medalJdsList throws
                // IndexOutOfBoundsException here.
                MedalJds medalJds = complexVo.medalJdsList.get(0);
                if (medalJds == null) {
                    // Moves on to the next complex entry rather than leaving the method.
                    continue;
                }
                medalDescribeOne.setText(medalJds.remark);
                if(medalJds.finishStatus == 0){
                    ImageLoader.getInstance().displayImage(medalJds.disImg, medalPicOne, imageOptions);
                }else{
                    ImageLoader.getInstance().displayImage(medalJds.img, medalPicOne, imageOptions);
                }
            }
            if (complexVo.taskId == 100200) {
                ArrayList<MedalJds> medalJdsList = complexVo.medalJdsList;
                // counter restarts at zero for each 100200 entry and counts only non-null medals:
                // for [A, null, B, C, D], A fills slot two, B slot three, C slot four and D is
                // skipped.
                int counter = 0;
                int medalsSize = medalJdsList.size();
                for (int medalsIndex = 0; medalsIndex < medalsSize; medalsIndex++) {
                    MedalJds medalJds = medalJdsList.get(medalsIndex);
                    if (medalJds == null) {
                        continue;
                    }
                    ImageView medalPic = null;
                    TextView medalDescribe = null;
                    switch (counter) {
                        case 0:
                            rootView.findViewById(R.id.medal_layout_two).setVisibility(View.VISIBLE);
                            medalPic = (ImageView) rootView.findViewById(R.id.medal_pic_two);
                            medalDescribe = (TextView) rootView.findViewById(R.id.medal_describe_two);
                            break;
                        case 1:
                            rootView.findViewById(R.id.medal_layout_three).setVisibility(View.VISIBLE);
                            medalPic = (ImageView) rootView.findViewById(R.id.medal_pic_three);
                            medalDescribe = (TextView) rootView.findViewById(R.id.medal_describe_three);
                            break;
                        case 2:
                            rootView.findViewById(R.id.medal_layout_four).setVisibility(View.VISIBLE);
                            medalPic = (ImageView) rootView.findViewById(R.id.medal_pic_four);
                            medalDescribe = (TextView) rootView.findViewById(R.id.medal_describe_four);
                            break;
                        // A fourth or later non-null medal has no slot, so the null check below
                        // passes over it.
                        default:
                            break;
                    }

                    counter++;

                    if (medalPic == null || medalDescribe == null) {
                        continue;
                    }

                    medalDescribe.setText(medalJds.remark);
                    if (medalJds.finishStatus == 0) {
                        ImageLoader.getInstance().displayImage(medalJds.disImg, medalPic, imageOptions);
                    } else {
                        ImageLoader.getInstance().displayImage(medalJds.img, medalPic, imageOptions);
                    }
                }
            }
        }
    }
}
