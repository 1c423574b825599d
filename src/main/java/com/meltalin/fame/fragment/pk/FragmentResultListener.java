package com.meltalin.fame.fragment.pk;

import android.os.Bundle;

/**
 * Callback the pk fragments fire with code 0 after an exit animation, or 3 on skip.
 */
public interface FragmentResultListener {

	void onResult(int result, int role, Bundle extra);
}
