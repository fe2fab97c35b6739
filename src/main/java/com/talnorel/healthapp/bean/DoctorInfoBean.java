/*
 * Holder for a doctor list nested one level deep: the outer object has data, data has list, and
 * each list entry describes one doctor. Each entry holds an int id and, as strings, the account,
 * name, position, hospital, department, evaluation, chat count, reservation count, tag and good.
 * ListBean is Serializable so one doctor can be put in an Intent, while the two wrappers are not.
 */
package com.talnorel.healthapp.bean;

import java.io.Serializable;
import java.util.List;

public class DoctorInfoBean {

    private DataBean data;

    /**
     * Null when the reply had no data, so check it before calling getList.
     */
    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean implements Serializable {

            private int id;
            private String useraccount;
            private String name;
            private String position;
            private String hospital;
            private String sect;
            private String evaluate;
            /**
             * Counts are kept as strings and have to be parsed before any arithmetic or numeric
             * sorting.
             */
            private String chatnum;
            private String reservationnum;
            private String tag;
            private String good;

            public int getId() {
                return id;
            }

            public String getUseraccount() {
                return useraccount;
            }

            public String getName() {
                return name;
            }

            public String getPosition() {
                return position;
            }

            public String getHospital() {
                return hospital;
            }

            public String getSect() {
                return sect;
            }

            public String getEvaluate() {
                return evaluate;
            }

            public String getChatnum() {
                return chatnum;
            }

            public String getReservationnum() {
                return reservationnum;
            }

            public String getTag() {
                return tag;
            }

            public String getGood() {
                return good;
            }
        }
    }
}
