/*
 * Click handler for the confirm button of the VIP prompt. It opens BuyVipActivity with the share
 * window's context, which it reaches through the VIP check callback, and then dismisses that
 * dialog.
 */
package com.meltalin.fame.view;

import android.content.Intent;
import android.view.View;

import com.meltalin.fame.activity.BuyVipActivity;

class BuyVipClickListener implements View.OnClickListener {

	final VipCheckCallback vipCallback;
	final PromptDialog dialog;

	BuyVipClickListener(VipCheckCallback vipCallback, PromptDialog dialog) {
		this.vipCallback = vipCallback;
		this.dialog = dialog;
	}

	/**
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		vipCallback.shareWindow.context.startActivity(new Intent(
				vipCallback.shareWindow.context, BuyVipActivity.class));
		dialog.dismiss();
	}
}
