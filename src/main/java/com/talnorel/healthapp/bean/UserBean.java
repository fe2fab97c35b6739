/*
 * Holder for a reply made of a message string and a list of user records, each with id, name,
 * image, an int vip flag and a token.
 */
package com.talnorel.healthapp.bean;

import java.util.List;

public class UserBean {

    private String message;
    private List<DataBean> data;

    public String getMessage() {
        return message;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private int id;
        private String name;
        private String image;
        /**
         * An int, not a boolean; OpenVipAvtivity sets the matching User.vip to 1 after a
         * successful payment.
         */
        private int vip;
        /**
         * token : 融云连接令牌
         */
        private String token;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getImage() {
            return image;
        }

        public int getVip() {
            return vip;
        }

        public String getToken() {
            return token;
        }
    }
}
