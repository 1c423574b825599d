/*
 * Stand-in for the Easemob chat SDK: the callback that reports the end of an asynchronous chat
 * call (login, sending a message).
 */
package com.easemob;

public interface EMCallBack {

	void onSuccess();

	void onError(int code, String message);

	void onProgress(int progress, String status);
}
