/*
 * Stand-in for the Weibo SDK (com.sina.weibo.sdk), which no registry serves.
 * The image of a share. Plain: the image is not kept, since the share goes nowhere.
 */
package com.sina.weibo.sdk.api;

import android.graphics.Bitmap;

public class ImageObject {

	public void setImageObject(Bitmap bitmap) {
	}
}
