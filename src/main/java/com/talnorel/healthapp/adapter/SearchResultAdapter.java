/*
 * Shows doctor and hospital search results in one list, choosing a row layout for each item by its
 * runtime class. getItemViewType maps each element to one of two types. getView then inflates or
 * reuses a row of that type, fills it from the entity and attaches a click listener that opens a
 * detail screen using values read from the same element. The constructor copies the given list's
 * references into its own list, so later changes to the caller's list are not seen; changes must
 * go to data and be followed by notifyDataSetChanged.
 */
package com.talnorel.healthapp.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnorel.healthapp.R;
import com.talnorel.healthapp.activity.DoctorActivity;
import com.talnorel.healthapp.activity.OfficeActivity;
import com.talnorel.healthapp.entity.Doctor;
import com.talnorel.healthapp.entity.Hospital;
import com.talnorel.healthapp.util.DisplayHelper;

import java.util.ArrayList;
import java.util.List;

import org.xutils.x;

public class SearchResultAdapter extends BaseAdapter {

    /**
     * Holds Doctor and Hospital objects in display order. It is public, so outside code may edit
     * it directly, and must then call notifyDataSetChanged.
     */
    public List<Object> data = new ArrayList();//数据
    private Context context;//上下文
    /**
     * The two constants double as view-type ids, so they must stay within 0 to getViewTypeCount()
     * - 1.
     */
    private static final int TYPE_DOCTOR = 0;//医生
    private static final int TYPE_HOSPITAL = 1;//医院

    public SearchResultAdapter(Context context, List<Object> list) {
        this.context = context;
        this.data.addAll(list);
    }

    @Override
    public int getItemViewType(int position) {
        // An element of any class other than Doctor or Hospital keeps this default type.
        int type = TYPE_DOCTOR;
        if (data.get(position) instanceof Doctor) {
            type = TYPE_DOCTOR;
        } else if (data.get(position) instanceof Hospital) {
            type = TYPE_HOSPITAL;
        }
        return type;
    }

    @Override
    public int getViewTypeCount() {
        // Must equal the number of type constants so the list keeps one recycle pool per type; a
        // recycled row handed to getView then always comes from the same layout as the requested
        // type.
        return 2;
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
        // The position doubles as the id, so ids shift whenever data changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Computed once and captured as final by the click listener below, so a click opens the
        // screen that matches this row's layout.
        final int type = getItemViewType(position);
        ViewHolder1 viewHolder1 = null;
        ViewHolder2 viewHolder2 = null;
        if (convertView == null) {
            viewHolder1 = new ViewHolder1();
            viewHolder2 = new ViewHolder2();
            switch (type) {
                case TYPE_DOCTOR:
                    convertView = LayoutInflater.from(context).inflate(R.layout.item_doctor, null);
                    viewHolder1 = new ViewHolder1();
                    viewHolder1.iconImg = (ImageView) convertView.findViewById(R.id.iv_doctor_icon);
                    viewHolder1.nameText = (TextView) convertView.findViewById(R.id.tv_doctor_name);
                    viewHolder1.officeText = (TextView) convertView.findViewById(R.id.tv_doctor_office);
                    viewHolder1.rankText = (TextView) convertView.findViewById(R.id.tv_doctor_rank);
                    viewHolder1.hospitalText = (TextView) convertView.findViewById(R.id.tv_doctor_hospital_name);
                    viewHolder1.askNumText = (TextView) convertView.findViewById(R.id.tv_ask_num);
                    viewHolder1.dateNumText = (TextView) convertView.findViewById(R.id.tv_date_num);
                    // The holder is stored under a resource-id key, and the reuse branch reads it
                    // back with the same key, so each type's two branches must use matching tag
                    // ids.
                    convertView.setTag(R.id.tag_first, viewHolder1);
                    break;
                case TYPE_HOSPITAL:
                    convertView = LayoutInflater.from(context).inflate(R.layout.item_hospital, null);
                    viewHolder2 = new ViewHolder2();
                    viewHolder2.iconImg = (ImageView) convertView.findViewById(R.id.iv_hospital_icon);
                    viewHolder2.nameText = (TextView) convertView.findViewById(R.id.tv_hospital_name);
                    viewHolder2.registerNumText = (TextView) convertView.findViewById(R.id.tv_register_num);
                    viewHolder2.tvSectionNum = (TextView) convertView.findViewById(R.id.tv_sect_num);
                    convertView.setTag(R.id.tag_second, viewHolder2);
                    break;
            }

        } else {
            switch (type) {
                case TYPE_DOCTOR:
                    // A recycled row of this type was built by the doctor branch, so its tag_first
                    // holder is present, while viewHolder2 stays null and is not touched.
                    viewHolder1 = (ViewHolder1) convertView.getTag(R.id.tag_first);
                    break;
                case TYPE_HOSPITAL:
                    viewHolder2 = (ViewHolder2) convertView.getTag(R.id.tag_second);
                    break;
            }
        }
        Object object = data.get(position);
        switch (type) {
            case TYPE_DOCTOR: {
                Doctor doctor = (Doctor) object;
                // The name comes from the dbUser record when present and otherwise from the user
                // record. An exception in this block is printed, and the office, rank and hospital
                // fields below are still filled.
                try {
                    x.image().bind(viewHolder1.iconImg, DisplayHelper.getImg(doctor));
                    if (doctor.getDbUser() != null){
                        viewHolder1.nameText.setText(DisplayHelper.handleText(doctor.getDbUser().getName()));
                    } else {
                        viewHolder1.nameText.setText(DisplayHelper.handleText(doctor.getUser().getName()));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                viewHolder1.officeText.setText(DisplayHelper.handleText(doctor.getSectName()));
                viewHolder1.rankText.setText(DisplayHelper.handleText(doctor.getPosition()));
                viewHolder1.hospitalText.setText(DisplayHelper.handleText(doctor.getHosName()));
                // Ask and appointment counts are shown as the fixed text "0".
                viewHolder1.askNumText.setText("0");
                viewHolder1.dateNumText.setText("0");
            }
            break;
            case TYPE_HOSPITAL: {
                Hospital hospital = (Hospital) object;
                // All hospital fields sit inside one try, so an exception leaves the remaining
                // fields of this row unset.
                try {
                    viewHolder2.nameText.setText(hospital.getHosName());
                    x.image().bind(viewHolder2.iconImg,hospital.getHosImage());
                    viewHolder2.registerNumText.setText(DisplayHelper.
                            handleEntityCount(hospital.getDoctorCount()));
                    viewHolder2.tvSectionNum.setText(DisplayHelper.
                            handleEntityCount(hospital.getSectCount()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // The listener is set again on every bind, replacing the one from the row's earlier
        // position, and on a click it reads the element again from data at the captured position.
        if (convertView != null) {
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (type == TYPE_DOCTOR) {
                        Doctor doctor = (Doctor) data.get(position);
                        Intent intent = new Intent(context, DoctorActivity.class);
                        // DoctorActivity receives only the doctor id, under the key "_doctor_id".
                        intent.putExtra("_doctor_id", doctor.getDoctorId());
                        context.startActivity(intent);
                    } else if (type == TYPE_HOSPITAL) {
                        // 点击医院条目跳转到医院详情界面
                        Hospital hospital = (Hospital) data.get(position);
                        Intent intent = new Intent(context, OfficeActivity.class);
                        // OfficeActivity receives the name, description, image and id as extras;
                        // the id becomes a String by concatenation, so an id of 12 arrives as
                        // "12".
                        intent.putExtra("hosName", hospital.getHosName());
                        intent.putExtra("hosDesc", hospital.getHosDesc());
                        intent.putExtra("hosImg",hospital.getHosImage());
                        intent.putExtra("hosId",hospital.getHosId() + "");
                        context.startActivity(intent);
                    }

                }
            });
        }
        return convertView;
    }

    /**
     * Holder for doctor rows, kept in the row's tag so the view lookups run only when a row is
     * first inflated.
     */
    class ViewHolder1 {
        ImageView iconImg;
        TextView nameText;
        TextView officeText;
        TextView rankText;
        TextView hospitalText;
        TextView askNumText, dateNumText;
    }

    /**
     * Holder for hospital rows, stored under tag_second.
     */
    class ViewHolder2 {
        ImageView iconImg;
        TextView nameText;
        TextView registerNumText;
        TextView tvSectionNum;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }
}
