/*
 * Static Android helpers for resolving a context for the main package, finding the current process
 * name, launching activities and checking whether a package is installed. getCurrentProcessName
 * first resolves its context through getAppContext and then scans the running processes for the
 * one whose pid equals this process's pid. Each helper is stateless and works only through the
 * Context passed in.
 */
package com.meltalin.fame.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

public class AppContextUtil
{
    /**
     * Returns the name of the running process whose pid matches this one, or null when no matching
     * entry also resolves as an installed application.
     */
    public static String getCurrentProcessName(Context context)
    {
        Context appContext = AppContextUtil.getAppContext(context);
        int pid = android.os.Process.myPid();
        ActivityManager activityManager = (ActivityManager) appContext.getSystemService
                (Context.ACTIVITY_SERVICE);
        String processName = null;
        for (ActivityManager.RunningAppProcessInfo appProcess : activityManager
                .getRunningAppProcesses())
        {
            if (appProcess.pid == pid)
            {
                try
                {
                    PackageManager pm = appContext.getPackageManager();
                    // getApplicationInfo throws for a process name that is not a package name,
                    // such as a secondary process named like "pkg:remote"; the catch then
                    // continues, and since pids are unique the method returns null.
                    ApplicationInfo applicationInfo = pm.getApplicationInfo(appProcess.processName,
                            PackageManager.GET_META_DATA);
                    pm.getApplicationLabel(applicationInfo);

                    processName = appProcess.processName;
                    break;
                }
                catch (Exception e)
                {
                    continue;
                }
            }
        }
        return processName;
    }

    public static void startActivity(Context context, Class<?> cls)
    {
        context.startActivity(new Intent(context, cls));
    }

    public static void startActivityWithExtras(Context context, Class<?> cls, Bundle bundle)
    {
        context.startActivity(new Intent(context, cls).putExtras(bundle));
    }

    /**
     * Returns a context for package "com.meltalin.fame", creating one when the caller belongs to
     * another package; returns null when that package cannot be found.
     */
    public static Context getAppContext(Context context)
    {
        try
        {
            String defaultPackageName = context.getPackageName();
            if (TextUtils.isEmpty(defaultPackageName) || !defaultPackageName.equals("com.meltalin.fame")) //判断调用者是否为当前主包名
            {
                return context.createPackageContext("com.meltalin.fame",
                        Context.CONTEXT_IGNORE_SECURITY);
            }
            return context;
        }
        catch (PackageManager.NameNotFoundException e)
        {
            e.printStackTrace();
        }
        // Reached only when createPackageContext cannot find the main package.
        return null;
    }

    /**
     * 检查应用程序是否存在
     */
    public static boolean isPackageInstalled(Context context, String packageName)
    {
        PackageManager pm = context.getPackageManager();
        boolean installed = false;
        try
        {
            // GET_UNINSTALLED_PACKAGES also matches packages that were removed but kept their
            // data, so those are reported as installed too.
            pm.getApplicationInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
            installed = true;
        }
        catch (PackageManager.NameNotFoundException e)
        {
            installed = false;
        }
        return installed;
    }
}
