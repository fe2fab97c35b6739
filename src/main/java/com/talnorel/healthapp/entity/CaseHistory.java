package com.talnorel.healthapp.entity;

import java.io.Serializable;
import java.util.Objects;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * 就诊历史
 */
 @Table(name = "casehistory")
public class CaseHistory extends BaseEntity implements Serializable
{
    /**
     * Primary key "_id", supplied by the caller because autoGen is false.
     */
    @Column(name = "_id", isId = true, autoGen = false)
    private int ID;
    @Column(name = "userid")
    private int userId;
    @Column(name = "roleid")
    private int roleId;
    /**
     * A visitDate of -1 marks a missing visit time. Both equals and isFull treat -1 as not valid.
     */
    @Column(name = "visitdate")
    private long visitDate; // 就诊日期
    @Column(name = "image")
    private String image; //病例图片
    @Column(name = "other")
    private String other; //备注
    @Column(name = "doctornote")
    private String doctorNote; //医生备注
    @Column(name = "illname")
    private String illName; //疾病名称
    @Column(name = "symptom")
    private String symptom; //症状
    @Column(name = "sectname")
    private String sectName;
    @Column(name = "hosname")
    private String hosName;

    /**
     * 当前病历所属的用户
     */
    private Role role = new Role();

    /**
     * @return the ID
     */
    public int getID()
    {
        return ID;
    }

    /**
     * @param userId the userId to set
     */
    public void setUserId(int userId)
    {
        this.userId = userId;
    }

    /**
     * @return the userId
     */
    public int getUserId()
    {
        return userId;
    }

    /**
     * @param ID the ID to set
     */
    public void setID(int ID)
    {
        this.ID = ID;
    }

    /**
     * @return the roleId
     */
    public int getRoleId()
    {
        return roleId;
    }

    /**
     * @param roleId the roleId to set
     */
    public void setRoleId(int roleId)
    {
        this.roleId = roleId;
    }

    /**
     * @return the visitDate
     */
    public long getVisitDate()
    {
        return visitDate;
    }

    /**
     * @param visitDate the visitDate to set
     */
    public void setVisitDate(long visitDate)
    {
        this.visitDate = visitDate;
    }

    /**
     * @return the image
     */
    public String getImage()
    {
        return image;
    }

    /**
     * @param image the image to set
     */
    public void setImage(String image)
    {
        this.image = image;
    }

    /**
     * @return the other
     */
    public String getOther()
    {
        return other;
    }

    /**
     * @param other the other to set
     */
    public void setOther(String other)
    {
        this.other = other;
    }

    /**
     * @return the doctorNote
     */
    public String getDoctorNote()
    {
        return doctorNote;
    }

    /**
     * @param doctorNote the doctorNote to set
     */
    public void setDoctorNote(String doctorNote)
    {
        this.doctorNote = doctorNote;
    }

    /**
     * @return the illName
     */
    public String getIllName()
    {
        return illName;
    }

    /**
     * @param illName the illName to set
     */
    public void setIllName(String illName)
    {
        this.illName = illName;
    }

    /**
     * @return the symptom
     */
    public String getSymptom()
    {
        return symptom;
    }

    /**
     * @param symptom the symptom to set
     */
    public void setSymptom(String symptom)
    {
        this.symptom = symptom;
    }

    /**
     * @return the sectName
     */
    public String getSectName()
    {
        return sectName;
    }

    /**
     * @param sectName the sectName to set
     */
    public void setSectName(String sectName)
    {
        this.sectName = sectName;
    }

    /**
     * @return the hosName
     */
    public String getHosName()
    {
        return hosName;
    }

    /**
     * @param hosName the hosName to set
     */
    public void setHosName(String hosName)
    {
        this.hosName = hosName;
    }

    /**
     * @return the role
     */
    public Role getRole()
    {
        return role;
    }

    /**
     * 重写equals操作，两个病历数据相同表示其visitDate、roleId、ID和userId都相同
     * @see java.lang.Object#equals(java.lang.Object)
     */
    @Override
    public boolean equals(Object o)
    {
        // Two records are equal only when visitDate, roleId, ID and userId all match. If the other
        // record's visitDate is -1, the result is false even when every field matches, so such a
        // record never equals anything, not even itself.
        boolean equals = false;
        if (null != o) {
            // The argument is cast without a type check.
            CaseHistory history = (CaseHistory) o;
            long visitDate = history.getVisitDate();
            if ((visitDate != -1 && visitDate == this.visitDate) && (history.getRoleId() == this.roleId) && (history.getID() == this.ID) && (history.getUserId() == this.userId)) {
                equals = true;
            }
        }

        return equals;
    }

    @Override
    public int hashCode()
    {
        return Objects.hash(visitDate, roleId, ID, userId);
    }

    /**
     * 当前对象是否是完整的，角色标识、就诊时间有效且用户名不为null
     */
    public boolean isFull()
    {
        // A record is complete when its Role has a roleId other than -1, visitDate is not -1, and
        // the Role has a user name. The check reads the held Role object, not the roleId column.
        return getRole().getRoleId() != -1 && visitDate != -1 && null != getRole().getUserName();
    }
}
