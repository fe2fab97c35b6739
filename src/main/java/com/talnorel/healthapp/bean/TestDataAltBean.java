/*
 * Holds a summary of measured readings: max, min and average values kept as Strings, two warn
 * values, and two lists of per-reading records, one for heart rate and one for sbp/dbp pairs. The
 * list items store each reading as an int, while the bound and warn fields beside it are Strings,
 * so a caller comparing a reading to its bound must parse first. Every member is a plain accessor
 * with no validation or computation.
 */
package com.talnorel.healthapp.bean;

import java.util.List;

public class TestDataAltBean {

    /**
     * All summary fields are Strings, and none is derived from the lists in this class. avgsbp is
     * whatever was set, not an average computed from listBloodPressure.
     */
    private String maxdbp;
    private String minsbp;
    private String maxsbp;
    private String maxHeartRate;
    private String warnBloodPressure;
    private String avgdbp;
    private String mindbp;
    private String warnHeartRate;
    private String minHeartRate;
    private String avgHeartRate;
    private String avgsbp;//平均收缩压
    /**
     * Both lists are null until set. The getters return the stored lists themselves, so sorting or
     * filtering them in place changes this bean.
     */
    private List<ListHeartRateBean> listHeartRate;
    private List<ListBloodPressureBean> listBloodPressure;

    public String getAvgsbp() {
        return avgsbp;
    }

    public void setAvgsbp(String avgsbp) {
        this.avgsbp = avgsbp;
    }

    public String getWarnHeartRate() {
        return warnHeartRate;
    }

    public void setWarnHeartRate(String warnHeartRate) {
        this.warnHeartRate = warnHeartRate;
    }

    public String getMinHeartRate() {
        return minHeartRate;
    }

    public void setMinHeartRate(String minHeartRate) {
        this.minHeartRate = minHeartRate;
    }

    public String getAvgHeartRate() {
        return avgHeartRate;
    }

    public void setAvgHeartRate(String avgHeartRate) {
        this.avgHeartRate = avgHeartRate;
    }

    public String getMaxdbp() {
        return maxdbp;
    }

    public void setMaxdbp(String maxdbp) {
        this.maxdbp = maxdbp;
    }

    public String getMinsbp() {
        return minsbp;
    }

    public void setMinsbp(String minsbp) {
        this.minsbp = minsbp;
    }

    public String getMaxsbp() {
        return maxsbp;
    }

    public void setMaxsbp(String maxsbp) {
        this.maxsbp = maxsbp;
    }

    public String getMaxHeartRate() {
        return maxHeartRate;
    }

    public void setMaxHeartRate(String maxHeartRate) {
        this.maxHeartRate = maxHeartRate;
    }

    public String getWarnBloodPressure() {
        return warnBloodPressure;
    }

    public void setWarnBloodPressure(String warnBloodPressure) {
        this.warnBloodPressure = warnBloodPressure;
    }

    public String getAvgdbp() {
        return avgdbp;
    }

    public void setAvgdbp(String avgdbp) {
        this.avgdbp = avgdbp;
    }

    public String getMindbp() {
        return mindbp;
    }

    public void setMindbp(String mindbp) {
        this.mindbp = mindbp;
    }

    public List<ListHeartRateBean> getListHeartRate() {
        return listHeartRate;
    }

    public void setListHeartRate(List<ListHeartRateBean> listHeartRate) {
        this.listHeartRate = listHeartRate;
    }

    public List<ListBloodPressureBean> getListBloodPressure() {
        return listBloodPressure;
    }

    public void setListBloodPressure(List<ListBloodPressureBean> listBloodPressure) {
        this.listBloodPressure = listBloodPressure;
    }

    /**
     * One heart-rate record. heartrate is an int that reads 0 when never set, while heartratelow,
     * heartrateheigh and warn are Strings. For example, checking heartrate 95 against
     * heartrateheigh "90" needs Integer.parseInt first, which throws NumberFormatException if the
     * string is null or not a whole number.
     */
    public static class ListHeartRateBean {

        /**
         * id is a String here, unlike the int ids in the other holders, so ids must be compared
         * with equals, not ==.
         */
        private String id;
        private int heartrate;
        private String imei;
        /**
         * timebegin is a String, so ordering records by it as text only matches time order when
         * every value has the same fixed-width format.
         */
        private String timebegin;
        private String heartratelow;
        private String heartrateheigh;
        private String warn;

        public String getWarn() {
            return warn;
        }

        public void setWarn(String warn) {
            this.warn = warn;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getHeartratelow() {
            return heartratelow;
        }

        public void setHeartratelow(String heartratelow) {
            this.heartratelow = heartratelow;
        }

        public int getHeartrate() {
            return heartrate;
        }

        public void setHeartrate(int heartrate) {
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

        public String getHeartrateheigh() {
            return heartrateheigh;
        }

        public void setHeartrateheigh(String heartrateheigh) {
            this.heartrateheigh = heartrateheigh;
        }
    }

    /**
     * One blood-pressure record. sbp and dbp are ints, but the only bounds are sbpheigh and
     * dbplow, one String bound per value, with no stored low for sbp or high for dbp.
     */
    public static class ListBloodPressureBean {

        private String id;
        private int sbp;
        private int dbp;
        private String imei;
        private String sbpheigh;
        private String timebegin;
        /**
         * For example, dbp 55 falls below dbplow "60" only once dbplow is parsed to 60. Comparing
         * the Strings instead would order "100" before "60".
         */
        private String dbplow;
        private String warn;

        public String getWarn() {
            return warn;
        }

        public void setWarn(String warn) {
            this.warn = warn;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public int getSbp() {
            return sbp;
        }

        public void setSbp(int sbp) {
            this.sbp = sbp;
        }

        public int getDbp() {
            return dbp;
        }

        public void setDbp(int dbp) {
            this.dbp = dbp;
        }

        public String getImei() {
            return imei;
        }

        public void setImei(String imei) {
            this.imei = imei;
        }

        public String getSbpheigh() {
            return sbpheigh;
        }

        public void setSbpheigh(String sbpheigh) {
            this.sbpheigh = sbpheigh;
        }

        public String getTimebegin() {
            return timebegin;
        }

        public void setTimebegin(String timebegin) {
            this.timebegin = timebegin;
        }

        public String getDbplow() {
            return dbplow;
        }

        public void setDbplow(String dbplow) {
            this.dbplow = dbplow;
        }
    }
}
