/*
 * Shows one switch for notifications. initData sets the title and sets the switch from
 * MesMsgManager's notification flag. bindListeners then attaches a SwitchChangeListener that
 * writes every toggle back. The switch is set before the listener is bound.
 */
package com.meltalin.fame.activity.setting;

import android.os.Bundle;

import com.meltalin.fame.R;
import com.meltalin.fame.base.BaseActivity;
import com.meltalin.fame.helper.MesMsgManager;
import com.meltalin.fame.view.MesActionBar;
import com.meltalin.fame.view.SettingSwitch;

public class NotifySwitchActivity extends BaseActivity {
    private MesActionBar actionBar;
    /**
     * Package-visible so SwitchChangeListener can set the switch on each change.
     */
    SettingSwitch switcher;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notify);
        initViews();
        initData();
        bindListeners();
    }

    private void initViews() {
        actionBar = (MesActionBar) findView(R.id.action_bar);
        switcher = (SettingSwitch) findView(R.id.switcher);
    }

    private void initData() {
        actionBar.setTitle(R.string.setting_general);
        boolean isOpen = MesMsgManager.getInstance().isNotificationEnabled();
        switcher.setChecked(isOpen);
    }

    private void bindListeners() {
        actionBar.setLeftListener(new NotifyBackListener(this));
        switcher.setOnChangedListener(new SwitchChangeListener(this));
    }
}
