/*
 * Shows a list of strings in a RecyclerView, one appointments_item row per entry, and reports row
 * taps by index to an AppointmentsClick callback. Each bind sets the row text and stores the row's
 * root view in the shared view field. Then click attaches a listener to that stored view, holding
 * the bound position, so these two steps must run in that order.
 */
package com.talnorel.healthapp.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talnorel.healthapp.R;

import java.util.List;

public class AppointmentsAdapter_One extends RecyclerView.Adapter {//预约单里面的科室里面的内容

    private Context                      context;
    private List<String>                 list;
    private View                         view;
    private RecyclerView                 recyclerView;
    private AppointmentsClick            appointmentsClick;

    public AppointmentsClick getAppointmentsClick() {
        return appointmentsClick;
    }

    public void setAppointmentsClick(AppointmentsClick appointmentsClick) {
        this.appointmentsClick = appointmentsClick;
    }

    /**
     * Callback for row taps; amClick receives the adapter position captured when the row was last
     * bound.
     */
    public interface AppointmentsClick{
        void amClick(int position);
    }

    public AppointmentsAdapter_One(Context context, List<String> list) {
        this.list = list;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AppointmentsHolder(View.inflate(context , R.layout.appointments_item , null));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        ((AppointmentsHolder)holder).tv_name.setText(list.get(position));
        view = ((AppointmentsHolder)holder).view;
        // Must follow the assignment above, because click reads the view field instead of taking
        // the view as an argument.
        click(position);
    }

    private void click(final int position) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Called without a null check, so setAppointmentsClick is expected to be called
                // before any row can be tapped.
                appointmentsClick.amClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class AppointmentsHolder extends RecyclerView.ViewHolder{
        private TextView tv_name;
        private View view;

        public AppointmentsHolder(View itemView) {
            super(itemView);
            view = itemView;
            tv_name = (TextView) itemView.findViewById(R.id.appointment_item_text);
        }
    }
}
