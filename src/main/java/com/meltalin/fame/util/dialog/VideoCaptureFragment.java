package com.meltalin.fame.util.dialog;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import com.meltalin.fame.util.CacheDirs;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Hands a job to the device's video capture (MediaStore.ACTION_VIDEO_CAPTURE) and takes its
 * result. It has no view: it is added to the calling activity only to receive the result, and
 * keeps the job in its arguments, so the job outlives a re-created activity.
 */
public class VideoCaptureFragment extends Fragment {

	static final int REQUEST_VIDEO_CAPTURE = 9101;

	static void start(Activity activity, Bundle job) {
		VideoCaptureFragment fragment = new VideoCaptureFragment();
		fragment.setArguments(job);
		activity.getFragmentManager().beginTransaction().add(fragment, "video_capture").commit();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Only the first creation starts the capture; a restored fragment waits for its result.
		if (savedInstanceState == null) {
			startActivityForResult(new Intent(MediaStore.ACTION_VIDEO_CAPTURE),
					REQUEST_VIDEO_CAPTURE);
		}
	}

	/**
	 * A cancelled or empty capture ends the job. Otherwise the video is copied into the cache
	 * (the copy is the app's own to upload and delete) and the job goes on.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Activity activity = getActivity();
		getFragmentManager().beginTransaction().remove(this).commit();
		if (requestCode == REQUEST_VIDEO_CAPTURE && resultCode == Activity.RESULT_OK
				&& data != null && data.getData() != null) {
			String path = CacheDirs.getCacheDirByType(activity, CacheDirs.TYPE_VIDEO)
					+ "record_" + System.currentTimeMillis() + ".mp4";
			if (copy(activity, data.getData(), path)) {
				CommentDialogHelper.onRecorded(activity, getArguments(), path);
			}
		}
	}

	private static boolean copy(Activity activity, Uri uri, String path) {
		try {
			InputStream in = activity.getContentResolver().openInputStream(uri);
			try {
				OutputStream out = new FileOutputStream(path);
				try {
					byte[] buffer = new byte[8192];
					int n;
					while ((n = in.read(buffer)) != -1) {
						out.write(buffer, 0, n);
					}
				} finally {
					out.close();
				}
			} finally {
				if (in != null) {
					in.close();
				}
			}
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
}
