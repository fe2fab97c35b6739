/*
 * Hospital department record that xUtils maps to the sect table, with one getter and setter per
 * column and an equals that matches on department id within a hospital.
 */
package com.talnorel.healthapp.entity;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * 科室实体类
 */
@Table(name = "sect")
public class Sect extends BaseEntity{
    /**
     * Primary key with autoGen false, so the id must be assigned before the row is saved; the
     * database does not generate it.
     */
    @Column(name = "sectId",isId = true,autoGen = false)
    private int id;
    @Column(name = "sectname")
    private String sectName;
    @Column(name = "sectdesc")
    private String sectDesc;
    @Column(name = "sectqq")
    private String sectQQ;
    @Column(name = "isvalid")
    private boolean isValid;
    /**
     * Owning hospital's id, stored in the hospital_sectId column.
     */
    @Column(name = "hospital_sectId")
    private int hospitalId;
    @Column(name = "doctorcount")
    private int doctorCount;
    @Column(name = "mark")
    private int mark;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getSectName() {
        return sectName;
    }

    public void setSectName(String sectName) {
        this.sectName = sectName;
    }

    public String getSectDesc() {
        return sectDesc;
    }

    public void setSectDesc(String sectDesc) {
        this.sectDesc = sectDesc;
    }

    public String getSectQQ() {
        return sectQQ;
    }

    public void setSectQQ(String sectQQ) {
        this.sectQQ = sectQQ;
    }

    public boolean getIsValid() {
        return isValid;
    }

    public void setIsValid(boolean isValid) {
        this.isValid = isValid;
    }

    public int getHospitalId() {
        return hospitalId;
    }

    public void setHospitalId(int hospitalId) {
        this.hospitalId = hospitalId;
    }

    public int getDoctorCount() {
        return doctorCount;
    }

    public void setDoctorCount(int doctorCount) {
        this.doctorCount = doctorCount;
    }

    public int getMark() {
        return mark;
    }

    public void setMark(int mark) {
        this.mark = mark;
    }

    @Override
    public boolean equals(Object obj) {
        Sect sect;
        boolean result = false;
        if (obj != null) {
            sect = (Sect) obj;
            // True only when the argument's hospital id is not -1 and both its hospital id and
            // department id match this one. For example, (hospital 3, id 7) equals (3, 7), but an
            // argument with hospital -1 never matches, even against another -1.
            result = ((sect.getHospitalId() != -1) &&
                sect.getHospitalId() == this.hospitalId &&
                sect.getId() == this.id);
        }
        return result;
    }
}
