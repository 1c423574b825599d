/*
 * Sends implicit broadcasts built from an action string, optionally with one int or String extra
 * under the caller's key. Each call creates a fresh Intent with no target component, so delivery
 * goes to every receiver registered for that action.
 */
package com.meltalin.fame.util;

import android.content.Context;
import android.content.Intent;

public class BroadcastUtil
{
    public static void sendAction(Context context, String action)
    {
        Intent intent = new Intent();
        intent.setAction(action);
        context.sendBroadcast(intent);
    }

    public static void sendActionWithInt(Context context, String action, String key, int value)
    {
        Intent intent = new Intent();
        intent.setAction(action);
        intent.putExtra(key, value);
        context.sendBroadcast(intent);
    }

    public static void sendActionWithString(Context context, String action, String key, String value)
    {
        Intent intent = new Intent();
        intent.setAction(action);
        intent.putExtra(key, value);
        context.sendBroadcast(intent);
    }
}
