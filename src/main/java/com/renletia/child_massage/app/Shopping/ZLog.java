/*
 * Wraps android.util.Log so each call is forwarded only while logState is true, passing the same
 * tag and message through.
 */
package com.renletia.child_massage.app.Shopping;

public class ZLog {
    /**
     * Public and mutable, so any caller can switch all logging off or on at runtime, for example
     * by assigning OPEN or CLOSE.
     */
    public static boolean logState = true;
    public static final boolean OPEN = true;
    public static final boolean CLOSE = false;

    public static void e(String tag, String msg) {
        if (logState)
            android.util.Log.e(tag, msg);
    }

    public static void d(String tag, String msg) {
        if (logState)
            android.util.Log.d(tag, msg);
    }

    public static void w(String tag, String msg) {
        if (logState)
            android.util.Log.w(tag, msg);
    }

    public static void v(String tag, String msg) {
        if (logState)
            android.util.Log.v(tag, msg);
    }

    public static void i(String tag, String msg) {
        if (logState)
            android.util.Log.i(tag, msg);
    }

    public static void i(String tag, String msg, Exception e) {
        if (logState)
            android.util.Log.i(tag, msg);
    }

    public static void e(String tag, String msg, Exception e) {
        if (logState)
            android.util.Log.e(tag, msg, e);
    }

    public static void d(String tag, String msg, Exception e) {
        if (logState)
            android.util.Log.d(tag, msg, e);
    }

    public static void w(String tag, String msg, Exception e) {
        if (logState)
            android.util.Log.w(tag, msg, e);
    }

    public static void v(String tag, String msg, Exception e) {
        if (logState)
            android.util.Log.v(tag, msg, e);
    }
}
