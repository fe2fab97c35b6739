/*
 * Blocking HTTP helper that sends a request with an optional Cookie header and returns the whole
 * body as a UTF-8 string. Both public methods go through request. Network errors surface as
 * IOException, while HTTP error statuses return the error body instead of throwing.
 */
package com.talnorel.healthapp.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 带手表服务器(爱亲瓜)cookie的同步请求，须在子线程里调用
 */
public class HttpUrlWhitCookie {
    private static final String DEVICE_URL = "http://api.aiqiangua.com:8888/api/device/";

    /**
     * 取设备信息(SIM卡号、情景模式、紧急号码)
     */
    public static String doGet(String cookie, String imei) throws IOException {
        // The device address is the base path followed by the IMEI exactly as passed.
        return request("GET", DEVICE_URL + imei, cookie);
    }

    public static String postDownloadJson(String url, String cookie) throws IOException {
        return request("POST", url, cookie);
    }

    private static String request(String method, String url, String cookie) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setRequestMethod(method);
            // Connecting and reading each fail with an exception after 10 seconds.
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            if (cookie != null) {
                conn.setRequestProperty("Cookie", cookie);
            }
            // 出错时服务器的回复里有 error_code / error_desc，同样交给调用者
            InputStream in = conn.getResponseCode() >= 400 ? conn.getErrorStream() : conn.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // getErrorStream can be null, for example when an error reply has no body; in that
            // case an empty string is returned.
            if (in != null) {
                byte[] buffer = new byte[1024];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                }
                in.close();
            }
            return out.toString("UTF-8");
        } finally {
            // Runs in finally, so the connection is closed even when reading throws.
            conn.disconnect();
        }
    }
}
