/*
 * Unblock click handler. It removes the ReportDialog's user from the EaseMob contact blacklist
 * directly inside the click, toasts success or failure, and then dismisses the prompt dialog in
 * either case. Unlike BlockUserListener, it does not defer the work through a Handler.
 */
package com.meltalin.fame.view;

import android.view.View;

import com.easemob.chat.EMContactManager;
import com.easemob.exceptions.EaseMobException;
import com.meltalin.fame.util.LoadingUtils;

/*default*/ class UnblockUserListener implements View.OnClickListener {
    final ReportDialog userMenu;
    final PromptDialog dialog;

    UnblockUserListener(ReportDialog reportDialog, PromptDialog dialog) {
        this.userMenu = reportDialog;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        try {
            EMContactManager.getInstance().deleteUserFromBlackList(this.userMenu.userId);
            LoadingUtils.showToast(this.userMenu.context, "已经解除拉黑");
        } catch (EaseMobException e) {
            e.printStackTrace();
            LoadingUtils.showToast(this.userMenu.context, "解除拉黑失败");
        }
        this.dialog.dismiss();
    }
}
