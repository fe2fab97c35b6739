/*
 * Holds one payment: time, type, description, amount, and payer and receiver IDs. It has setters
 * only and no database mapping.
 */
package com.talnorel.healthapp.entity;

/**
 * 支付记录，由 PayRecordSON 互转（JSON 键带 pay 前缀），不保存在本地
 */
public class PayRecord {
    private int id;
    /**
     * 支付时间
     */
    private long time;
    /**
     * 支付类型
     */
    private int type;
    /**
     * 支付信息
     */
    private String info;
    /**
     * 金额
     */
    private double fee;
    /**
     * 付款方ID、收款方ID
     */
    private int payFrom;
    /**
     * payTo pairs with payFrom and holds the ID of the side receiving the fee.
     */
    private int payTo;

    public void setId(int id) {
        this.id = id;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public void setFee(double fee) {
        this.fee = fee;
    }

    public void setPayFrom(int payFrom) {
        this.payFrom = payFrom;
    }

    public void setPayTo(int payTo) {
        this.payTo = payTo;
    }
}
