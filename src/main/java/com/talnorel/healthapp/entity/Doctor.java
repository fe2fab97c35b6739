/*
 * Maps one doctor row of the xUtils table "doctor", keyed by a doctorId that the object supplies,
 * with hospital and department ids and names, fees, position, descriptions and flags. Besides the
 * columns, it holds User, Hospital and Sect objects that are created empty with every Doctor and
 * carry no @Column annotation; nothing here fills them from userId, hosId or sectId. getDbUser
 * looks the user up through EntityDao by userId instead. equals and hashCode both use doctorId,
 * userId, hosId and sectId.
 */
package com.talnorel.healthapp.entity;

import com.talnorel.healthapp.db.EntityDao;

import java.util.List;
import java.util.Objects;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;
import org.xutils.ex.DbException;

// 医生
@Table(name = "doctor")
public class Doctor extends BaseEntity {
	/**
	* 医生ID
	*/
	@Column(name = "doctorid", isId = true, autoGen = false)
	private int doctorId;
	/**
	* 用户ID
	*/
	@Column(name = "userid")
	private int userId;
	@Column(name = "bossId")
	private int bossId;
	/**
	* 助理ID
	*/
	@Column(name = "assistantId")
	private int assistantId;
	/**
	* 预约费用
	*/
	@Column(name = "reservationfee")
	private float reservationfee;
	/**
	* 医院ID
	*/
	@Column(name = "hosId")
    private int hosId;

    /**
     * hosName, like sectName, is its own column; no method here reads it from the hospital object
     * or copies it there.
     */
    @Column(name = "hosName")
    private String hosName;

	/**
	* 科室ID
	*/
	@Column(name = "sectId")
    private int sectId;

    @Column(name = "sectName")
    private String sectName;

	/**
	* 人员职位
	*/
	@Column(name = "position")
	private String position;
	/**
	* 擅长的疾病
	*/
	@Column(name = "specialtyDese")
	private String specialtyDese;
	/**
	* 咨询费用
	*/
	@Column(name = "consultfee")
	private float consultfee;
	/**
	* 是否有效
	*/
	@Column(name = "isvalid")
	private boolean isValid;
	/**
	* 业务能力标签
	*/
	@Column(name = "tag")
	private String tag;
	/**
	* 业务能力介绍
	*/
	@Column(name = "mark")
	private String mark;
	/**
	* 是否名医
	*/
	@Column(name = "famous")
	private boolean famous;

	/**
	 * The only column given a starting value, so a new Doctor accepts reservations (true) while
	 * isValid and famous start as false.
	 */
	@Column(name = "isreservation")
	private boolean isreservation = true;

    public String getHosName() {
        return hosName;
    }

    public void setHosName(String hosName) {
        this.hosName = hosName;
    }

    public String getSectName() {
        return sectName;
    }

    public void setSectName(String sectName) {
        this.sectName = sectName;
    }

    public boolean getIsreservation() {
		return isreservation;
	}
	public void setIsreservation(boolean isreservation) {
		this.isreservation = isreservation;
	}
	/**
	 * A boxed Long, so it starts as null and getEffectiveTime can return null; unboxing that into
	 * a long throws NullPointerException.
	 */
	@Column(name = "effectiveTime")
	private Long effectiveTime;

	/**
	 * 根据获取到的用户ID产生的用户对象
	 */
	private User user = new User();

	/**
	 * 所属医院的实体对象
	 */
	private Hospital hospital = new Hospital();

	/**
	 * 所属科室的实体对象
	 */
	private Sect sect = new Sect();

	public int getDoctorId() {
		return doctorId;
	}

	public void setDoctorId(int doctorId) {
		this.doctorId = doctorId;
	}

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userid) {
		this.userId = userid;
	}

	public int getBossId() {
		return bossId;
	}

	public void setBossId(int bossid) {
		this.bossId = bossid;
	}

	public int getAssistantId() {
		return assistantId;
	}

	public void setAssistantId(int assistantId) {
		this.assistantId = assistantId;
	}

	public float getReservationfee() {
		return reservationfee;
	}

	public void setReservationfee(float reservationfee) {
		this.reservationfee = reservationfee;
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

	public String getPosition() {
		return position;
	}

	public void setPosition(String position) {
		this.position = position;
	}

	public String getSpecialtyDese() {
		return specialtyDese;
	}

	public void setSpecialtyDese(String specialtyDese) {
		this.specialtyDese = specialtyDese;
	}

	public float getConsultfee() {
		return consultfee;
	}

	public void setConsultfee(float consultfee) {
		this.consultfee = consultfee;
	}

	public boolean getIsValid() {
		return isValid;
	}

	public void setIsValid(boolean isValid) {
		this.isValid = isValid;
	}

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public String getMark() {
		return mark;
	}

	public void setMark(String mark) {
		this.mark = mark;
	}

	public boolean getFamous() {
		return famous;
	}

	public void setFamous(boolean famous) {
		this.famous = famous;
	}

	/**
	 * @return the effectiveTime
	 */
	public Long getEffectiveTime() {
		return effectiveTime;
	}

	/**
	 * @param effectiveTime the effectiveTime to set
	 */
	public void setEffectiveTime(Long effectiveTime) {
		this.effectiveTime = effectiveTime;
	}

	/**
	 * @return the user
	 */
	public User getUser() {
		// Returns the User created with this Doctor. No method here reassigns or fills it, so it
		// does not follow userId; use getDbUser for the stored user.
		return user;
	}

	/**
	 * @return the hospital
	 */
	public Hospital getHospital() {
		return hospital;
	}

	/**
	 * @return the sect
	 */
	public Sect getSect() {
		return sect;
	}

    /**
     * 根据userId从数据库查询对应的User实体，查不到时返回null
     * @throws DbException
     */
    public User getDbUser() throws DbException{
        // Uses the shared EntityDao instance and filters User rows on column userid = userId
        // passed as text; for userId 42 the condition is userid = "42". The cast to List<User> is
        // unchecked. Any DbException from the query propagates to the caller.
        EntityDao dao = EntityDao.getInstance();

        @SuppressWarnings("unchecked")
        List<User> users = (List<User>) dao.findByTag(User.class, "userid", "=",userId+"");

        // Returns null for a null or empty result; when several rows match, only the first is
        // returned.
        return (null == users || users.size() == 0) ? null : users.get(0);
    }

    /**
     * 重写equals操作，两个Doctor数据相同表示其 doctorId、userId、hosId、sectId相同
     * @see java.lang.Object#equals(java.lang.Object)
     */
    @Override
    public boolean equals(Object o) {
        boolean equals = false;
        
        if (o instanceof Doctor) {
            Doctor target = (Doctor) o;
            // If the argument's doctorId is -1, the result is false at once, so two doctors that
            // both have doctorId -1 are never equal; otherwise all four ids must match. Example:
            // doctorId 12, userId 30, hosId 2 and sectId 5 on both gives true, while the same
            // values with sectId 6 on one side give false. Null fails instanceof and gives false.
            if((target.getDoctorId() != -1 && target.getDoctorId() == this.doctorId) &&
               (target.getUserId() == this.userId) &&
               (target.getHosId() == this.hosId) &&
               (target.getSectId() == this.sectId)){
                equals = true;
            }
        }
        
        return equals;
    }

    @Override
    public int hashCode() {
        // Uses the same four ids as equals, so equal doctors share a hash.
        return Objects.hash(doctorId, userId, hosId, sectId);
    }

}
