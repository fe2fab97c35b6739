/*
 * Plain bean for one payment record: what was paid for and how (payto, payfrom, paytype,
 * payinfor), the patient and doctor details shown with it, the fee, and the time the payment
 * started.
 */
package com.talnorel.healthapp.entity;

public class Bill {
    /**
     * payto : (目的地) 0-网络聊天，3-预约挂号
     */
    private int payto;

    /**
     * payfrom : (来源)
     */
    private int payfrom;

    /**
     * paytype : (支付类型) 0-支付宝，1-银行卡，2-代扣
     */
    private int paytype;

    /**
     * payinfor : 支付信息
     */
    private String payinfor;

    /**
     * patientName : 患者姓名
     */
    private String patientName;

    /**
     * patientImage : 患者头像
     */
    private String patientImage;

    /**
     * patientAge : 患者年龄
     */
    private String patientAge;

    /**
     * doctorName : 医生姓名
     */
    private String doctorName;

    /**
     * doctorImage : 医生头像地址
     */
    private String doctorImage;

    /**
     * hosname : 医院名称
     */
    private String hosname;

    /**
     * sectname : 科室名称
     */
    private String sectname;

    /**
     * position : 医生职位
     */
    private String position;

    /**
     * payfee : 费用
     */
    private float payfee;

    /**
     * paytime : 支付发起时间
     */
    private long paytime;

    public int getPayto() {
        return payto;
    }

    /**
     * Stores any int unchecked; only 0 and 3 have a listed meaning for payto, and other values
     * pass through untouched.
     */
    public void setPayto(int payto) {
        this.payto = payto;
    }

    public int getPayfrom() {
        return payfrom;
    }

    public void setPayfrom(int payfrom) {
        this.payfrom = payfrom;
    }

    public int getPaytype() {
        return paytype;
    }

    /**
     * Like payto, this has no range check; 0, 1 and 2 are the listed payment types.
     */
    public void setPaytype(int paytype) {
        this.paytype = paytype;
    }

    public String getPayinfor() {
        return payinfor;
    }

    public void setPayinfor(String payinfor) {
        this.payinfor = payinfor;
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

    public String getPatientAge() {
        return patientAge;
    }

    /**
     * The age is kept as text, not a number, and is returned exactly as it was set, including
     * null.
     */
    public void setPatientAge(String patientAge) {
        this.patientAge = patientAge;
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

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public float getPayfee() {
        return payfee;
    }

    /**
     * payfee is a float, so an amount such as 0.1 is stored as the nearest binary value, not
     * exactly.
     */
    public void setPayfee(float payfee) {
        this.payfee = payfee;
    }

    public long getPaytime() {
        return paytime;
    }

    /**
     * paytime is a raw long; this class attaches no unit or time zone to it.
     */
    public void setPaytime(long paytime) {
        this.paytime = paytime;
    }
}
