/*
 * Runnable posted by BlockUserListener. It adds the ReportDialog's user to the EaseMob contact
 * blacklist, shows a success or failure toast, and then closes the prompt dialog.
 */
package com.meltalin.fame.view;

import com.easemob.chat.EMContactManager;
import com.easemob.exceptions.EaseMobException;
import com.meltalin.fame.util.LoadingUtils;

/*default*/ class BlockUserTask implements Runnable {
    final BlockUserListener listener;

    BlockUserTask(BlockUserListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        try {
            EMContactManager.getInstance().addUserToBlackList(listener.userMenu.userId, false);
            LoadingUtils.showToast(this.listener.userMenu.context, "已经加入黑名单，您将不会接收到他的消息了");
        } catch (EaseMobException e) {
            e.printStackTrace();
            LoadingUtils.showToast(this.listener.userMenu.context, "加入黑名单失败");
        }
        // Kept outside the try so the prompt closes whether blocking succeeded or threw.
        this.listener.dialog.dismiss();
    }
}
