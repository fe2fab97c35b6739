/*
 * Parses a raw Alipay result string into its resultStatus, result and memo parts, extracting each
 * one by key when the object is built.
 */
package com.talnorel.healthapp.alipay;

/**
 * 支付宝支付结果：resultStatus={9000};result={...};memo={...}
 */
public class PayResult {
    private String resultStatus;
    private String result;
    private String memo;

    public PayResult(String rawResult) {
        resultStatus = value(rawResult, "resultStatus");
        result = value(rawResult, "result");
        memo = value(rawResult, "memo");
    }

    /**
     * Returns the text between key={ and the next "};". For
     * "resultStatus={9000};result={};memo={}", resultStatus gives 9000. A missing key gives an
     * empty result, and a null raw string throws.
     */
    private static String value(String raw, String key) {
        String prefix = key + "={";
        int start = raw.indexOf(prefix);
        if (start < 0) return "";
        start += prefix.length();
        int end = raw.indexOf("};", start);
        // The last field has no trailing semicolon, so the final closing brace ends it; for
        // memo={} the closing brace sits right at start, so the value is empty.
        if (end < 0) end = raw.lastIndexOf("}");
        // If the only closing brace comes before start, end is less than start and the value is
        // empty instead of a substring exception.
        return end < start ? "" : raw.substring(start, end);
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
