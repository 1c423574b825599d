/*
 * Application subclass that runs at process start. It publishes the application context and itself
 * in static fields, then initialises the image loader and the message manager.
 */
package com.meltalin.fame;

import android.app.Application;
import android.content.Context;

import com.meltalin.fame.helper.MesMsgManager;
import com.meltalin.fame.util.ImageLoaderUtils;

public class MesApplication extends Application {

    public static Context appContext, context;
    public static MesApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        // Both static context fields hold the same application context, so they do not depend on
        // any activity's lifetime.
        appContext = context = getApplicationContext();
        instance = this;

        // init image loader
        ImageLoaderUtils.initImageLoader(this);

        MesMsgManager.getInstance().init2(this);
    }
}
