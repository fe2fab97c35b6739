/*
 * Holds the views of one doctor row: the row itself for click handling, the photo image, and the
 * name, hospital, office and position text views. Each is found once by id when the holder is
 * built.
 */
package com.talnorel.healthapp.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnorel.healthapp.R;

class CommonHolder extends RecyclerView.ViewHolder {//常用医生里面

    public View view;
    public ImageView photo;
    public TextView name;
    public TextView hospital;
    public TextView office;
    public TextView position;

    public CommonHolder(View itemView) {
        super(itemView);
        view = itemView;
        photo = (ImageView) itemView.findViewById(R.id.common_doctor_photo);
        name = (TextView) itemView.findViewById(R.id.common_doctor_name);
        hospital = (TextView) itemView.findViewById(R.id.common_doctor_hospital);
        office = (TextView) itemView.findViewById(R.id.common_doctor_office);
        position = (TextView) itemView.findViewById(R.id.common_doctor_position);
    }
}
