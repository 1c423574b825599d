package com.meltalin.fame.helper;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import com.meltalin.fame.MesApplication;
import com.meltalin.fame.util.LoadingUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * 打开网络图片：下载后(可选)存入相册，再交给系统的图片查看器
 */
public class PhotoOpener {

	private static final PhotoOpener instance = new PhotoOpener();

	public static PhotoOpener getInstance() {
		return instance;
	}

	private PhotoOpener() {

	}

	/**
	 * @param url      图片地址
	 * @param save     true: 先存入相册, 打开相册里的这张
	 * @param listener 加载结果另外通知给它, 可为 null
	 */
	public void openPhoto(String url, boolean save, ImageLoadingListener listener) {
		ImageLoader.getInstance().loadImage(url, new PhotoLoadListener(save, listener));
	}

	/**
	 * Holds, for a single load, the save flag and the caller's listener, which may be null.
	 */
	static class PhotoLoadListener implements ImageLoadingListener {
		final boolean save;
		final ImageLoadingListener listener;

		PhotoLoadListener(boolean save, ImageLoadingListener listener) {
			this.save = save;
			this.listener = listener;
		}

		@Override
		public void onLoadingStarted(String imageUri, View view) {
			if (listener != null) {
				listener.onLoadingStarted(imageUri, view);
			}
		}

		@Override
		public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
			LoadingUtils.showToast(MesApplication.appContext, "图片下载失败");
			if (listener != null) {
				listener.onLoadingFailed(imageUri, view, failReason);
			}
		}

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			Context context = MesApplication.appContext;
			// Without saving, the viewer is handed the loaded address itself, not the bitmap.
			Uri photo = Uri.parse(imageUri);
			if (save) {
				// insertImage returns the new entry's content URI as a string, or null when the
				// insert fails; the title is the current time in milliseconds.
				String saved = MediaStore.Images.Media.insertImage(context.getContentResolver(), loadedImage,
						String.valueOf(System.currentTimeMillis()), null);
				if (saved == null) {
					LoadingUtils.showToast(context, "图片保存失败");
				} else {
					LoadingUtils.showToast(context, "图片已保存到相册");
					// The saved copy's content URI replaces the original address for the viewer.
					photo = Uri.parse(saved);
				}
			}
			try {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setDataAndType(photo, "image/*");
				// NEW_TASK is needed because the application context, not an activity, starts the
				// viewer; the read grant lets the viewer open a content URI.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
				context.startActivity(intent);
			} catch (ActivityNotFoundException e) {
				e.printStackTrace();
			}
			if (listener != null) {
				listener.onLoadingComplete(imageUri, view, loadedImage);
			}
		}

		@Override
		public void onLoadingCancelled(String imageUri, View view) {
			if (listener != null) {
				listener.onLoadingCancelled(imageUri, view);
			}
		}
	}
}
