/*
 * Stores a family-member identity in the role table via xUtils. The roleId key is supplied from
 * outside because autoGen is false, so the caller must set it before saving. ID, name, gender and
 * age have getters; type and the owning userId can only be written through this class.
 */
package com.talnorel.healthapp.entity;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * 亲情账号（家庭成员身份），由 RoleJSON 与服务器的 /family/* 数据互转，并保存在本地 role 表
 */
@Table(name = "role")
public class Role extends BaseEntity {
    /**
     * 身份ID，由服务器分配
     */
    @Column(name = "roleid", isId = true, autoGen = false)
    private int roleId;
    /**
     * 姓名
     */
    @Column(name = "username")
    private String userName;
    /**
     * 性别
     */
    @Column(name = "male")
    private boolean male;
    /**
     * 年龄
     */
    @Column(name = "age")
    private int age;
    /**
     * 类型
     */
    @Column(name = "type")
    private int type;
    /**
     * 所属用户ID
     */
    @Column(name = "userid")
    private int userId;

    public int getRoleId() {
        return roleId;
    }

    public void setRoleId(int roleId) {
        this.roleId = roleId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    /**
     * The boolean accessor uses the get prefix rather than is; true means the male column holds
     * true.
     */
    public boolean getMale() {
        return male;
    }

    public void setMale(boolean male) {
        this.male = male;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }
}
