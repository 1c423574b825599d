/*
 * Receives the body of one media GET request, writes it to fileName inside dirPath and reports the
 * result to a MediaDownloader.DownloadCallback. Each callback call is skipped when the callback is
 * null. MediaDownloader creates one handler for each download that is not already cached.
 */
package com.meltalin.fame.activity.chat;

import com.loopj.android.http.BinaryHttpResponseHandler;

import java.io.File;
import java.io.FileOutputStream;

import org.apache.http.Header;

class DownloadResponseHandler extends BinaryHttpResponseHandler 
{
	final MediaDownloader owner;
	final MediaDownloader.DownloadCallback callback;
	final String dirPath;
	final String fileName;

	DownloadResponseHandler(MediaDownloader owner, String[] contentTypes, MediaDownloader.DownloadCallback callback, String dirPath, String fileName) {
		// BinaryHttpResponseHandler accepts only responses whose Content-Type is in contentTypes;
		// others are routed to onFailure.
		super(contentTypes);
		this.owner = owner;
		this.callback = callback;
		this.dirPath = dirPath;
		this.fileName = fileName;
	}
	
	@Override
	public void onStart() {
		if (callback != null) {
			callback.onStart();
		}
	}
	
	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] binaryData) {
		File target = null;
		boolean complete = false;
		try {
			File dir = new File(dirPath);
			if (!dir.exists()) {
				dir.mkdirs();
			}
			// An existing file of the same name is overwritten by the stream below.
			target = new File(dir, fileName);
			if (!target.exists()) {
				target.createNewFile();
			}
			FileOutputStream out = new FileOutputStream(target);
			try {
				out.write(binaryData, 0, binaryData.length);
			} finally {
				out.close();
			}
			complete = true;
			if (callback != null) {
				callback.onSuccess(target.getPath());
			}
		} catch (Exception ex) {
			// A partly written file is deleted, because MediaDownloader's cache check only tests
			// that the file exists. Once the write has completed the file is kept, even if the
			// callback then throws.
			if (target != null && !complete) {
				target.delete();
			}
			if (callback != null) {
				callback.onFailure();
			}
		}
	}
	
	@Override
	public void onProgress(int bytesWritten, int totalSize) {
		super.onProgress(bytesWritten, totalSize);
		if (callback != null) {
			// Uses long arithmetic because the product can exceed int: 30,000,000 of 60,000,000
			// bytes gives 3,000,000,000 before the division, and the result is 50.
			callback.onProgress((int)(bytesWritten * 100L / totalSize));
		}
	}
	
	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] binaryData, Throwable error) {
		if (callback != null) {
			callback.onFailure();
		}
	}
	
}
