/*
 * Response callback for a report sent from a ReportDialog, which it keeps in userMenu; on success
 * it only shows a confirmation toast in that dialog's context.
 */
package com.meltalin.fame.view;

import com.meltalin.fame.callback.ResponseCallback;
import com.meltalin.fame.data.response.BaseResponse;
import com.meltalin.fame.util.LoadingUtils;

/*default*/ class ReportCallback extends ResponseCallback {
    final ReportDialog userMenu;

    ReportCallback(ReportDialog ReportDialog) {
        super();
        this.userMenu = ReportDialog;
    }

    @Override
    public void onSuccess(BaseResponse response) {
        LoadingUtils.showToast(this.userMenu.context, "举报成功");
    }
}
