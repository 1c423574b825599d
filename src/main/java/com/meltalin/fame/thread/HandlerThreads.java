/*
 * Each call starts a new named HandlerThread and returns a Handler on its looper, so posted work
 * runs on that thread.
 */
package com.meltalin.fame.thread;

import android.os.Handler;
import android.os.HandlerThread;

public class HandlerThreads {

    public static Handler createHandler(String threadName) {
        HandlerThread thread = new HandlerThread(threadName);
        thread.start();
        return new Handler(thread.getLooper());
    }
}
