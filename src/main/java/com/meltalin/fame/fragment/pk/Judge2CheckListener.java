/*
 * Reacts to any check change, checked or unchecked, by first disabling selection on the fragment
 * and then submitting the vote, the same as for the first judge.
 */
package com.meltalin.fame.fragment.pk;

import android.widget.CompoundButton;

class Judge2CheckListener implements CompoundButton.OnCheckedChangeListener {
	final PkSelectFragment outer;
	Judge2CheckListener(PkSelectFragment outer) {
		this.outer = outer;
	}
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		outer.disableSelection();
		outer.submitVote();
	}
}
