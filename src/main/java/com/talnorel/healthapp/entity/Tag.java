/*
 * Search tag with an ID, a mark and a name; only the name has a getter, so the ID and mark are set
 * but never read through this class.
 */
package com.talnorel.healthapp.entity;

/**
 * 搜索标签，由 TagJSON 从 /search/listTag 的 data[] 读出，不保存在本地
 */
public class Tag {
    private int id;
    private int mark;
    /**
     * 标签名称
     */
    private String tagName;

    public void setId(int id) {
        this.id = id;
    }

    public void setMark(int mark) {
        this.mark = mark;
    }

    public String getTagName() {
        return tagName;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }
}
