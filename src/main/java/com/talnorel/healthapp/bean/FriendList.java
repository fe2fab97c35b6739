/*
 * Holder for a list under data whose entries each pair a phone number with a name, both kept as
 * strings and exposed through getters only.
 */
package com.talnorel.healthapp.bean;

import java.util.List;

public class FriendList {

    private List<DataEntity> data;

    public List<DataEntity> getData() {
        return data;
    }

    public static class DataEntity {

        /**
         * own : 亲友手机号，ownname : 亲友姓名
         */
        private String own;
        private String ownname;

        public String getOwn() {
            return own;
        }

        public String getOwnname() {
            return ownname;
        }
    }
}
