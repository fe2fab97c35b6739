/*
 * Maps a user row to the user table via xUtils, keyed by userId. The caller supplies userId
 * because autoGen is false. Each field is stored in the column named in its @Column, ints and
 * booleans included. Only userId, image, name and userMobile have getters; every other field can
 * only be written through this class.
 */
package com.talnorel.healthapp.entity;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * 用户，由 UserJSON / DoctorJSON 从服务器数据读出；Doctor.getDbUser 按 userid 从本地 user 表查询
 */
@Table(name = "user")
public class User extends BaseEntity {
    /**
     * 用户ID
     */
    @Column(name = "userid", isId = true, autoGen = false)
    private int userId;
    /**
     * 是否在线
     */
    @Column(name = "isonline")
    private int isOnline;
    /**
     * 用户类型
     */
    @Column(name = "usertype")
    private int userType;
    /**
     * The status is an int code whose values are not defined in this class.
     */
    @Column(name = "status")
    private int status;
    /**
     * 积分
     */
    @Column(name = "bonus")
    private int bonus;
    @Column(name = "age")
    private int age;
    /**
     * Gender is stored as a boolean column; an object that never had it set holds false.
     */
    @Column(name = "male")
    private boolean male;
    /**
     * 微信、QQ 登录标识
     */
    @Column(name = "wxopen")
    private String wxOpen;
    @Column(name = "qqopen")
    private String qqOpen;
    /**
     * 余额
     */
    @Column(name = "money")
    private double money;
    /**
     * 个性签名
     */
    @Column(name = "signature")
    private String signature;
    /**
     * 头像
     */
    @Column(name = "image")
    private String image;
    @Column(name = "address")
    private String address;
    @Column(name = "email")
    private String email;
    @Column(name = "name")
    private String name;
    @Column(name = "userpassword")
    private String userPassword;
    /**
     * 手机号（账号）
     */
    @Column(name = "usermobile")
    private String userMobile;

    public int getUserId() {
        return userId;
    }

    /**
     * Setting userId changes which row this object is keyed to the next time it is written.
     */
    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setIsOnline(int isOnline) {
        this.isOnline = isOnline;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setBonus(int bonus) {
        this.bonus = bonus;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public void setMale(boolean male) {
        this.male = male;
    }

    public void setWxOpen(String wxOpen) {
        this.wxOpen = wxOpen;
    }

    public void setQqOpen(String qqOpen) {
        this.qqOpen = qqOpen;
    }

    /**
     * The balance is held as a double in the money column.
     */
    public void setMoney(double money) {
        this.money = money;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    /**
     * Returns the stored value as it is; DisplayHelper.getImg turns a bare file name into a full
     * address before display.
     */
    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setUserPassword(String userPassword) {
        this.userPassword = userPassword;
    }

    /**
     * The mobile number also serves as the account name.
     */
    public String getUserMobile() {
        return userMobile;
    }

    public void setUserMobile(String userMobile) {
        this.userMobile = userMobile;
    }
}
