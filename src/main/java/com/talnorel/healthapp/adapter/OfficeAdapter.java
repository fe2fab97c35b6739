/*
 * Shows Sect departments as rows, each with the department name and its doctor count, formatted by
 * DisplayHelper and followed by "人". Rows are reused through a ViewHolder kept in the view's tag.
 * Tapping a row opens DoctorListActivity with the sect's hospital id and its own id, both passed
 * as Strings.
 */
package com.talnorel.healthapp.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.talnorel.healthapp.R;
import com.talnorel.healthapp.activity.DoctorListActivity;
import com.talnorel.healthapp.entity.Sect;
import com.talnorel.healthapp.util.DisplayHelper;

import java.util.List;

/**
 * 科室的适配器
 */
public class OfficeAdapter extends ArrayAdapter<Sect> {

    private int resourceID;

    private List<Sect> data=null;

    public OfficeAdapter(Context context, int resource, List<Sect> objects) {
        super(context, resource, objects);
        resourceID=resource;
        data=objects;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // getItem comes from ArrayAdapter and reads the same list that the constructor stores in
        // data.
        final Sect sect=getItem(position);
        View view;
        ViewHolder viewHolder;
        if(convertView==null){
            view= LayoutInflater.from(getContext()).inflate(resourceID,null);
            viewHolder=new ViewHolder();
            viewHolder.doctorsNo=(TextView)view.findViewById(R.id.tv_doctors_num);
            viewHolder.departmentName=(TextView)view.findViewById(R.id.tv_department_name);
            view.setTag(viewHolder);
        }else{
            view=convertView;
            viewHolder=(ViewHolder)view.getTag();
        }

        // The listener is rebound on every call, so the captured sect matches the current position
        // even in a reused view.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(getContext(), DoctorListActivity.class);
                intent.putExtra("hosId",sect.getHospitalId()+"");
                intent.putExtra("sectId",sect.getId()+"");
                getContext().startActivity(intent);
            }
        });

        // Exceptions here are swallowed, so a failing row keeps whatever text its reused view last
        // showed.
        try{
            viewHolder.departmentName.setText(sect.getSectName());
            viewHolder.doctorsNo.setText(DisplayHelper.handleEntityCount(sect.getDoctorCount())+"人");
        }catch (Exception e){

        }


        return view;
    }

    class ViewHolder{

        TextView departmentName;

        TextView doctorsNo;

        TextView msgPart;
    }
}
