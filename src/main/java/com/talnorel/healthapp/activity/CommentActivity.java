package com.talnorel.healthapp.activity;

//咨询界面的“评价”，与 EvaluationActivity 是同一个界面
public class CommentActivity extends EvaluationActivity {
}
