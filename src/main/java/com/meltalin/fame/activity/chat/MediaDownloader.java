/*
 * Resolves a voice media reference to a local file path for the caller. Non-http values are passed
 * back unchanged, and http URLs already stored in the voice cache directory are returned at once.
 * Any other URL is fetched asynchronously and saved there by DownloadResponseHandler. A single
 * shared instance is created lazily.
 */
package com.meltalin.fame.activity.chat;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.meltalin.fame.util.CacheDirs;

import java.io.File;

public class MediaDownloader {

	private static MediaDownloader instance;
	
	private String[] contentTypes = new String[] { "application/octet-stream" };
	
	private MediaDownloader() {
		
	}
	
	public static MediaDownloader getInstance() {
		if (instance == null) {
			instance = new MediaDownloader();
		}
		return instance;
	}
	
	public void download(final Context context, final String remoteUrl, final DownloadCallback callback) {
		if (!"http".equals(remoteUrl.substring(0, 4))) {
			if (callback != null) {
				callback.onSuccess(remoteUrl);
			}
		} else {
			String path = remoteUrl.substring(remoteUrl.lastIndexOf('/') + 1);
			String dirPath = CacheDirs.getCacheDirByType(context, CacheDirs.TYPE_VOICE);
			File cached = new File(dirPath, path);
			if (cached.exists()) {
				if (callback != null) {
					callback.onSuccess(cached.getPath());
				}
			} else {
				AsyncHttpClient http = new AsyncHttpClient();
				http.get(remoteUrl, new DownloadResponseHandler(this, contentTypes, callback, dirPath, path));
			}
		}
	}
	
	/**
	 * percent runs 0 to 100 as DownloadResponseHandler computes it. onSuccess gets a local path,
	 * or the input unchanged when it does not start with "http".
	 */
	public interface DownloadCallback {

		void onStart();
		void onSuccess(String localPath);
		void onFailure();
		void onProgress(int percent);
		
	}

}
