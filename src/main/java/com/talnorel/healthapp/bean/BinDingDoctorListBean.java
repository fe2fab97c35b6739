/*
 * Read-only holder for a list of bound doctors. Each entry stores the doctor's account, name,
 * position, hospital, department, image, tag and specialty description as strings, and the class
 * provides getters but no setters.
 */
package com.talnorel.healthapp.bean;

import java.util.List;

public class BinDingDoctorListBean {

    /**
     * Stays null unless it is filled, so callers have to check before iterating.
     */
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {

        private String useraccount;
        private String name;
        private String position;
        private String hospital;
        private String sect;
        private String image;
        private String tag;
        private String specialtydese;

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

        public String getImage() {
            return image;
        }

        public String getTag() {
            return tag;
        }

        public String getSpecialtydese() {
            return specialtydese;
        }
    }
}
