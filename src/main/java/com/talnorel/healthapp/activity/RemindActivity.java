package com.talnorel.healthapp.activity;

//消息提醒，与 XgMessageActivity 是同一个界面
public class RemindActivity extends XgMessageActivity {
}
