/*
 * Holds a response with a message string and a data object whose single list carries ListBean
 * records. Each record names a doctor and a user account and has free-text fields, a status and an
 * int score. Every class is a plain getter/setter holder with no validation. Values come back
 * exactly as stored, references default to null, and the two ints, id and score, default to 0.
 */
package com.talnorel.healthapp.bean;

import java.util.List;

public class DoctorEvaluationBean {

    private DataBean data;
    private String message;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Returns the stored reference, which is null when setData never ran.
     */
    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * getList returns null until setList runs, so callers iterating getData().getList() must check
     * both levels for null.
     */
    public static class DataBean {
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        /**
         * Only hosname is typed Object; every other text field is a String, so hosname alone needs
         * a type check before it is used as text.
         */
        public static class ListBean {

            private String attitude;
            private String docaccount;
            private String docname;
            private String docposition;
            private Object hosname;
            private int id;
            private String ishelp;
            private String personalevaluate;
            private String profession;
            private String replay;
            private String sect;
            /**
             * status, ishelp and attitude are kept as free String values; nothing here restricts
             * them to a fixed set.
             */
            private String status;
            /**
             * time is a String, not a date type, so any parsing is up to the caller. Ordering by
             * it as text only matches time order when every value uses the same fixed-width
             * format.
             */
            private String time;
            /**
             * An unset score reads 0, the same as a stored 0, so this holder cannot tell a missing
             * score from a zero score.
             */
            private int score;
            private String useraccount;

            public int getScore() {
                return score;
            }

            public void setScore(int score) {
                this.score = score;
            }

            public String getAttitude() {
                return attitude;
            }

            public void setAttitude(String attitude) {
                this.attitude = attitude;
            }

            public String getReplay() {
                return replay;
            }

            public void setReplay(String replay) {
                this.replay = replay;
            }

            public String getProfession() {
                return profession;
            }

            public void setProfession(String profession) {
                this.profession = profession;
            }

            public String getIshelp() {
                return ishelp;
            }

            public void setIshelp(String ishelp) {
                this.ishelp = ishelp;
            }

            public String getTime() {
                return time;
            }

            public void setTime(String time) {
                this.time = time;
            }

            public String getPersonalevaluate() {
                return personalevaluate;
            }

            public void setPersonalevaluate(String personalevaluate) {
                this.personalevaluate = personalevaluate;
            }

            public String getUseraccount() {
                return useraccount;
            }

            public void setUseraccount(String useraccount) {
                this.useraccount = useraccount;
            }

            public String getDocaccount() {
                return docaccount;
            }

            public void setDocaccount(String docaccount) {
                this.docaccount = docaccount;
            }

            public String getStatus() {
                return status;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            public String getDocname() {
                return docname;
            }

            public void setDocname(String docname) {
                this.docname = docname;
            }

            public String getDocposition() {
                return docposition;
            }

            public void setDocposition(String docposition) {
                this.docposition = docposition;
            }

            public String getSect() {
                return sect;
            }

            public void setSect(String sect) {
                this.sect = sect;
            }

            public Object getHosname() {
                return hosname;
            }

            public void setHosname(Object hosname) {
                this.hosname = hosname;
            }

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }
        }
    }
}
