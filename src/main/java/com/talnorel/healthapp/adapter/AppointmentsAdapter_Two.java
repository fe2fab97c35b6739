/*
 * Shows a list of strings in a RecyclerView with the appointments_item_two layout; each bind sets
 * one row's text, and rows have no click handling.
 */
package com.talnorel.healthapp.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talnorel.healthapp.R;

import java.util.List;

public class AppointmentsAdapter_Two extends RecyclerView.Adapter {//预约单里面的省市和医院

    private Context context;
    /**
     * Public and read at bind and count time, so changes made through it appear once the adapter
     * is notified.
     */
    public List<String> list;

    public AppointmentsAdapter_Two(Context context, List<String> list_two) {
        list = list_two;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with a null parent, so the row root's layout params are dropped and the
        // RecyclerView supplies default ones.
        return new AppointmentsHolder_Two(View.inflate(context , R.layout.appointments_item_two , null));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((AppointmentsHolder_Two) holder).textView.setText(list.get(position));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class AppointmentsHolder_Two extends RecyclerView.ViewHolder{

        private TextView textView;

        public AppointmentsHolder_Two(View itemView) {
            super(itemView);
            textView = (TextView) itemView.findViewById(R.id.appointment_item_two_text);
        }
    }
}
