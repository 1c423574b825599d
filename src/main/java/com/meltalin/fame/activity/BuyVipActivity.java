/*
 * Hosts the VIP purchase popup. It builds the popup with a BuyVipFinishListener and queues a
 * BuyVipRunnable on the action bar view's message queue. Activity results are forwarded to the
 * popup so it can process payment outcomes.
 */
package com.meltalin.fame.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.RelativeLayout;

import com.meltalin.fame.R;
import com.meltalin.fame.base.BaseActivity;
import com.meltalin.fame.view.VipPopupWindow;

public class BuyVipActivity extends BaseActivity{
	
	VipPopupWindow paymentView;
	RelativeLayout actionBar;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_vip);
		paymentView =new VipPopupWindow(this,new BuyVipFinishListener(this));
        
		actionBar = (RelativeLayout)this.findView(R.id.action_bar);
		actionBar.post(new BuyVipRunnable(this));
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every result is forwarded without checking requestCode; the popup decides which ones
		// belong to it.
		paymentView.handlePaymentResult(requestCode, resultCode, data);
	}
}
