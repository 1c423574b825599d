/*
 * On tap, if a result listener is set, makes nextButton unclickable and calls onResult(2, 1,
 * null). With no listener, the tap does nothing.
 */
package com.meltalin.fame.fragment.pk;

import android.view.View;

class SkipClickListener implements View.OnClickListener {
	final PkSelectFragment outer;
	SkipClickListener(PkSelectFragment outer) {
		this.outer = outer;
	}
	
	@Override
	public void onClick(View v) {
		if (outer.listener != null) {
			outer.nextButton.setClickable(false);
			outer.listener.onResult(2, 
					1, null);
		}
	}
}
