package net.midanex.sdk;

public final class BuildConfig {
    public static final String  APPLICATION_ID   = "net.midanex.sdk";
    public static final String  BUILD_DATE       = "2020-05-20 09:03:17 UTC";
    public static final String  BUILD_TYPE       = "release";
    public static final boolean DEBUG            = false;
    public static final String  FLAVOR           = "";
    public static final String  GIT_SHA          = "72e1a77";
    public static final int     VERSION_BUILD    = 0;
    public static final int     VERSION_CODE     = 2030000;
    public static final int     VERSION_MAJOR    = 2;
    public static final int     VERSION_MINOR    = 3;
    public static final int     VERSION_MUCL     = 145503808;
    public static final String  VERSION_NAME     = "2.3.0";
    public static final int     VERSION_PATCH    = 0;
    public static final boolean VERSION_SNAPSHOT = false;
}
