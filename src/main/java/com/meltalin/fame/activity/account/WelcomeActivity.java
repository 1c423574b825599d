package com.meltalin.fame.activity.account;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meltalin.fame.R;
import com.meltalin.fame.base.BaseActivity;

/**
 * 欢迎页：未登录用户的第一屏。先显示封面和版权，版权退出后出现登录、注册按钮。
 */
public class WelcomeActivity extends BaseActivity {

    private TextView copyrightText;
    private LinearLayout bottomLayout;

    /**
     * Created while the activity is constructed on the main thread, so posted runnables run on the
     * UI thread, where the views can be touched.
     */
    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);

        copyrightText = findView(R.id.copyright);
        bottomLayout = findView(R.id.bottom);
        findView(R.id.login).setOnClickListener(new WelcomeLoginClickListener(this));
        findView(R.id.register).setOnClickListener(new WelcomeRegisterClickListener(this));

        // The cover shows for 1.5 s before the copyright line leaves.
        handler.postDelayed(new WelcomeDelayRunnable(this), 1500);
    }

    /**
     * 版权退出，结束后由 WelcomeAnimationListener 调用 playEnterAnimation
     */
    void playExitAnimation() {
        Animation exit = AnimationUtils.loadAnimation(this, R.anim.welcome_bottom_exit);
        exit.setAnimationListener(new WelcomeAnimationListener(this));
        copyrightText.startAnimation(exit);
    }

    /**
     * 登录、注册按钮淡入
     */
    void playEnterAnimation() {
        copyrightText.setVisibility(View.GONE);
        bottomLayout.setVisibility(View.VISIBLE);
        Animation enter = new AlphaAnimation(0f, 1f);
        enter.setDuration(500);
        bottomLayout.startAnimation(enter);
    }

    /**
     * A successful login (100) or registration (101) leaves the user signed in, so the welcome
     * screen closes.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if ((requestCode == 100 || requestCode == 101) && resultCode == RESULT_OK) {
            finish();
        }
    }

    @Override
    public void onDestroy() {
        // Passing null removes every pending post on this handler, so the delayed runnable never
        // runs against a destroyed screen.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

}
