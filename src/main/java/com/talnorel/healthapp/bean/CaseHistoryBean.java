/*
 * Holder for a list of medical records. Each DataBean has an id, a visit date, a hospital name, a
 * symptom, an illness name and a doctor note, plus two fields that pack several values into one
 * space-separated string. DataBean is Serializable so a single record can be put in an Intent; the
 * outer class is not.
 */
package com.talnorel.healthapp.bean;

import java.io.Serializable;
import java.util.List;

public class CaseHistoryBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean implements Serializable {

        private int id;
        /**
         * other : 姓名 年龄 性别（空格分隔）
         */
        private String other;
        private String visitdate;
        private String hosname;
        private String symptom;
        private String illname;
        private String doctornote;
        /**
         * image : 病历图片地址（空格分隔）
         */
        private String image;

        public int getId() {
            return id;
        }

        /**
         * Returned unsplit; a caller splitting on spaces gets name, age and sex in that order,
         * which only holds if the name itself contains no space.
         */
        public String getOther() {
            return other;
        }

        public String getVisitdate() {
            return visitdate;
        }

        public String getHosname() {
            return hosname;
        }

        public String getSymptom() {
            return symptom;
        }

        public String getIllname() {
            return illname;
        }

        public String getDoctornote() {
            return doctornote;
        }

        /**
         * Returned unsplit; callers split on spaces to get the individual image addresses.
         */
        public String getImage() {
            return image;
        }
    }
}
