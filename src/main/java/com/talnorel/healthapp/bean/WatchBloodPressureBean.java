package com.talnorel.healthapp.bean;

/**
 * 手表血压数据；TestDataActivity 只声明了此类型的字段，数据实际由 TestDataAltBean 解析
 */
public class WatchBloodPressureBean {
}
