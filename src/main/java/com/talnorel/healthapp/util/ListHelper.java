/*
 * Merges a fetched batch into a list, skipping items that are already present, as judged by
 * equals.
 */
package com.talnorel.healthapp.util;

import java.util.ArrayList;
import java.util.List;

public class ListHelper {
    /**
     * 把新取到的一批数据合并进列表，已有的跳过
     *
     * @param atHead true 放在列表头部(如更早的聊天记录)，false 接在尾部
     */
    @SuppressWarnings("unchecked")
    public static void addAll(List dest, List src, boolean atHead) {
        List fresh = new ArrayList();
        for (Object o : src) {
            // Also skips repeats within src itself: with dest [a,b] and src [b,c,c], only c is
            // added.
            if (!dest.contains(o) && !fresh.contains(o)) fresh.add(o);
        }
        if (atHead) {
            // Inserting at the head keeps the batch's own order: fresh [x,y] onto [a] gives
            // [x,y,a].
            dest.addAll(0, fresh);
        } else {
            dest.addAll(fresh);
        }
    }
}
