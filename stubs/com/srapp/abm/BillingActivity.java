/*
 * Stand-in for the payment SDK's BillingActivity (com.srapp.abm), which no registry serves.
 * Plain: no payment is taken; it finishes at once with the result its caller
 * (view/VipPopupWindow.handlePaymentResult) reads as not paid. That caller reads result code 0 as
 * paid, so the unpaid answer is any other code.
 */
package com.srapp.abm;

import android.app.Activity;
import android.os.Bundle;

public class BillingActivity extends Activity {

	static final int RESULT_PAID = 0;
	static final int RESULT_UNPAID = 1;

	/** Only tests set this, to walk the paid path; the app has no way to. */
	static boolean paidForTests = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setResult(paidForTests ? RESULT_PAID : RESULT_UNPAID);
		finish();
	}
}
