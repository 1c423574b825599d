/*
 * Reacts to any check change on the toggle, to checked or unchecked alike, by first disabling
 * selection on the fragment and then submitting the vote.
 */
package com.meltalin.fame.fragment.pk;

import android.widget.CompoundButton;

class Judge1CheckListener implements CompoundButton.OnCheckedChangeListener {
	final PkSelectFragment outer;
	Judge1CheckListener(PkSelectFragment outer) {
		this.outer = outer;
	}
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		outer.disableSelection();
		outer.submitVote();
	}
}
