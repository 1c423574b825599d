/*
 * Runs the main settings screen. It finds each row, shows a badge while MesMsgManager reports VIP,
 * totals three cache folders into whole megabytes, and sends every row click through one onClick
 * switch on the view id. Cache clearing and logout each go through a PromptDialog with separate
 * confirm and cancel listener classes. The clear-cache confirm checks cacheSize and starts the
 * inner ClearCacheTask, which deletes the folders off the main thread and resets the size to zero.
 * initViews must run before the other steps, which use the views it finds.
 */
package com.meltalin.fame.activity.setting;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meltalin.fame.R;
import com.meltalin.fame.activity.BuyVipActivity;
import com.meltalin.fame.activity.WebShowActivity;
import com.meltalin.fame.base.BaseFragmentActivity;
import com.meltalin.fame.helper.MesMsgManager;
import com.meltalin.fame.util.AppContextUtil;
import com.meltalin.fame.util.CacheDirs;
import com.meltalin.fame.util.FileDeleter;
import com.meltalin.fame.util.FileSizeUtils;
import com.meltalin.fame.util.LoadingUtils;
import com.meltalin.fame.view.MesActionBar;
import com.meltalin.fame.view.PromptDialog;
import com.meltalin.fame.view.ShareWindow;

import java.io.File;

public class SettingActivity extends BaseFragmentActivity implements View.OnClickListener {

    private MesActionBar actionBar;
    private RelativeLayout generalLayout, bindLayout, recommendLayout, buyVipLayout, aboutLayout,
            helpLayout, feedbackLayout, clearCacheLayout;
    private TextView cacheSizeText;
    private Button logoutButton;
    private ImageView buyVipFlag;
    /**
     * Last computed cache total in whole MB. It is package-visible so ClearCacheConfirmListener
     * can skip clearing at zero; showClearCacheDialog also picks its message from it, and
     * ClearCacheTask resets it to 0.
     */
    long cacheSize;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        initViews();
        showCacheSize();
        bindListeners();
    }

    protected void initViews() {
        actionBar = (MesActionBar) findView(R.id.action_bar);
        generalLayout = (RelativeLayout) findView(R.id.general);
        bindLayout = (RelativeLayout) findView(R.id.bind);
        recommendLayout = (RelativeLayout) findView(R.id.recommend);
        buyVipLayout = (RelativeLayout) findView(R.id.buy_vip);
        aboutLayout = (RelativeLayout) findView(R.id.about);
        helpLayout = (RelativeLayout) findView(R.id.help);
        feedbackLayout = (RelativeLayout) findView(R.id.feedback);
        clearCacheLayout = (RelativeLayout) findView(R.id.clear_cache);
        cacheSizeText = (TextView) findView(R.id.size);
        logoutButton = (Button) findView(R.id.logout);
        buyVipFlag = (ImageView) findView(R.id.buy_vip_flag);
        // The badge shows only while the VIP flag is set; openBuyVip clears the flag and hides the
        // badge again.
        boolean isVip = MesMsgManager.getInstance().isVip();
        if (isVip) {
            buyVipFlag.setVisibility(View.VISIBLE);
        } else {
            buyVipFlag.setVisibility(View.GONE);
        }
    }

    protected void showCacheSize() {
        actionBar.setTitle(R.string.setting_setting);
        // Any exception while sizing is only printed, which leaves cacheSize at its previous value
        // (0 on first run) and the label unchanged. The cast drops any fractional part, so a total
        // of 2.7 shows 2MB, and anything under 1 shows 0MB, which makes the clear-cache confirm do
        // nothing.
        try {
            // total size of the external, internal and app cache folders, shown in MB
            cacheSize = (long) ((getExternalCacheDir() != null ?
                    FileSizeUtils.getFileSize(getExternalCacheDir().toString(), 3) : 0L) +
                    FileSizeUtils.getFileSize(getCacheDir().toString(), 3) +
                    FileSizeUtils.getFileSize(CacheDirs.getCacheRoot(this), 3));
            cacheSizeText.setText(cacheSize + "MB");
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Every row and the logout button share this activity as listener, so a new clickable row
     * needs both a registration here and a case in onClick.
     */
    protected void bindListeners() {
        actionBar.setLeftListener(new SettingBackListener(this));
        logoutButton.setOnClickListener(this);
        generalLayout.setOnClickListener(this);
        bindLayout.setOnClickListener(this);
        recommendLayout.setOnClickListener(this);
        buyVipLayout.setOnClickListener(this);
        aboutLayout.setOnClickListener(this);
        helpLayout.setOnClickListener(this);
        feedbackLayout.setOnClickListener(this);
        clearCacheLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.general:
                intent.setClass(this, NotifySwitchActivity.class);
                startActivity(intent);
                break;
            case R.id.recommend:
                share();
                break;
            case R.id.buy_vip:
                openBuyVip();
                break;
            case R.id.about:
                intent.setClass(this, AboutActivity.class);
                startActivity(intent);
                break;
            case R.id.help:
                // The help page opens in WebShowActivity through extras keyed "url" and "title",
                // the same keys UserRuleListener uses.
                Bundle bundle = new Bundle();
                bundle.putString("url", "http://static.example/system/fame/help.html");
                bundle.putString("title", getString(R.string.setting_help));
                AppContextUtil.startActivityWithExtras(this, WebShowActivity.class, bundle);
                break;
            case R.id.feedback:
                intent.setClass(this, FeedBackActivity.class);
                startActivity(intent);
                break;
            case R.id.clear_cache:
                showClearCacheDialog();
                break;
            case R.id.logout:
                showLogoutDialog();
                break;
        }
    }

    private void showClearCacheDialog() {
        String title = "";
        String content = activity.getResources().getString(R.string.setting_clear_cache_prompt);
        // With cacheSize 0 the prompt switches to the nothing-to-clear message, but the same
        // confirm and cancel buttons still appear; confirm then only closes the dialog.
        if (cacheSize == 0) {
            content = activity.getResources().getString(R.string.setting_no_clear_cache);
        }
        PromptDialog clearCache = new PromptDialog(this, title, content);
        clearCache.setSureText(getString(R.string.ok));
        clearCache.setSureListener(new ClearCacheConfirmListener(this, clearCache));
        clearCache.setCancelText(getString(R.string.cancel));
        clearCache.setCancelListener(new ClearCacheCancelListener(this, clearCache));
        clearCache.show();
    }

    private void showLogoutDialog() {
        String title = "";
        String content = getString(R.string.setting_logout_prompt);
        PromptDialog logout = new PromptDialog(activity, title, content);
        logout.setSureText(getString(R.string.setting_logout_prompt_ok));
        logout.setCancelText(getString(R.string.cancel));
        // Taps outside the dialog are ignored, so a stray touch does not close the logout prompt.
        logout.setCanceledOnTouchOutside(false);
        logout.setSureListener(new LogoutConfirmListener(this, logout));
        logout.setCancelListener(new LogoutCancelListener(this, logout));
        logout.show();
    }

    private void openBuyVip() {
        // The VIP flag is cleared and the badge hidden before the purchase screen opens, so the
        // badge stays gone when initViews reads the flag again.
        MesMsgManager.getInstance().setVip(false);
        buyVipFlag.setVisibility(View.GONE);
        Intent intent = new Intent(this, BuyVipActivity.class);
        startActivity(intent);
    }

    private void share() {
        ShareWindow shareWindow = new ShareWindow(this, null);
        shareWindow.showSimpleShare(0, "", 7);
    }

    /**
     * Deletes the three cache folders in the background while a loading indicator covers the
     * screen. onPreExecute and onPostExecute run on the main thread, which is why they can touch
     * views. As an inner class, it reads and writes the outer cacheSize and label directly.
     */
    @TargetApi(3)
    class ClearCacheTask extends AsyncTask<Void, Void, Void> {
        protected void onPreExecute() {
            super.onPreExecute();
            LoadingUtils.showLoading(SettingActivity.this);
        }

        protected Void doInBackground(Void... params) {
            // The external cache may be unavailable, so it is checked for null before deletion, as
            // in the sizing code.
            if (getExternalCacheDir() != null) {
                FileDeleter.deleteFile(getExternalCacheDir());
            }
            if (getCacheDir() != null) {
                FileDeleter.deleteFile(getCacheDir());
            }
            // The app's own cache root from CacheDirs is deleted too; it is the third folder
            // counted in showCacheSize.
            FileDeleter.deleteFile(new File(CacheDirs.getCacheRoot(SettingActivity.this)));
            return null;
        }

        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            try {
                // The size is not measured again after deletion; it is set straight to 0, so the
                // label reads 0MB without checking what remains.
                long newSize = 0;
                cacheSize = newSize;
                cacheSizeText.setText(newSize + "MB");
            } catch (Exception e) {
                e.printStackTrace();
                cacheSizeText.setText("0MB");
            }
            LoadingUtils.dismissLoading();
        }
    }
}
