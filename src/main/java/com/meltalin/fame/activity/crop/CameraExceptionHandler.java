/*
 * Prints the stack trace of uncaught throwables; OpenCameraTask installs it as the process-wide
 * default handler.
 */
package com.meltalin.fame.activity.crop;

class CameraExceptionHandler implements
	Thread.UncaughtExceptionHandler {
	
	final OpenCameraTask task;

	CameraExceptionHandler(OpenCameraTask task) {
		this.task = task;
	}

	public void uncaughtException(Thread thread, Throwable t) {
		t.getMessage();
		t.printStackTrace();
	}

}
