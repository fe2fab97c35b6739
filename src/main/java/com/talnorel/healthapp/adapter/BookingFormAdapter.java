/*
 * RecyclerView adapter with one row per string in the given list, each inflated from
 * activity_booking_form_item and held by a BookingFormHolder. onBindViewHolder sets nothing, so
 * every row shows the layout as inflated.
 */
package com.talnorel.healthapp.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.talnorel.healthapp.R;

import java.util.List;

/**
 * 挂号单列表的adapter，行由 BookingFormHolder 持有
 */
public class BookingFormAdapter extends RecyclerView.Adapter<BookingFormHolder> {

    private Context context;
    /**
     * Kept by reference, so rows the caller adds show up once the adapter is notified.
     */
    private List<String> list;

    public BookingFormAdapter(Context context, List<String> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public BookingFormHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with a null parent, so the layout parameters of the row's root are not resolved
        // against the RecyclerView.
        return new BookingFormHolder(View.inflate(context, R.layout.activity_booking_form_item, null));
    }

    @Override
    public void onBindViewHolder(BookingFormHolder holder, int position) {

    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
