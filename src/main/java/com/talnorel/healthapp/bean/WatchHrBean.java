/*
 * Holds a list of heart-rate records, each with an int id, an imei string, a start time string and
 * three float values: the reading and its low and high bounds. Getters return what the setters
 * stored, and the list is null until set.
 */
package com.talnorel.healthapp.bean;

import java.util.List;

public class WatchHrBean {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class ListBean {

        private int id;
        /**
         * The reading and its bounds are floats here, so they compare directly with no parsing.
         * For example, heartrate 72.5 against heartrateheigh 100 is a plain < test, and unset
         * values read 0.0.
         */
        private float heartratelow;
        private float heartrate;
        private String imei;
        private String timebegin;
        private float heartrateheigh;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public float getHeartratelow() {
            return heartratelow;
        }

        public void setHeartratelow(float heartratelow) {
            this.heartratelow = heartratelow;
        }

        public float getHeartrate() {
            return heartrate;
        }

        public void setHeartrate(float heartrate) {
            this.heartrate = heartrate;
        }

        public String getImei() {
            return imei;
        }

        public void setImei(String imei) {
            this.imei = imei;
        }

        public String getTimebegin() {
            return timebegin;
        }

        public void setTimebegin(String timebegin) {
            this.timebegin = timebegin;
        }

        public float getHeartrateheigh() {
            return heartrateheigh;
        }

        public void setHeartrateheigh(float heartrateheigh) {
            this.heartrateheigh = heartrateheigh;
        }
    }
}
