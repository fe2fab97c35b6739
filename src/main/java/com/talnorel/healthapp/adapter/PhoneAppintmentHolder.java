/*
 * Holds the views of one phone appointment row: the item view itself plus its photo, name, site
 * and phone number views. They are looked up once when the holder is built. The fields are public
 * so the adapter's click handler can read the phone number text.
 */
package com.talnorel.healthapp.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnorel.healthapp.R;

class PhoneAppintmentHolder extends RecyclerView.ViewHolder {

    public View view;
    public ImageView photo;
    public TextView name;
    public TextView site;
    public TextView phone_number;

    public PhoneAppintmentHolder(View itemView) {
        super(itemView);
        view = itemView;
        photo = (ImageView) itemView.findViewById(R.id.phone_appointment_photo);
        name = (TextView) itemView.findViewById(R.id.phone_appointment_name);
        site = (TextView) itemView.findViewById(R.id.phone_appointment_site);
        phone_number = (TextView) itemView.findViewById(R.id.phone_number);
    }
}
