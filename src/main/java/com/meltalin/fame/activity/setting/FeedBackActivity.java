/*
 * Lets the user type feedback and send it. The action bar's right-hand send text calls
 * submitFeedback, which trims the input and rejects empty or over-long text with a toast.
 * Otherwise it posts the text through SettingApi with a callback that closes the screen on
 * success. A text watcher is attached to the edit box, and the page-number label is
 * package-visible so it can be reached from outside the class.
 */
package com.meltalin.fame.activity.setting;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import com.meltalin.fame.R;
import com.meltalin.fame.api.SettingApi;
import com.meltalin.fame.base.BaseActivity;
import com.meltalin.fame.util.LoadingUtils;
import com.meltalin.fame.view.MesActionBar;

public class FeedBackActivity extends BaseActivity {
    private MesActionBar actionBar;
    private EditText contentEdit;
    TextView pageNumText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_feedback);
        super.onCreate(savedInstanceState);
        initViews();
        setupActionBar();
        bindListeners();
    }

    public void initViews() {
        actionBar = (MesActionBar) findView(R.id.action_bar);
        contentEdit = (EditText) findView(R.id.replace_content);
        pageNumText = (TextView) findView(R.id.replace_page_num);
    }

    public void setupActionBar() {
        actionBar.setTitle(R.string.setting_feedback);
    }

    public void bindListeners() {
        actionBar.setLeftListener(new FeedBackBackListener(this));
        actionBar.setRightTextResource(R.string.send, new FeedBackSendListener(this));
        contentEdit.addTextChangedListener(new FeedBackTextWatcher(this));
    }

    public void submitFeedback() {
        String content = contentEdit.getText().toString().trim();
        if (content.isEmpty()) {
            LoadingUtils.showToast(this, R.string.setting_feedback_empty);
            return;
        }
        // Length is counted after trimming, so 120 characters pass and 121 show the too-long
        // toast.
        if (content.length() > 120) {
            LoadingUtils.showToast(this, R.string.setting_feedback_big_content);
            return;
        }
        SettingApi.submitFeedback(this, content, new FeedbackCallback(this));
    }
}
