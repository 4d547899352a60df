package com.tormelin.bookread;

/**
 * 增加了一些关于build的常量
 */
public final class BuildInfo {

    /**
     * 是否打开DEBUG模式
     */
    public static final boolean DEBUG = false;


    /**
     * 包名
     */
    public static final String PACKAGE_NAME = "com.tormelin.bookread";

    /**
     * 得到打包标识，在APP中应该判断此常量
     */
    public static final String BUILD_TYPE = "release";
}
