/*
 * Drives a 60-second countdown on a Button and carries its progress across screen restarts through
 * FileCache. While counting, the button is disabled and grey and shows the seconds left, and each
 * tick stores the remaining millis under activityKey + "Time"; on finish the button is re-enabled
 * in green and the full 60000 is stored. The constructor reads the saved state through
 * getSavedTime and resumes on its own when that differs from the full duration. resetCountdown
 * stops the timer and records the stop time while leaving the last saved remaining value in place.
 */
package com.meltalin.fame.util;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Button;

import com.meltalin.fame.R;

import java.util.Date;

public class CountdownUtil
{
    private Context context;
    private CountdownTimer timer;
    /**
     * Full countdown length of 60000 ms; getSavedTime also falls back to it when no usable saved
     * value exists.
     */
    private final int totalMillis = 60 * 1000;
    /**
     * Starting point for the next timer: set from saved state in the constructor and reset to
     * totalMillis when a countdown finishes.
     */
    private long remainingMillis;

    /**
     * Prefix for the two cache keys this instance uses, activityKey + "Time" and activityKey +
     * "lastDateTimer".
     */
    private String activityKey;
    private Button button;
    private FileCache cache;
    /**
     * Prevents starting a second timer while one runs and lets onCountdownFinished act only once.
     */
    private boolean running = false;

    public interface OnRetryListener
    {
        void onRetry();
    }

    public CountdownUtil(Context context, String activityKey, Button button)
    {
        this.context = context;
        this.activityKey = activityKey;
        this.button = button;
        this.cache = FileCache.getInstance(context);

        // For example, a tick saved 45000 with the last stop recorded 10 s ago returns 45000,
        // which differs from 60000 and so resumes the countdown immediately.
        remainingMillis = getSavedTime(activityKey, totalMillis);
        if (remainingMillis != totalMillis)
        {
            startCountdown();
        }
    }

    /**
     * Replaces any click listener on the button. The listener only calls the callback, so the
     * callback must call startCountdown itself if a new countdown is wanted.
     */
    public void setRetryListener(OnRetryListener callback)
    {
        button.setOnClickListener(new RetryClickListener(this, callback));
    }

    /**
     * Stops the timer if one is running and records now as the last-save time; the stored
     * remaining value keeps the last tick, so a new instance created within 60 s resumes from
     * there.
     */
    public void resetCountdown()
    {
        if ((timer != null) && running)
        {
            timer.cancel();
        }
        running = false;

        this.saveLastTime(this.activityKey);
    }

    /**
     * Ignored while a countdown is already running. The button's background must be a
     * GradientDrawable, or the cast throws ClassCastException.
     */
    public void startCountdown()
    {
        if (!running)
        {
            running = true;
            button.setEnabled(false);
            int greyColor = context.getResources().getColor(R.color.common_semi_trans_white);
            GradientDrawable grayDrawable = (GradientDrawable) button.getBackground();
            button.setTextColor(greyColor);
            // Stroke width of 2 dp converted to pixels for the current display density.
            grayDrawable.setStroke(DensityUtil.dpToPx(context, 2), greyColor);

            // Counts from remainingMillis, which the constructor sets and a finish restores to the
            // full value, ticking every 1000 ms.
            timer = new CountdownTimer(remainingMillis, 1000);
            timer.start();
        }
    }

    /**
     * CountDownTimer subclass that sends each tick to the button text and the cache and sends the
     * finish event to onCountdownFinished.
     */
    private class CountdownTimer extends CountDownTimer
    {
        public CountdownTimer(long millisInFuture, long countDownInterval)
        {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished)
        {
            if (button != null)
            {
                // Integer division floors the value, so 59999 ms shows as "59秒".
                button.setText((millisUntilFinished / 1000) + "秒");
                // Saving on every tick keeps the stored value at most about one second behind if
                // the screen goes away mid-countdown.
                saveRemaining(millisUntilFinished, activityKey);
            }
        }

        @Override
        public void onFinish()
        {
            onCountdownFinished();
        }
    }

    /**
     * Guarded by running so it acts once per countdown: it restores the enabled green button with
     * the retry text, resets remainingMillis so the next start runs the full 60 s, and stores the
     * full duration and the finish time so a new instance does not resume.
     */
    private void onCountdownFinished()
    {
        if (running)
        {
            running = false;
            if (timer != null)
            {
                timer.cancel();
            }
            if (button != null)
            {
                button.setEnabled(true);
                int greenColor = context.getResources().getColor(R.color.common_chosen_green);
                GradientDrawable grayDrawable = (GradientDrawable) button.getBackground();
                button.setTextColor(greenColor);
                grayDrawable.setStroke(DensityUtil.dpToPx(context, 2), greenColor);
                button.setText("重新获取");
            }
            remainingMillis = totalMillis;
            this.saveRemaining(totalMillis, activityKey);
            this.saveLastTime(activityKey);
        }
    }

    /**
     * Stores millis as decimal text under whichActivity + "Time", overwriting the previous value.
     */
    public void saveRemaining(long millis, String whichActivity)
    {
        Log.e("======CountdownUtil=======", "saveTimer,time=" + millis + ",whichActivity=" + whichActivity);
        String activityName = whichActivity + "Time";
        cache.put(activityName, millis + "");
    }

    /**
     * Measures the age of the last-save timestamp stored under whichActivity + "lastDateTimer",
     * counting it as 0 when absent. If the age is at most defTime, it returns the stored remaining
     * value when that is all digits, and defTime otherwise. Example: saved 20000 ms ago with 45000
     * stored gives 45000; saved 70000 ms ago gives 60000. A non-numeric timestamp makes
     * Long.parseLong throw.
     */
    public int getSavedTime(String whichActivity, int defTime)
    {
        int time = defTime;
        long nowTime = new Date().getTime();
        long oldTime = nowTime;
        String lastTime = cache.getAsString(whichActivity + "lastDateTimer");
        Log.e("======CountdownUtil=======", "getTimer,time=" + lastTime);
        if (null != lastTime && !lastTime.equals(""))
        {
            oldTime = Long.parseLong(lastTime);
        }
        nowTime = new Date().getTime();
        long diffTime = nowTime - oldTime;
        if (diffTime <= defTime)
        {
            String countdownTime = cache.getAsString(whichActivity + "Time");
            Log.e("======CountdownUtil=======", "getTimer,countdownTime=" + lastTime);
            // isDigitsOnly rejects signs and any other non-digit text, so those values fall back
            // to defTime.
            if (!TextUtils.isEmpty(countdownTime) && (TextUtils.isDigitsOnly(countdownTime)))
            {
                time = Integer.parseInt(countdownTime);
            }
        }
        return time;
    }

    //最近一次保存时间
    public void saveLastTime(String whichActivity)
    {
        // Stores System.currentTimeMillis as text; getSavedTime measures the age of saved state
        // against it.
        String type = whichActivity + "lastDateTimer";
        Log.e("======CountdownUtil=======", "saveLastTime,type=" + type);
        cache.put(type, System.currentTimeMillis() + "");
    }
}
