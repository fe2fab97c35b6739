/*
 * Binds Appointment records to list rows and reuses row views through a ViewHolder kept in each
 * row's tag. A row shows the doctor's photo as a round thumbnail, the name, address and formatted
 * time, and a status text chosen from the appointment type. A side bar's look alternates by
 * position. Tapping the row opens FamousActivity with the appointment attached. The delete button
 * removes the record from the database through EntityDao and then from the shared list.
 */
package com.talnorel.healthapp.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnorel.healthapp.R;
import com.talnorel.healthapp.activity.FamousActivity;
import com.talnorel.healthapp.db.EntityDao;
import com.talnorel.healthapp.entity.Appointment;
import com.talnorel.healthapp.util.DisplayHelper;

import java.util.List;

import org.xutils.common.util.DensityUtil;
import org.xutils.ex.DbException;
import org.xutils.image.ImageOptions;
import org.xutils.x;

public class ContactAppointmentAdapter extends ArrayAdapter<Appointment> {
    private Context context;
    private int resource;
    /**
     * The same list passed to ArrayAdapter, so removals here change the adapter's count and items.
     */
    private List<Appointment> data;

    public ContactAppointmentAdapter(Context context, int resource, List<Appointment> data) {
        super(context, resource, data);
        this.context = context;
        this.resource = resource;
        this.data = data;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(resource, null);
            holder.bar = (ImageView) convertView.findViewById(R.id.item_appointment_iv_left);
            holder.image = (ImageView) convertView.findViewById(R.id.item_appointment_iv_image);
            holder.txName = (TextView) convertView.findViewById(R.id.item_appointment_tv_name);
            holder.txTime = (TextView) convertView.findViewById(R.id.item_appointment_tv_time);
            holder.txAddress = (TextView) convertView.findViewById(R.id.item_appointment_tv_address);
            holder.txStatus = (TextView) convertView.findViewById(R.id.item_appointment_tv_status);
            holder.btnDelete = (Button) convertView.findViewById(R.id.item_appointment_btn_delete);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Odd positions get the sc colour and even ones the yellow shape; positions 0, 1 and 2
        // show yellow, sc and yellow.
        if (position % 2 == 1) {
            holder.bar.setImageResource(R.color.sc);
        } else {
            holder.bar.setImageResource(R.drawable.shape_yellow_space);
        }
        final Appointment entity = data.get(position);
        // Starts empty, so a type outside 1 to 6 leaves the status text blank.
        String status = "";
        switch (entity.getType()) {
            case 1:
                status = "等待医生确认";
                break;
            case 2:
                status = "医生已确认";
                break;
            case 3:
                status = "待评价";
                break;
            case 4:
                status = "已评价";
                break;
            case 5:
                status = "医生已拒绝";
                break;
            case 6:
                status = "已取消";
                break;
        }
        bindImage(holder.image, DisplayHelper.getImg(entity.getDoctorImage()));
        holder.txName.setText(entity.getDoctorName());
        holder.txAddress.setText(entity.getAvailableAddress());
        // The pattern puts two spaces between the date part and the 24-hour time part.
        holder.txTime.setText(DateFormat.format("yyyy-MM-dd  HH:mm", entity.getAvailableTime()));
        holder.txStatus.setText(status);
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, FamousActivity.class);
                // The cast needs the Appointment instance to be Parcelable at runtime; otherwise
                // it throws ClassCastException.
                intent.putExtra("appointment", (Parcelable) entity);
                context.startActivity(intent);
            }
        });
        holder.btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the entry again at tap time, using the position captured when the row was
                // bound.
                Appointment entity = data.get(position);
                // Removed from the list and redrawn only after the database delete; a failed delete
                // keeps the row.
                try {
                    EntityDao.getInstance().deleteEntity(entity);
                    data.remove(entity);
                    notifyDataSetChanged();
                } catch (DbException e) {
                    // The DbException is only printed, and the user gets no message.
                    e.printStackTrace();
                }
            }
        });

        return convertView;
    }

    /**
     * Requests a 120 by 120 dp centre-cropped image with a 60 dp corner radius, half the side, so
     * the thumbnail is drawn as a circle. ic_person shows while loading and on failure, and loaded
     * images go into the memory cache.
     */
    private void bindImage(ImageView imageView, String imageUrl) {
        ImageOptions imageOptions = new ImageOptions.Builder()
                .setSize(DensityUtil.dip2px(120), DensityUtil.dip2px(120))
                .setRadius(DensityUtil.dip2px(60))
                .setCrop(true)
                .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                .setLoadingDrawableId(R.drawable.ic_person)
                .setUseMemCache(true)
                .setFailureDrawableId(R.drawable.ic_person)
                .build();
        x.image().bind(imageView, imageUrl, imageOptions);
    }

    /**
     * Row view cache stored in the row's tag and fetched again when a row is reused.
     */
    private final class ViewHolder {
        public ImageView bar;
        public ImageView image;
        public TextView txName;
        public TextView txTime;
        public TextView txAddress;
        public TextView txStatus;
        public Button btnDelete;
    }
}
