/*
 * Click handler for the buy-membership prompt that VipCheckCallback builds. It opens
 * BuyVipActivity with the owner's context and then dismisses the dialog it was given.
 */
package com.meltalin.fame.api;

import android.content.Intent;
import android.view.View;

import com.meltalin.fame.activity.BuyVipActivity;
import com.meltalin.fame.view.PromptDialog;

/**
 * 点击购买会员
 */
class BuyVipClickListener implements View.OnClickListener {

    final VipCheckCallback owner;
    final PromptDialog dialog;

    BuyVipClickListener(VipCheckCallback owner, PromptDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        owner.context.startActivity(new Intent(owner.context, BuyVipActivity.class));
        dialog.dismiss();
    }
}
