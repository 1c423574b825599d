/*
 * Stand-in for the Weibo SDK (com.sina.weibo.sdk), which no registry serves.
 * A share of text and an image.
 */
package com.sina.weibo.sdk.api;

public class WeiboMultiMessage {

	public TextObject textObject;
	public ImageObject imageObject;
}
