package com.meltalin.fame.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

/**
 * 从系统媒体库选取文件；结果由所在 Activity 的 onActivityResult 交给 handleResult
 */
public class MediaPicker {

	/**
	 * Differs from the 9001 the avatar pickers use.
	 */
	private static final int REQUEST_PICK_MEDIA = 9002;

	private final Activity activity;
	private Uri[] uris;

	public MediaPicker(Activity activity) {
		this.activity = activity;
	}

	/**
	 * @param mimeType 如 "video/mp4"
	 * @param title    选择器标题
	 */
	public void pick(String mimeType, String title) {
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setType(mimeType);
		activity.startActivityForResult(Intent.createChooser(intent, title), REQUEST_PICK_MEDIA);
	}

	/**
	 * True only for this picker's request when something was picked; the pick is then read with
	 * getUris() and getFiles().
	 */
	public boolean handleResult(int requestCode, int resultCode, Intent data) {
		if (requestCode != REQUEST_PICK_MEDIA || resultCode != Activity.RESULT_OK
				|| data == null || data.getData() == null) {
			return false;
		}
		uris = new Uri[] { data.getData() };
		return true;
	}

	public Uri[] getUris() {
		return uris;
	}

	/**
	 * The picked items as files on disk.
	 */
	public File[] getFiles() {
		String[] paths = resolvePaths(activity, uris);
		File[] files = new File[paths.length];
		for (int i = 0; i < paths.length; i++) {
			files[i] = new File(paths[i]);
		}
		return files;
	}

	/**
	 * content:// is looked up in the media store's DATA column, file:// loses its scheme, anything
	 * else is kept as it is. A content uri the media store cannot resolve gives "".
	 */
	public static String[] resolvePaths(Context context, Uri[] uris) {
		String[] paths = new String[uris.length];
		for (int i = 0; i < uris.length; i++) {
			String path = uris[i].toString();
			if (path.startsWith("content://")) {
				path = "";
				String[] proj = { MediaStore.MediaColumns.DATA };
				Cursor cursor = context.getContentResolver().query(uris[i], proj, null, null, null);
				if (cursor != null) {
					if (cursor.moveToFirst()) {
						int column = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
						String data = column >= 0 ? cursor.getString(column) : null;
						if (data != null) {
							path = data;
						}
					}
					cursor.close();
				}
			} else if (path.startsWith("file://")) {
				path = uris[i].getPath();
			}
			paths[i] = path;
		}
		return paths;
	}
}
