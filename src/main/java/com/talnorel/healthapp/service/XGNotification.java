/*
 * Holds one stored push message mapped to the notification table: title, content and the receipt
 * time as formatted text. The database generates the id on save, and NotificationService sorts by
 * that id to put the newest first.
 */
package com.talnorel.healthapp.service;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * 收到的一条推送消息
 */
@Table(name = "notification")
public class XGNotification {
    /**
     * With autoGen = true the id is left for the database to fill; this class has no getter or
     * setter for it.
     */
    @Column(name = "id", isId = true, autoGen = true)
    private int id;
    @Column(name = "title")
    private String title;
    @Column(name = "content")
    private String content;
    @Column(name = "update_time")
    private String update_time;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getUpdate_time() {
        return update_time;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }
}
