/*
 * Presents a fixed count of five rows of phone_appointment_item. Binding attaches only a click
 * listener, so what each row shows comes from the layout itself. A tap starts ACTION_CALL with the
 * row's phone number text after trimming it and removing hyphens, so "12-34-56" becomes
 * "tel:123456". ACTION_CALL dials directly and requires the CALL_PHONE permission.
 */
package com.talnorel.healthapp.adapter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.talnorel.healthapp.R;

public class PhoneAppointmentAdapter extends RecyclerView.Adapter<PhoneAppintmentHolder> {

    private Activity activity;

    public PhoneAppointmentAdapter(Activity context) {
        activity = context;
    }

    @Override
    public PhoneAppintmentHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PhoneAppintmentHolder(View.inflate(activity, R.layout.phone_appointment_item, null));
    }

    @Override
    public void onBindViewHolder(final PhoneAppintmentHolder holder, int position) {
        holder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_CALL);
                String number = holder.phone_number.getText().toString().trim().replace("-","");
                intent.setData(Uri.parse("tel:" + number));
                activity.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // The row count is five whatever data exists.
        return 5;
    }

}
