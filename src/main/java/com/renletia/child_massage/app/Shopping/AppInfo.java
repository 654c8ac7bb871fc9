/*
 * Holds one process-wide copy of the app's display names and package version. Init fills it once
 * from string resources and the PackageManager, and the getters then read it. getInstance creates
 * the copy lazily under a lock, and until Init runs every getter returns null or 0.
 */
package com.renletia.child_massage.app.Shopping;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

public class AppInfo {
    private static AppInfo instance = null;
    private static Object instance_lock = new Object() ;

    private String appName  ;
    private String appNameEn;
    private String appVersionName ;
    private int    appVersionCode ;
    private AppInfo(){

    }

    public static AppInfo getInstance(){
        if (instance == null){
            // The second null check inside the lock stops two threads that both saw null from each
            // creating an instance.
            synchronized (instance_lock) {
                if(instance==null)
                    instance = new AppInfo();
            }
        }

        return instance ;
    }

    /**
     * 在使用的时候即Application初始化时候调用，否则读不到app info
     * @param context
     */
    public void Init(Context context , int appNameID, int appNameEnID){
        appName = context.getString(appNameID);
        appNameEn = context.getString(appNameEnID);

        // A failed package lookup is logged and leaves the version name null and the code 0, while
        // the two names above are already set. A bad resource id in getString is outside this try
        // and propagates to the caller.
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
            appVersionName = packageInfo.versionName;
            appVersionCode = packageInfo.versionCode;

        } catch (Exception e) {
            Log.e("AppInfo", "init app info exception:" , e);
        }

        Log.v("AppInfo" , "INFO:" + appName + "," + appNameEn + "," + appVersionCode + "," + appVersionName);

    }

    public String getAppName() {
        return appName;
    }

    public String getAppNameEn() {
        return appNameEn;
    }

    public int getAppVersionCode() {
        return appVersionCode;
    }

    public String getAppVersionName() {
        return appVersionName;
    }
}
