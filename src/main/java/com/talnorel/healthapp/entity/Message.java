/*
 * Persistent chat message record that xUtils maps to the message table, one column per annotated
 * field. Every setter returns the instance, so a message can be built in one chained expression.
 * equals identifies a message by its content, timestamp, sender and media type rather than by its
 * database key.
 */
package com.talnorel.healthapp.entity;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * 聊天消息实体类，对应数据库的消息记录表
 */
@Table(name = "message")
public class Message {
    /**
     * Primary key that the database fills in on insert because autoGen is true, so a new message
     * needs no id before saving.
     */
    @Column(name = "_id", isId = true, autoGen = true)
    private int id;
    /**
     * 消息类型
     */
    @Column(name = "_type")
    private int type;
    //发送者
    @Column(name = "_user_from")
    private String userFrom;
    //发送者用户名
    @Column(name = "_username_from")
    private String userNameFrom;
    @Column(name = "_image")
    private String image;
    //接收者
    @Column(name = "_user_to")
    private String userTo;
    //消息内容
    @Column(name = "_content")
    private String content;
    /**
     * 消息时间
     */
    @Column(name = "_chat_time")
    private long chatTime;
    /**
     * 消息媒体类型
     */
    @Column(name = "_media_type")
    private int mediaType;

    /**
     * 聊天会话的id
     */
    @Column(name = "_session_id")
    private int chatId;

    /**
     * 是否已接收
     */
    @Column(name = "_received")
    private boolean isReveiced;

    @Column(name = "_local_url")
    private String localUrl;

    public int getId() {
        return id;
    }

    /**
     * Returns this, as every setter here does, so calls can be chained, e.g. new
     * Message().setType(1).setContent("hi").
     */
    public Message setId(int id) {
        this.id = id;
        return this;
    }

    public int getType() {
        return type;
    }

    public Message setType(int type) {
        this.type = type;
        return this;
    }

    public String getContent() {
        return content;
    }

    public Message setContent(String content) {
        this.content = content;
        return this;
    }

    public String getUserFrom() {
        return userFrom;
    }

    public Message setUserFrom(String userFrom) {
        this.userFrom = userFrom;
        return this;
    }

    public int getMediaType() {
        return mediaType;
    }

    public Message setMediaType(int mediaType) {
        this.mediaType = mediaType;
        return this;
    }

    public long getChatTime() {
        return chatTime;
    }

    public Message setChatTime(long chatTime) {
        this.chatTime = chatTime;
        return this;
    }

    public String getUserTo() {
        return userTo;
    }

    public Message setUserTo(String userTo) {
        this.userTo = userTo;
        return this;
    }

    /**
     * Reads the flag stored in the _received column.
     */
    public boolean getIsReveiced() {
        return isReveiced;
    }

    public Message setIsReveiced(boolean isReveiced) {
        this.isReveiced = isReveiced;
        return this;
    }

    public String getLocalUrl() {
        return localUrl;
    }

    public Message setLocalUrl(String localUrl) {
        this.localUrl = localUrl;
        return this;
    }

    public String getUserNameFrom() {
        return userNameFrom;
    }

    public Message setUserNameFrom(String userNameFrom) {
        this.userNameFrom = userNameFrom;
        return this;
    }

    public String getImage() {
        return image;
    }

    public Message setImage(String image) {
        this.image = image;
        return this;
    }

    public int getChatId() {
        return chatId;
    }

    /**
     * The chat id is persisted in the _session_id column, so database queries by session must use
     * that column name.
     */
    public Message setChatId(int chatId) {
        this.chatId = chatId;
        return this;
    }

    @Override
    public String toString() {
        // Only id, content, sender, type and media type are printed; receiver, time, image, local
        // path and the received flag are left out.
        return "Message{" +
            " id=" + id +
            ",content=" + content +
            ",from=" + this.userFrom +
            ",type=" + this.type +
            ",mediaType=" + this.mediaType +
            "}";
    }

    @Override
    public boolean equals(Object obj) {
        boolean result = false;
        if (obj != null) {
            Message message = (Message)obj;
            // Equal only when the argument's id is not -1 and its content, chat time, sender and
            // media type all match this message. The ids themselves are not compared, so two rows
            // with different ids but the same text, time, sender and media type count as equal.
            if (!(message.getId() == -1 || message.getId() == -1
                || !message.content.equals(this.content)
                || message.chatTime != this.chatTime
                || !message.userFrom.equals(this.userFrom)
                || message.mediaType != this.mediaType)) {
                result = true;
            }
        }
        return result;
    }
}
