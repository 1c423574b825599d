/*
 * Posted by IntroActivity to the intro_bg handler: it runs onIntroDone, then sends message 1 to
 * mark that work finished.
 */
package com.meltalin.fame.activity.splash;

class IntroStartTask implements Runnable{
	
	final IntroActivity activity;
	
	IntroStartTask(IntroActivity introActivity){
		this.activity=introActivity;
	}

	@Override
	public void run() {
		activity.onIntroDone();
		activity.handler.sendEmptyMessage(1);
	}
	
}
