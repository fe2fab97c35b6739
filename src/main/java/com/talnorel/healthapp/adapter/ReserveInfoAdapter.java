/*
 * Lists Reservation entries, each row showing an availability time range and an address. Every
 * getView call inflates a new row from resourceId rather than reusing convertView. The item id is
 * simply the position.
 */
package com.talnorel.healthapp.adapter;

import android.content.Context;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talnorel.healthapp.R;
import com.talnorel.healthapp.entity.Reservation;

import java.util.List;

public class ReserveInfoAdapter extends BaseAdapter {

    private Context context;
    private int resourceId;
    private List<Reservation> data;

    public ReserveInfoAdapter(Context context,int resource,List<Reservation> objects) {
        this.context=context;

        data=objects;
        resourceId=resource;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view= LayoutInflater.from(context).inflate(resourceId,null);
        Reservation entity=data.get(position);
        if(view!=null){
            TextView tvTime=(TextView)view.findViewById(R.id.tv_reserve_time);
            TextView tvPlace=(TextView)view.findViewById(R.id.tv_reserve_place);
            // Both ends of the range are formatted as a two-digit year, month, day and 24-hour
            // time, then joined with "-----".
            tvTime.setText(DateFormat.format("yy-MM-dd HH:mm",entity.getAvailableTime())+"-----"
                            +DateFormat.format("yy-MM-dd HH:mm",entity.getAvailableTimeEnd()));
            tvPlace.setText(entity.getAvailableAddress());
        }

        return view;
    }

    class ViewHolder{
        //时间
        TextView time;
        //地点
        TextView place;
    }
}
