/*
 * Holder for a watch's phone settings under obj: the SIM number, an int profile state and a list
 * of SOS contacts. Unlike the other beans here, SosNumbersBean has setters for name, number and
 * dial flag, so entries can be built or edited in code. Its seqid has only a getter.
 */
package com.talnorel.healthapp.bean;

import java.util.List;

public class WatchUserPhoneNumberBean {

    private ObjBean obj;

    public ObjBean getObj() {
        return obj;
    }

    public static class ObjBean {

        private String sim_phone;
        /**
         * profile : 手表状态，2-开启，1-关闭
         */
        private int profile;
        private List<SosNumbersBean> sos_numbers;

        public String getSim_phone() {
            return sim_phone;
        }

        public int getProfile() {
            return profile;
        }

        public List<SosNumbersBean> getSos_numbers() {
            return sos_numbers;
        }

        public static class SosNumbersBean {

            private String name;
            private String num;
            private boolean dial_flag;
            /**
             * seqid has no setter, so an entry built in code keeps the default 0.
             */
            private int seqid;

            public void setName(String name) {
                this.name = name;
            }

            public String getNum() {
                return num;
            }

            public void setNum(String num) {
                this.num = num;
            }

            public void setDial_flag(boolean dial_flag) {
                this.dial_flag = dial_flag;
            }

            public int getSeqid() {
                return seqid;
            }
        }
    }
}
