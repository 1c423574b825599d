/*
 * Stand-in for the WeChat open SDK (com.tencent.mm.sdk.openapi), which no registry serves.
 * A request sent to WeChat.
 */
package com.tencent.mm.sdk.openapi;

public abstract class BaseReq {

	public String transaction;
}
