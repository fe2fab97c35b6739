/*
 * Holds a response made of a message string and a data object whose data carries a list of HosBean
 * records and a second list typed List<?>. Each class is a plain holder: getters return exactly
 * what the setters stored, and nothing is checked or copied. Unset fields read as null, or 0 for
 * the int fields. Callers reach the records through getData().getHos().
 */
package com.talnorel.healthapp.bean;

import java.util.List;

public class BinDingHosBean {

    /**
     * Null until setData is called, so getData().getHos() throws NullPointerException on a bean
     * whose data was never filled.
     */
    private DataBean data;
    private String message;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private List<HosBean> hos;
        /**
         * The element type is unknown, so items come out as Object and nothing but null can be
         * added through this reference.
         */
        private List<?> verlist;

        /**
         * Returns the stored list itself, not a copy, so edits made through it change this bean.
         */
        public List<HosBean> getHos() {
            return hos;
        }

        public void setHos(List<HosBean> hos) {
            this.hos = hos;
        }

        public List<?> getVerlist() {
            return verlist;
        }

        public void setVerlist(List<?> verlist) {
            this.verlist = verlist;
        }

        /**
         * One entry of hos. Fields typed Object accept any value, so a caller must check the
         * runtime type before casting, for example before treating getAddress() as a String.
         */
        public static class HosBean {

            private Object address;
            private String city;
            private String hosadmin;
            private Object hosdesc;
            private Object hosimage;
            private Object hoslevel;
            private Object hosmoblie;
            private String hosname;
            private String hospassword;
            /**
             * id and isvalid are primitives, so a record that was never set reads 0 for both, and
             * that cannot be told apart from an explicit 0.
             */
            private int id;
            private int isvalid;
            private Object mark;

            public String getHosname() {
                return hosname;
            }

            public void setHosname(String hosname) {
                this.hosname = hosname;
            }

            public Object getHosdesc() {
                return hosdesc;
            }

            public void setHosdesc(Object hosdesc) {
                this.hosdesc = hosdesc;
            }

            public Object getHoslevel() {
                return hoslevel;
            }

            public void setHoslevel(Object hoslevel) {
                this.hoslevel = hoslevel;
            }

            public String getCity() {
                return city;
            }

            public void setCity(String city) {
                this.city = city;
            }

            public Object getHosimage() {
                return hosimage;
            }

            public void setHosimage(Object hosimage) {
                this.hosimage = hosimage;
            }

            public int getIsvalid() {
                return isvalid;
            }

            public void setIsvalid(int isvalid) {
                this.isvalid = isvalid;
            }

            public Object getMark() {
                return mark;
            }

            public void setMark(Object mark) {
                this.mark = mark;
            }

            public String getHosadmin() {
                return hosadmin;
            }

            public void setHosadmin(String hosadmin) {
                this.hosadmin = hosadmin;
            }

            public String getHospassword() {
                return hospassword;
            }

            public void setHospassword(String hospassword) {
                this.hospassword = hospassword;
            }

            public Object getHosmoblie() {
                return hosmoblie;
            }

            public void setHosmoblie(Object hosmoblie) {
                this.hosmoblie = hosmoblie;
            }

            public Object getAddress() {
                return address;
            }

            public void setAddress(Object address) {
                this.address = address;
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
