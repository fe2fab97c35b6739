/*
 * Holder for a track as a list of latitude and longitude points; entries have no timestamp or any
 * other field.
 */
package com.talnorel.healthapp.bean;

import java.util.List;

public class UserTrajectoryBean {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {

        private double lat;
        private double lon;

        public double getLat() {
            return lat;
        }

        public double getLon() {
            return lon;
        }
    }
}
