/*
 * Maps one chat consultation row of the xUtils table "chatsesstion": the doctor and patient on
 * each side, the session's start, effective and end times, its chat type, and the last message
 * with its sender and send time. Equality and hashing both reduce to the id column alone, so two
 * rows with the same id count as the same session whatever their other fields hold. Times are raw
 * longs, with no unit or zone attached in this class.
 */
package com.talnorel.healthapp.entity;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

// 聊天会话
@Table(name = "chatsesstion")
public class ChatSession extends BaseEntity {
	@Column(name = "_id", isId = true, autoGen = false)
	private int id;

    // 医生姓名
    @Column(name = "_doctor_name")
    private String doctorName;

    // 医生手机号
    @Column(name = "_doctor_mobile")
    private String doctorMobile;

    // 患者姓名
    @Column(name = "_patient_name")
    private String patientName;

    // 患者手机号
    @Column(name = "_patient_mobile")
    private String patientMobile;

    // 咨询开始时间
    @Column(name = "_start_time")
    private long startTime;

    // 咨询有效时间
    @Column(name = "_effective_time")
    private long effectiveTime;
    
    // 咨询结束时间
    @Column(name = "_end_time")
    private long endTime;

    // 咨询类型[0-充值，1-图文问诊，2-电话问诊，3-快速问诊，4-网上会诊]
    @Column(name = "_chat_type")
    private int     chatType;

    // 医生头像
    @Column(name = "_doctor_image")
    private String  doctorImage;

    // 患者头像
    @Column(name = "_patient_image")
    private String  patientImage;

    // 最近聊天内容
    @Column(name = "_last_message")
    private String  lastMessage;

    // 最近发送者[0-系统，1-患者，2-医生]
    @Column(name = "_last_talker")
    private int     lastTalker;

    // 最近一次发送消息的系统时间
    @Column(name = "_last_time")
    private long    lastTime;

    // 医生id
    @Column(name = "_doctor_id")
    private int     doctorId;


    public int getId() {
        return id;
    }

    /**
     * equals and hashCode depend only on id. Changing it while the object is in a HashSet or is a
     * HashMap key leaves it under the stale hash.
     */
    public void setId(int id) {
        this.id = id;
    }

    public String getDoctorMobile() {
        return doctorMobile;
    }

    public void setDoctorMobile(String doctorMobile) {
        this.doctorMobile = doctorMobile;
    }

    public String getPatientMobile() {
        return patientMobile;
    }

    public void setPatientMobile(String patientMobile) {
        this.patientMobile = patientMobile;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEffectiveTime() {
        return effectiveTime;
    }

    public void setEffectiveTime(long effectiveTime) {
        this.effectiveTime = effectiveTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public int getChatType() {
        return chatType;
    }

    public void setChatType(int chatType) {
        this.chatType = chatType;
    }

    public String getPatientName() {
        return patientName;
    }

    public void setPatientName(String patientName) {
        this.patientName = patientName;
    }

    public String getPatientImage() {
        return patientImage;
    }

    public void setPatientImage(String patientImage) {
        this.patientImage = patientImage;
    }

    public String getDoctorName() {
        return doctorName;
    }

    public void setDoctorName(String doctorName) {
        this.doctorName = doctorName;
    }

    public String getDoctorImage() {
        return doctorImage;
    }

    public void setDoctorImage(String doctorImage) {
        this.doctorImage = doctorImage;
    }

    public String getLastMessage() {
        return lastMessage;
    }

    public void setLastMessage(String lastMessage) {
        this.lastMessage = lastMessage;
    }

    public int getLastTalker() {
        return lastTalker;
    }

    /**
     * Stored as given; 0, 1 and 2 are the listed sender codes, and no check keeps other ints out.
     */
    public void setLastTalker(int lastTalker) {
        this.lastTalker = lastTalker;
    }

    public long getLastTime() {
        return lastTime;
    }

    public void setLastTime(long lastTime) {
        this.lastTime = lastTime;
    }

    public int getDoctorId() {
        return doctorId;
    }

    public void setDoctorId(int doctorId) {
        this.doctorId = doctorId;
    }

    @Override
    public boolean equals(Object o) {
        boolean    equals         = true;
        if (null == o) {
            equals = false;
        } else {
            // Any non-ChatSession argument makes this cast throw ClassCastException rather than
            // return false.
            ChatSession chatSession = (ChatSession) o;
            // The outcome depends on id alone. If the ids differ, the first test inside the
            // parentheses is already true, so the whole condition is true and the mobile and
            // lastTime comparisons are never reached. If the ids match, the outer test is false.
            // Example: ids 5 and 5 are equal even with different lastMessage, ids 5 and 6 are not,
            // and null mobiles cannot cause an exception here.
            if (chatSession.getId() != getId() && (chatSession.getId() != getId() || !chatSession.getDoctorMobile().equals(getDoctorMobile())
                    || !chatSession.getPatientMobile().equals(getPatientMobile()) || chatSession.getLastTime() != getLastTime())) {
                equals = false;
            }
        }
        return equals;
    }

    @Override
    public int hashCode() {
        // Matches equals, which compares only id, so equal sessions share a hash.
        return getId();
    }
}
