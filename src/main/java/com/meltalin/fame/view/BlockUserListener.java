/*
 * Click handler for the block prompt that posts a BlockUserTask to a Handler on the current
 * thread, so the blocking runs after this click returns.
 */
package com.meltalin.fame.view;

import android.os.Handler;
import android.view.View;

/*default*/ class BlockUserListener implements View.OnClickListener {
    final ReportDialog userMenu;
    final PromptDialog dialog;

    BlockUserListener(ReportDialog userMenu, PromptDialog dialog) {
        this.userMenu = userMenu;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        new Handler().post(new BlockUserTask(this));
    }
}
