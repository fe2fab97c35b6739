/*
 * Holder for a list of entries that each give one image address as a string.
 */
package com.talnorel.healthapp.bean;

import java.util.List;

public class ViewPagerBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String image;

        public String getImage() {
            return image;
        }
    }
}
