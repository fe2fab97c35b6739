/*
 * Links a user to a doctor and is mapped by xUtils to the friend table, with each annotated field
 * stored in the column named in its @Column. The id is set by the caller, not generated, so two
 * objects with the same id refer to the same row.
 */
package com.talnorel.healthapp.entity;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * 好友（用户与医生的联系），由 FriendJSON 互转，并保存在本地 friend 表
 */
@Table(name = "friend")
public class Friend extends BaseEntity {
    /**
     * With autoGen = false the id must be assigned before saving; an id left unset stays 0 and
     * becomes row key 0.
     */
    @Column(name = "id", isId = true, autoGen = false)
    private int id;
    /**
     * 开始、结束时间
     */
    @Column(name = "timestart")
    private long timeStart;
    /**
     * timeEnd pairs with timeStart as a long in the timeend column; nothing here checks that it
     * comes after the start.
     */
    @Column(name = "timeend")
    private long timeEnd;
    /**
     * 用户ID、好友ID
     */
    @Column(name = "userid")
    private int userId;
    @Column(name = "friendid")
    private int friendId;
    /**
     * The type is an int code whose values are not defined in this class.
     */
    @Column(name = "type")
    private int type;
    /**
     * 好友头像、姓名、职位
     */
    @Column(name = "friendimage")
    private String friendImage;
    @Column(name = "friendname")
    private String friendName;
    @Column(name = "friendposition")
    private String friendPosition;
    /**
     * 医院名称、科室名称
     */
    @Column(name = "hosname")
    private String hosName;
    @Column(name = "sectname")
    private String sectName;

    public void setId(int id) {
        this.id = id;
    }

    public void setTimeStart(long timeStart) {
        this.timeStart = timeStart;
    }

    public void setTimeEnd(long timeEnd) {
        this.timeEnd = timeEnd;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setFriendId(int friendId) {
        this.friendId = friendId;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setFriendImage(String friendImage) {
        this.friendImage = friendImage;
    }

    public void setFriendName(String friendName) {
        this.friendName = friendName;
    }

    public void setFriendPosition(String friendPosition) {
        this.friendPosition = friendPosition;
    }

    public void setHosName(String hosName) {
        this.hosName = hosName;
    }

    public void setSectName(String sectName) {
        this.sectName = sectName;
    }
}
