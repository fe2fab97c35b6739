/*
 * Holds the views of one booking row: the row itself and the text views with ids booking_form,
 * booking_form_pay, booking_time and booking_form_cancel. Each is found once by id, so binding
 * code can set them without repeated lookups.
 */
package com.talnorel.healthapp.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.talnorel.healthapp.R;

class BookingFormHolder extends RecyclerView.ViewHolder {

    public View view ;
    public TextView booking_form;
    public TextView booking_form_pay;
    public TextView booking_time;

    public TextView booking_form_cancel;

    public BookingFormHolder(View itemView) {
        super(itemView);
        view = itemView;
        booking_form = (TextView) itemView.findViewById(R.id.booking_form);
        booking_form_pay = (TextView) itemView.findViewById(R.id.booking_form_pay);
        booking_time = (TextView) itemView.findViewById(R.id.booking_time);
        booking_form_cancel = (TextView) itemView.findViewById(R.id.booking_form_cancel);
    }
}
