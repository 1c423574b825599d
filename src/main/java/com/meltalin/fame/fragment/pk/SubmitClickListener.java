/*
 * On tap, if a result listener is set, calls onResult(1, 1, args). In args, "which" is 1 when the
 * second toggle is checked and 0 otherwise, so a pair with neither toggle checked reports 0.
 */
package com.meltalin.fame.fragment.pk;

import android.os.Bundle;
import android.view.View;

class SubmitClickListener implements View.OnClickListener {
	final PkSelectFragment outer;
	SubmitClickListener(PkSelectFragment outer) {
		this.outer = outer;
	}
	
	@Override
	public void onClick(View v) {
		if (outer.listener != null) {
			int exitPosition = outer.secondSelect.isChecked() ? 1 : 0;
			Bundle args = new Bundle();
			args.putInt("which", exitPosition);
			outer.listener.onResult(1, 1, args);
		}
	}
}
