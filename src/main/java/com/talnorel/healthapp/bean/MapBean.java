/*
 * Holder for device location entries, each with latitude, longitude, name, address, step count and
 * IMEI. Both the wrapper and its entries are Serializable, so the whole list can be put in an
 * Intent.
 */
package com.talnorel.healthapp.bean;

import java.io.Serializable;
import java.util.List;

public class MapBean implements Serializable {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean implements Serializable {

        /**
         * A missing coordinate defaults to 0, which is a valid position rather than a marker for
         * absence.
         */
        private double lat;
        private double lon;
        private String name;
        private String address;
        private int step;
        private String imei;

        public double getLat() {
            return lat;
        }

        public double getLon() {
            return lon;
        }

        public String getName() {
            return name;
        }

        public String getAddress() {
            return address;
        }

        public int getStep() {
            return step;
        }

        public String getImei() {
            return imei;
        }
    }
}
