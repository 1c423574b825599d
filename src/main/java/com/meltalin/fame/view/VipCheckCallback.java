/*
 * Decides what the download entry does once the membership check returns. A member with positive
 * VIP days gets the shared image opened through PhotoOpener. Anyone else, including a reply with
 * no data, gets a prompt whose confirm button leads to buying VIP.
 */
package com.meltalin.fame.view;

import com.meltalin.fame.callback.ResponseCallback;
import com.meltalin.fame.data.response.BaseResponse;
import com.meltalin.fame.data.response.user.UserIfMemberResp;
import com.meltalin.fame.helper.PhotoOpener;

class VipCheckCallback extends ResponseCallback {

	final ShareWindow shareWindow;

	VipCheckCallback(ShareWindow shareWindow) {
		this.shareWindow = shareWindow;
	}

	@Override
	public void onSuccess(BaseResponse resp) {
		UserIfMemberResp.Data data = ((UserIfMemberResp) resp).data;
		if (data != null && data.vipdays > 0) {
			PhotoOpener.getInstance().openPhoto(shareWindow.iconUrl, true, null);
		} else {
			PromptDialog dialog = new PromptDialog(shareWindow.context);
			dialog.setContent("请购买会员");
			dialog.setCancelText("取消");
			dialog.setSureText("确定");
			dialog.setSureListener(new BuyVipClickListener(this, dialog));
			dialog.show();

		}
	}
}
