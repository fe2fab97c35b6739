/*
 * Shows the booking form in a vertical RecyclerView backed by a BookingFormAdapter over list.
 */
package com.talnorel.healthapp.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.talnorel.healthapp.R;
import com.talnorel.healthapp.adapter.BookingFormAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 挂号单
 */
public class BookingFormActivity extends BaseActiviity {
    private List<String> list = new ArrayList<>();

    @Override
    int setBaseContentView() {
        return R.layout.activity_booking_form;
    }

    @Override
    String setActivityName() {
        return "挂号单";
    }

    @Override
    void initView() {
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rv_booking_form);
        // The layout is vertical and not reversed, so rows appear top to bottom in list order.
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(new BookingFormAdapter(this, list));
    }

    @Override
    void initData() {

    }
}
