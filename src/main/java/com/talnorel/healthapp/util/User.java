package com.talnorel.healthapp.util;

/**
 * 当前登录用户，登录成功后由 UserManager 填写
 */
public class User {
    /**
     * 用户ID
     */
    public static int id;
    /**
     * 是否 VIP：0-否，1-是
     */
    public static int vip;
    /**
     * All fields are static, so they are shared across the process and kept until reassigned or
     * the process ends.
     */
    public static String name;
    /**
     * 头像地址
     */
    public static String image;
    /**
     * 个性签名
     */
    public static String signature;
    /**
     * 账号（手机号）
     */
    public static String UserAccount;
    /**
     * 登录密码（明文）
     */
    public static String userpassword;
    /**
     * 手表服务的登录 cookie，未登录时为 null
     */
    public static String cookie;
    /**
     * 手表列表是否已加载
     */
    public static boolean rangeState;
}
