/*
 * Maps one hospital row of the xUtils table "hospital", keyed by a hosId that the object supplies,
 * with name, description, level, location, pym, image links, and doctor and section counts. Each
 * field is a column with a plain getter and setter, and the counts and mark are ints stored as
 * given. Equality and hashing both rest on hosName and hosId together, so renaming a hospital
 * changes its identity as much as changing its id.
 */
package com.talnorel.healthapp.entity;

import java.util.Objects;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

// 医院
@Table(name = "hospital")
public class Hospital extends BaseEntity 
{
    /**
     * 医院ID
     */
    @Column(name = "hosId",isId = true,autoGen = false)
    private int hosId;
    
    /**
     * 是否有效
     */
    @Column(name = "isvalid")
    private boolean isValid;
    
    /**
     * 医院名称
     */
    @Column(name = "hosname")
    private String hosName;

    /**
     * 医院描述
     */
    @Column(name = "hosdesc")
    private String hosDesc;
    
    /**
     * 医院级别
     */
    @Column(name = "hoslevel")
    private String hosLevel;
    
    /**
     * 国家
     */
    @Column(name = "nation")
    private String nation;
    
    /**
     * 省
     */
    @Column(name = "province")
    private String province;
    
    /**
     * 城市
     */
    @Column(name = "city")
    private String city;
    
    /**
     * 拼音码
     */
    @Column(name = "pym")
    private String pym;

    /**
     * 医院图标链接
     */
    @Column(name = "hosimage")
    private String hosImage;
    
    /**
     * 医生人数
     */
    @Column(name = "doctorcount")
    private int doctorCount;

    /**
     * 医院图片
     */
    @Column(name = "hospicture")
    private String hospicture;

    @Column(name = "mark")
    private int mark;

    @Column(name = "sectCount")
    private int sectCount;

    public int getSectCount() {
        return sectCount;
    }

    public void setSectCount(int sectCount) {
        this.sectCount = sectCount;
    }

    public int getHosId() {
        return hosId;
    }

    public void setHosId(int hosId) {
        this.hosId = hosId;
    }

    public boolean getIsValid() {
        return isValid;
    }

    public void setIsValid(boolean isValid) {
        this.isValid = isValid;
    }

    public String getHosName() {
        return hosName;
    }

    /**
     * hosName feeds both equals and hashCode. Changing it while the object is in a HashSet or is a
     * HashMap key leaves it under the stale hash.
     */
    public void setHosName(String hosName) {
        this.hosName = hosName;
    }

    public String getHosDesc() {
        return hosDesc;
    }

    public void setHosDesc(String hosDesc) {
        this.hosDesc = hosDesc;
    }

    public String getHosLevel() {
        return hosLevel;
    }

    public void setHosLevel(String hosLevel) {
        this.hosLevel = hosLevel;
    }

    public String getNation() {
        return nation;
    }

    public void setNation(String nation) {
        this.nation = nation;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getPym() {
        return pym;
    }

    public void setPym(String pym) {
        this.pym = pym;
    }

    public String getHosImage() {
        return hosImage;
    }

    public void setHosImage(String hosImage) {
        this.hosImage = hosImage;
    }

    public int getDoctorCount() {
        return doctorCount;
    }

    public void setDoctorCount(int doctorCount) {
        this.doctorCount = doctorCount;
    }

    public String getHospicture() {
        return hospicture;
    }

    public void setHospicture(String hospicture) {
        this.hospicture = hospicture;
    }

   public int getMark() {
        return mark;
    }

    public void setMark(int mark) {
        this.mark = mark;
    }
    /**
     * 重写equals操作，两个医院数据相同表示其 hosName 和 hosId 相同
     * @see java.lang.Object#equals(java.lang.Object)
     */
    @Override
    public boolean equals(Object o)
    {
        boolean equals = false;
        if (null != o) {
            // Any non-Hospital argument makes this cast throw ClassCastException rather than
            // return false.
            Hospital hos = (Hospital) o;
            // Only the argument's name is null-checked: a null name there gives false even when
            // hosId matches, so two hospitals with null names are not equal. A null name on this
            // side against a non-null one on the argument also gives false. Example: "A" with
            // hosId 3 against "A" with hosId 3 is true, and against "A" with hosId 4 is false.
            if ((null != hos.getHosName() && hos.getHosName().equals(hosName)) && (hos.getHosId() == hosId)) {
                equals = true;
            }
        }

        return equals;
    }

    @Override
    public int hashCode()
    {
        // Objects.hash accepts a null hosName, so this does not throw, and it hashes the same pair
        // that equals compares.
        return Objects.hash(hosName, hosId);
    }
}
