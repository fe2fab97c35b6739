/*
 * Holder for watch users, each with a name, an IMEI and a fence range.
 */
package com.talnorel.healthapp.bean;

import java.util.List;

public class WatchUserBean {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {

        private String name;
        private String imei;
        /**
         * range : 电子围栏范围
         */
        private String range;

        public String getName() {
            return name;
        }

        public String getImei() {
            return imei;
        }

        /**
         * The range is text and has to be parsed before it is compared as a distance.
         */
        public String getRange() {
            return range;
        }
    }
}
