/*
 * Feedback entry with an ID, a time and a text; it has setters only, no getters and no table
 * mapping, so it lives only in memory.
 */
package com.talnorel.healthapp.entity;

/**
 * 用户反馈，由 FeedbackJSON 互转，不保存在本地
 */
public class Feedback {
    private int id;
    /**
     * 反馈时间
     */
    private long time;
    /**
     * 反馈内容
     */
    private String context;

    public void setId(int id) {
        this.id = id;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setContext(String context) {
        this.context = context;
    }
}
