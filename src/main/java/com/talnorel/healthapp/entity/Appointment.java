/*
 * Maps one appointment row of the xUtils table "appointment" and lets the same object travel
 * between Android components as a Parcelable, while BaseEntity also makes it Serializable.
 * Persistence reads the annotated fields. Parcel transfer goes through writeToParcel on the
 * sending side and CREATOR.createFromParcel on the receiving side, and both must handle the fields
 * in the same order. Identity in collections rests on the four fields that equals and hashCode
 * share: appointId, availableTime, doctorId and patientId.
 */
package com.talnorel.healthapp.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * The key column appointId has autoGen=false, so the database does not assign it; the value set on
 * the object is the one stored.
 */
@Table(name = "appointment")
public class Appointment extends BaseEntity implements Parcelable {
    /**
     * appointId : 表id
     */
    @Column(name="appointId",isId=true,autoGen=false)
    private int appointId;
    /**
     * information : 患者主诉
     */
    @Column(name="information")
    private String information;
    /**
     * type : 0-预约挂号，1-电话门诊，2-文字门诊,3-快速问诊，4-网上会诊
     */
    @Column(name="type")
    private int type;
    /**
     * reply:会诊报道信息
    */
    @Column(name="reply")
    private String reply;
    /**
     * availableAddress : 预约地址
     */
    @Column(name="availableAddress")
    private String availableAddress;
    /**
     * availableTime : 预约开始时间
     */
    @Column(name="availableTime")
    private long availableTime;
    /**
     * availableTimeEnd : 预约结束时间
     */
    @Column(name="availableTimeEnd")
    private long availableTimeEnd;
    /**
     * patientId : 患者用户号
     */
    @Column(name="patientId")
    private int patientId;
    /**
     * patientname : 患者姓名
     */
    @Column(name="patientname")
    private String patientname;
    /**
     * patientimage : 患者头像地址
     */
    @Column(name="patientimage")
    private String patientimage;
    /**
     * doctorId : 医生用户号
     */
    @Column(name="doctorId")
    private int doctorId;
    /**
     * doctorName : 医生姓名
     */
    @Column(name="_doctor_name")
    private String doctorName;
    /**
     * doctorImage : 医生头像地址
     */
    @Column(name="_doctor_image")
    private String doctorImage;
    /**
     * 患者手机号
     */
    @Column(name="_patient_mobile")
    private String patientMobile;
    /**
     * 网络问诊费用
     */
    @Column(name="chatFee")
    private float chatFee;
    /**
     * 病例图片[{“src”：”图片地址（域名+路径+图片名）”，”imgDese”：”图片描述”，”time”：格式为yyyy/MM/dd或yyyy/MM/dd HH:mm:ss>]
     */
    @Column(name="_medical_records")
    private String medicalRecords;
    public int getAppointId() {
        return appointId;
    }
    public void setAppointId(int appointId) {
        this.appointId = appointId;
    }
    public String getInformation() {
        return information;
    }
    public void setInformation(String information) {
        this.information = information;
    }
    public int getType() {
        return type;
    }
    public void setType(int type) {
        this.type = type;
    }
    public String getAvailableAddress() {
        return availableAddress;
    }
    public void setAvailableAddress(String availableAddress) {
        this.availableAddress = availableAddress;
    }
    public long getAvailableTime() {
        return availableTime;
    }
    /**
     * availableTime takes part in equals and hashCode, as do appointId, doctorId and patientId.
     * Changing any of them while the object is in a HashSet or is a HashMap key leaves it filed
     * under the old hash, and it can no longer be found there.
     */
    public void setAvailableTime(long availableTime) {
        this.availableTime = availableTime;
    }
    public int getPatientId() {
        return patientId;
    }
    public void setPatientId(int patientId) {
        this.patientId = patientId;
    }
    public int getDoctorId() {
        return doctorId;
    }
    public void setDoctorId(int doctorId) {
        this.doctorId = doctorId;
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
    public String getPatientMobile() {
        return patientMobile;
    }
    public void setPatientMobile(String patientMobile) {
        this.patientMobile = patientMobile;
    }
    public String getMedicalRecords() {
        return medicalRecords;
    }
    public void setMedicalRecords(String medicalRecords) {
        this.medicalRecords = medicalRecords;
    }
    public long getAvailableTimeEnd() {
        return availableTimeEnd;
    }
    public void setAvailableTimeEnd(long availableTimeEnd) {
        this.availableTimeEnd = availableTimeEnd;
    }
    public String getPatientname() {
        return patientname;
    }
    public void setPatientname(String patientname) {
        this.patientname = patientname;
    }
    public String getPatientimage() {
        return patientimage;
    }
    public void setPatientimage(String patientimage) {
        this.patientimage = patientimage;
    }
    public float getChatFee() {
        return chatFee;
    }
    public void setChatFee(float chatFee) {
        this.chatFee = chatFee;
    }
    public String getReply() {
        return reply;
    }
    public void setReply(String reply) {
        this.reply = reply;
    }

    /**
     * Returns true for the same instance, or for another Appointment (including a subclass, via
     * instanceof) whose appointId, availableTime, doctorId and patientId all match; every other
     * field is ignored. Example: two objects with appointId 7, the same availableTime, doctorId 3
     * and patientId 9 are equal even if only one has reply set or their chatFee differs. Null or
     * any non-Appointment gives false.
     */
    @Override
    public boolean equals(Object o) {
        boolean equals = false;
        if (o!=null&&o instanceof Appointment){
            Appointment appointment = (Appointment) o;
            if (appointment == this)
                equals = true; 
            else if (appointment.getAppointId() == appointId&&appointment.getAvailableTime()==availableTime&&appointment.getDoctorId()==doctorId&&appointment.getPatientId()==patientId)
                equals = true;
        }
        return equals;
    }

    /**
     * Hashes exactly the four fields that equals compares, so equal appointments always get equal
     * hash codes. A field added to or removed from equals must be changed here too.
     */
    @Override
    public int hashCode() {
        return Objects.hash(appointId, availableTime, doctorId, patientId);
    }

    /**
     * 0 means the parcel holds no special objects such as file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes all sixteen fields in a fixed order, and createFromParcel reads them back one by one.
     * A Parcel carries no field names, so adding, removing or reordering a write without the
     * matching read shifts every later value. reply is written last here although it is declared
     * fourth.
     */
    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(appointId);
        parcel.writeString(information);
        parcel.writeInt(type);
        parcel.writeString(availableAddress);
        parcel.writeLong(availableTime);
        parcel.writeLong(availableTimeEnd);
        parcel.writeInt(patientId);
        parcel.writeString(patientname);
        parcel.writeString(patientimage);
        parcel.writeInt(doctorId);
        parcel.writeString(doctorName);
        parcel.writeString(doctorImage);
        parcel.writeString(patientMobile);
        parcel.writeFloat(chatFee);
        parcel.writeString(medicalRecords);
        parcel.writeString(reply);
    }

    /**
     * Static accessor that returns the shared CREATOR instance below.
     */
    public static Parcelable.Creator<Appointment> getCREATOR(){
        return CREATOR;
    }

    /**
     * When it unparcels an Appointment, Android finds this object through a public static field
     * that must be named CREATOR, so the field name cannot change.
     */
    public static final Parcelable.Creator<Appointment> CREATOR = new Parcelable.Creator<Appointment>() {
        @Override
        public Appointment createFromParcel(Parcel parcel) {
            // Builds the object through the no-argument constructor and the setters. Each read
            // must match the type of its write: readInt for writeInt, readLong for writeLong, and
            // readFloat for the float chatFee.
            Appointment appointment = new Appointment();
            appointment.setAppointId(parcel.readInt());
            appointment.setInformation(parcel.readString());
            appointment.setType(parcel.readInt());
            appointment.setAvailableAddress(parcel.readString());
            appointment.setAvailableTime(parcel.readLong());
            appointment.setAvailableTimeEnd(parcel.readLong());
            appointment.setPatientId(parcel.readInt());
            appointment.setPatientname(parcel.readString());
            appointment.setPatientimage(parcel.readString());
            appointment.setDoctorId(parcel.readInt());
            appointment.setDoctorName(parcel.readString());
            appointment.setDoctorImage(parcel.readString());
            appointment.setPatientMobile(parcel.readString());
            appointment.setChatFee(parcel.readFloat());
            appointment.setMedicalRecords(parcel.readString());
            // Read last to mirror writeToParcel, where reply is the final value written.
            appointment.setReply(parcel.readString());
            return appointment;
        }

        // Returns an array of nulls of the given size, as Parcelable.Creator requires.
        @Override
        public Appointment[] newArray(int size) {
            return new Appointment[size];
        }
    };
}
