/*
 * Prepares text and image addresses for display. It blanks out null or placeholder text, prints
 * whole floats without a decimal point, and turns bare image file names into full addresses on the
 * file server.
 */
package com.talnorel.healthapp.util;

import com.talnorel.healthapp.entity.Doctor;
import com.talnorel.healthapp.entity.User;

/**
 * 显示用的文字、数字和图片地址的整理
 */
public class DisplayHelper {
    private static final String FILE_SERVER = "http://www.health-app.example:10000/";

    /**
     * 空值或占位值显示为空
     */
    public static String handleText(String text) {
        // The ValueHelper placeholder and the literal string "null" are both shown as empty.
        if (text == null || text.equals(ValueHelper.DEFAULT_STRING) || text.equals("null")) {
            return "";
        }
        return text;
    }

    /**
     * 人数、费用：整数不带小数点
     */
    public static String handleEntityCount(float count) {
        // Casting to long tests whether the value is whole: 12.0 gives "12", while 12.5 stays
        // "12.5".
        if (count == (long) count) {
            return String.valueOf((long) count);
        }
        return String.valueOf(count);
    }

    /**
     * 医生头像：优先用本地库里的用户信息
     */
    public static String getImg(Doctor doctor) {
        String image = null;
        try {
            User user = doctor.getDbUser();
            if (user != null) {
                image = user.getImage();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Falls back to the doctor's own user when the local row is missing, has no image, or the
        // lookup throws.
        if (image == null) {
            image = doctor.getUser().getImage();
        }
        return getImg(image);
    }

    /**
     * 只有文件名的图片补上文件服务器地址
     */
    public static String getImg(String image) {
        String text = handleText(image);
        if (text.isEmpty() || text.startsWith("http://") || text.startsWith("https://")) {
            return text;
        }
        // A leading slash is dropped so the joined address has a single slash between the parts;
        // "/a.png" and "a.png" give the same result.
        return FILE_SERVER + (text.startsWith("/") ? text.substring(1) : text);
    }
}
