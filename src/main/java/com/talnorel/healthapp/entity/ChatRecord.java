/*
 * Holds one chat message: ID, send time, content, content type, and sender and receiver user IDs.
 * It exposes setters only and has no logic, validation or table mapping.
 */
package com.talnorel.healthapp.entity;

/**
 * 聊天记录，由 ChatRecordJSON 互转，不保存在本地
 */
public class ChatRecord {
    private int chatId;
    /**
     * 发送时间
     */
    private long chatTime;
    private String content;
    /**
     * 内容类型
     */
    private int contentType;
    /**
     * 发送者ID、接收者ID
     */
    private int userFrom;
    private int userTo;

    public void setChatId(int chatId) {
        this.chatId = chatId;
    }

    public void setChatTime(long chatTime) {
        this.chatTime = chatTime;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    public void setUserFrom(int userFrom) {
        this.userFrom = userFrom;
    }

    public void setUserTo(int userTo) {
        this.userTo = userTo;
    }
}
