/*
 * Stores and pages received push messages in the notification table through the shared DBHelper
 * database manager. Database errors are logged, not thrown, so save drops the message and
 * getScrollData returns an empty list.
 */
package com.talnorel.healthapp.service;

import android.content.Context;

import com.talnorel.healthapp.db.DBHelper;

import java.util.ArrayList;
import java.util.List;

import org.xutils.db.Selector;
import org.xutils.ex.DbException;

/**
 * 本地保存的推送消息(应用数据库的 notification 表)
 */
public class NotificationService {
    private static NotificationService INSTANCE;

    /**
     * The context argument is not used; one instance is created on first call and shared after
     * that.
     */
    public static NotificationService getInstance(Context context) {
        if (INSTANCE == null) {
            INSTANCE = new NotificationService();
        }
        return INSTANCE;
    }

    /**
     * 分页取消息，新的在前
     *
     * @param currentPage 从1开始的页码
     * @param lineSize    每页条数
     * @param id          为空时取全部，否则只取这条消息
     */
    public List<XGNotification> getScrollData(int currentPage, int lineSize, String id) {
        List<XGNotification> list = new ArrayList<>();
        try {
            Selector<XGNotification> selector = DBHelper.getInstance().getDbManager().selector(XGNotification.class);
            if (id != null && !id.isEmpty()) {
                selector.where("id", "=", id);
            }
            // Sorts by id descending, so the most recently saved message, which has the highest
            // auto id, comes first. The offset is (page − 1) × size; for example, page 3 with 10
            // per page skips 20 rows.
            List<XGNotification> page = selector.orderBy("id", true)
                    .limit(lineSize).offset((currentPage - 1) * lineSize).findAll();
            if (page != null) {
                list.addAll(page);
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * 保存一条收到的推送消息
     */
    public void save(XGNotification notification) {
        try {
            DBHelper.getInstance().getDbManager().save(notification);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }
}
