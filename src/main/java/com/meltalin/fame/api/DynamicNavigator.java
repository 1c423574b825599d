package com.meltalin.fame.api;

import android.content.Context;
import android.content.Intent;

import com.meltalin.fame.activity.DynamicActivity;

/**
 * Provides navigation to the dynamic activity
 */
public class DynamicNavigator {

    /**
     * Opens dynamic main activity
     */
    public static void openDynamic(final Context context) {
        Intent intent = new Intent(context, DynamicActivity.class);
        context.startActivity(intent);
    }

}
