/*
 * Binds Hospital entries to list rows showing the name, a round icon, and the doctor and section
 * counts formatted by DisplayHelper. Rows are reused through a ViewHolder stored in the view's
 * tag. Tapping a row opens OfficeActivity with the hospital's name, description, image, picture
 * and its id as a String extra. Any exception while filling a row is caught and printed, so one
 * bad entry does not stop the list from rendering.
 */
package com.talnorel.healthapp.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnorel.healthapp.R;
import com.talnorel.healthapp.activity.OfficeActivity;
import com.talnorel.healthapp.entity.Hospital;
import com.talnorel.healthapp.util.DisplayHelper;

import java.util.List;

import org.xutils.common.util.DensityUtil;
import org.xutils.image.ImageOptions;
import org.xutils.x;

/**
 * 医院列表适配器
 */
public class HospitalAdapter extends ArrayAdapter<Hospital> {

    private int resourceID;

    /**
     * This is the same list handed to ArrayAdapter, and getView reads rows from it directly.
     */
    private List<Hospital> data=null;


    public HospitalAdapter(Context context, int resource, List<Hospital> objects) {
        super(context, resource, objects);
        resourceID=resource;
        data=objects;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final Hospital hospital=data.get(position);
        View view;
        ViewHolder viewHolder;
        if(convertView==null){
            view= LayoutInflater.from(getContext()).inflate(resourceID,null);
            viewHolder=new ViewHolder();
            viewHolder.iconImg=(ImageView)view.findViewById(R.id.iv_hospital_icon);
            viewHolder.nameText=(TextView)view.findViewById(R.id.tv_hospital_name);
            viewHolder.registerNumText=(TextView)view.findViewById(R.id.tv_register_num);
            viewHolder.tvSectionNum=(TextView)view.findViewById(R.id.tv_sect_num);
            view.setTag(viewHolder);
        }else{
            view=convertView;
            viewHolder=(ViewHolder)view.getTag();
        }
        // The listener is attached on every bind, for new and recycled views alike, so the
        // captured hospital always matches the row being shown.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(getContext(), OfficeActivity.class);
                intent.putExtra("hosName",hospital.getHosName());
                intent.putExtra("hosDesc",hospital.getHosDesc());
                intent.putExtra("hosImg",hospital.getHosImage());
                // The id is appended to an empty string so it travels as a String, and the
                // receiving activity must read it as a string extra.
                intent.putExtra("hosId",hospital.getHosId()+"");
                intent.putExtra("hosPic",hospital.getHospicture());
                getContext().startActivity(intent);
            }
        });

        // If a setter or DisplayHelper throws, the fields after it are not updated, so a recycled
        // row keeps the values from its earlier binding.
        try {
            viewHolder.nameText.setText(hospital.getHosName());
            bindImage(viewHolder.iconImg,hospital.getHosImage());

            viewHolder.registerNumText.setText(DisplayHelper.handleEntityCount(hospital.getDoctorCount()));
            viewHolder.tvSectionNum.setText(DisplayHelper.handleEntityCount(hospital.getSectCount()));
        }catch (Exception e){
            e.printStackTrace();
        }
        return view;
    }

    class ViewHolder{
        ImageView iconImg;
        TextView nameText;
        TextView registerNumText;
        TextView tvSectionNum;
    }


    /**
     * Loads an image into a 50dp square with a corner radius of 25dp, half the side, which makes
     * it a circle. It crops to the center, uses the memory cache and shows ic_person both while
     * loading and on failure.
     */
    private void bindImage(ImageView imageView,String imageUrl){
        ImageOptions imageOptions=new ImageOptions.Builder()
                .setSize(DensityUtil.dip2px(50),DensityUtil.dip2px(50))
                .setRadius(DensityUtil.dip2px(25))

                .setCrop(true)
                .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                .setLoadingDrawableId(R.drawable.ic_person)
                .setUseMemCache(true)
                .setFailureDrawableId(R.drawable.ic_person)
                .build();

        x.image().bind(imageView,imageUrl,imageOptions);
    }

}
