/*
 * Holder for payment history entries, each with an amount as text, an int payment type and the
 * payment time as text.
 */
package com.talnorel.healthapp.bean;

import java.util.List;

public class PayRecordBean {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {

        private String amount;
        /**
         * paytype : 3-支付宝，其他-微信
         */
        private int paytype;
        /**
         * fqsj : 支付时间
         */
        private String fqsj;

        public String getAmount() {
            return amount;
        }

        public int getPaytype() {
            return paytype;
        }

        public String getFqsj() {
            return fqsj;
        }
    }
}
