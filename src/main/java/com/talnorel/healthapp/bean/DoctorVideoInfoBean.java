/*
 * Holds a response whose data is a list of DataBean records, each describing one doctor: name,
 * position, hospital and department ids with their names, fees, contact ids and flags. Unlike the
 * holders above that nest a data object, data here is the List itself, so callers index getData()
 * directly. All members are plain accessors; nothing is validated, copied or computed.
 */
package com.talnorel.healthapp.bean;

import java.util.List;

public class DoctorVideoInfoBean {

    private String message;
    /**
     * Null until setData runs; an empty list and a missing one are different states that a caller
     * must handle separately.
     */
    private List<DataBean> data;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * Many fields are typed Object (age, fees, contact ids, isShow, effectiveTime, csum, asum)
         * and hold whatever value was set. A caller must check the runtime type before casting:
         * casting consultfee straight to Double throws ClassCastException if a String was stored.
         */
        private Object age;
        private Object consultfee;
        private Object email;
        /**
         * hosId, id and sectId are ints and read 0 when never set. hosId and hosname, like sectId
         * and sectname, are stored separately, so nothing keeps each pair consistent.
         */
        private int hosId;
        private String hosname;
        private int id;
        private Object image;
        /**
         * isShow is an Object, while isreservation and famous are primitive booleans that default
         * to false.
         */
        private Object isShow;
        private boolean isreservation;
        private String name;
        private String position;
        private Object qqid;
        private Object reservationfee;
        private int sectId;
        private String sectname;
        private String specialtyDese;
        private String tag;
        private Object wxid;
        private boolean famous;//名医
        private Object effectiveTime;//有效时长
        private Object csum;
        private Object asum;
        /**
         * usermobile is the only String among the contact fields; qqid, wxid and email are
         * Objects.
         */
        private String usermobile;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public Object getImage() {
            return image;
        }

        public void setImage(Object image) {
            this.image = image;
        }

        public Object getAge() {
            return age;
        }

        public void setAge(Object age) {
            this.age = age;
        }

        public String getPosition() {
            return position;
        }

        public void setPosition(String position) {
            this.position = position;
        }

        public String getHosname() {
            return hosname;
        }

        public void setHosname(String hosname) {
            this.hosname = hosname;
        }

        public String getSectname() {
            return sectname;
        }

        public void setSectname(String sectname) {
            this.sectname = sectname;
        }

        public Object getEmail() {
            return email;
        }

        public void setEmail(Object email) {
            this.email = email;
        }

        public String getSpecialtyDese() {
            return specialtyDese;
        }

        public void setSpecialtyDese(String specialtyDese) {
            this.specialtyDese = specialtyDese;
        }

        public Object getConsultfee() {
            return consultfee;
        }

        public void setConsultfee(Object consultfee) {
            this.consultfee = consultfee;
        }

        public Object getReservationfee() {
            return reservationfee;
        }

        public void setReservationfee(Object reservationfee) {
            this.reservationfee = reservationfee;
        }

        /**
         * This follows the JavaBeans is-prefix rule for boolean getters, which with this field
         * name yields isIsreservation.
         */
        public boolean isIsreservation() {
            return isreservation;
        }

        public void setIsreservation(boolean isreservation) {
            this.isreservation = isreservation;
        }

        public String getTag() {
            return tag;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        public int getHosId() {
            return hosId;
        }

        public void setHosId(int hosId) {
            this.hosId = hosId;
        }

        public int getSectId() {
            return sectId;
        }

        public void setSectId(int sectId) {
            this.sectId = sectId;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public Object getQqid() {
            return qqid;
        }

        public void setQqid(Object qqid) {
            this.qqid = qqid;
        }

        public Object getWxid() {
            return wxid;
        }

        public void setWxid(Object wxid) {
            this.wxid = wxid;
        }

        public Object getIsShow() {
            return isShow;
        }

        public void setIsShow(Object isShow) {
            this.isShow = isShow;
        }

        public boolean isFamous() {
            return famous;
        }

        public void setFamous(boolean famous) {
            this.famous = famous;
        }

        public Object getEffectiveTime() {
            return effectiveTime;
        }

        public void setEffectiveTime(Object effectiveTime) {
            this.effectiveTime = effectiveTime;
        }

        public Object getCsum() {
            return csum;
        }

        public void setCsum(Object csum) {
            this.csum = csum;
        }

        public Object getAsum() {
            return asum;
        }

        public void setAsum(Object asum) {
            this.asum = asum;
        }

        public String getUsermobile() {
            return usermobile;
        }

        public void setUsermobile(String usermobile) {
            this.usermobile = usermobile;
        }
    }
}
