/*
 * Dialog button listener that starts recording for the comment job built with the dialog.
 */
package com.meltalin.fame.util.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

/**
 * "录制" in the comment dialog: records the comment's video.
 */
class RecordClickListener implements DialogInterface.OnClickListener {
	final Context context;
	final Bundle job;

	RecordClickListener(Context context, Bundle job) {
		this.context = context;
		this.job = job;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The context must be an Activity, because record casts it to one.
		CommentDialogHelper.record(context, job);
	}
}
