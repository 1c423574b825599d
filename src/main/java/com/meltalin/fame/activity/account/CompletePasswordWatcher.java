package com.meltalin.fame.activity.account;

import android.text.Selection;
import android.text.Spannable;

import com.meltalin.fame.util.LengthInputFilter;

/**
 * Input filter callback.
 */
class CompletePasswordWatcher implements LengthInputFilter.Callback {

    final CompleteActivity activity;

    CompletePasswordWatcher(CompleteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onInputRejected(CharSequence text) {
        // Moves the cursor to the end of the filtered text; text that is not Spannable is left as
        // is.
        if (text instanceof Spannable) {
            Spannable spanText = (Spannable) text;
            Selection.setSelection(spanText, text.length());
        }
    }

    @Override
    public void onRemainingChanged(int remain) {
        // The filter's bound is 12: length 11 gives remain 1 and hasCrop true, while length 12
        // gives remain 0 and hasCrop false.
        if (remain > 0) {
            activity.hasCrop = true;
        } else {
            activity.hasCrop = false;
        }
    }

}
