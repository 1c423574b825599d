/*
 * Run as a Handler task by LoadingUtils rather than started as a thread; closes the shared dialog
 * only if it is still showing.
 */
package com.meltalin.fame.util;

/**
 * 
 * @ClassName: LoadingTimeoutThread
 * @Description: 15秒加载加载超时时间处理，确定加载框不死锁
 */
final class LoadingTimeoutThread extends Thread {
	@Override
	public void run() {
		if (LoadingUtils.dialog != null && LoadingUtils.dialog.isShowing()) {
			LoadingUtils.dismissLoading();
		}
	}
}
