package com.talnorel.healthapp.util;

/**
 * 常量；两个目录由 MyApp.onCreate 按应用的 files / cache 目录赋值
 */
public class ValueHelper {
    /**
     * 未知字符串的默认值
     */
    public static final String DEFAULT_STRING = "unknown";
    /**
     * 应用文件目录（数据库所在）
     */
    public static String APPLICATION_FILES_DIR;
    /**
     * 应用缓存目录，以分隔符结尾（下载文件保存于此）
     */
    public static String APPLICATION_CACHE_DIR;
}
