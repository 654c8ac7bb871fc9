package com.renletia.child_massage.app;

/** Automatically generated file. DO NOT MODIFY */
public final class BuildConfig {
    public final static boolean DEBUG = Boolean.parseBoolean("true");
    public final static String BUILD_TYPE = "debug";
    public final static int VERSION_CODE = 6;
    public final static String PACKAGE_NAME = "com.renletia.child_massage.app";
    public final static String VERSION_NAME = "3.0.0";
    public final static String FLAVOR = "";
}
