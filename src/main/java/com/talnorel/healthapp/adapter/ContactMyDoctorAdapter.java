/*
 * Binds each bound-doctor entry to a row showing a round photo, name, title, hospital and
 * department, and opens DoctorInfoCallActivity with that doctor's details when the row is tapped.
 * getView reuses rows through a ViewHolder stored in the view tag, reads the entry from its own
 * reference to the list given to the constructor, and loads the photo through the xUtils image
 * loader.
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
import com.talnorel.healthapp.activity.DoctorInfoCallActivity;
import com.talnorel.healthapp.bean.BinDingDoctorListBean;
import com.talnorel.healthapp.util.DisplayHelper;

import java.util.List;

import org.xutils.common.util.DensityUtil;
import org.xutils.image.ImageOptions;
import org.xutils.x;

public class ContactMyDoctorAdapter extends ArrayAdapter<BinDingDoctorListBean.ListBean> {
    /**
     * Kept separately from ArrayAdapter's copy of the same arguments because getView inflates and
     * indexes with these fields directly.
     */
    private Context context;
    private int resource;
    private List<BinDingDoctorListBean.ListBean> data;


    public ContactMyDoctorAdapter(Context context, int resource, List<BinDingDoctorListBean.ListBean> data) {
        super(context, resource, data);
        this.context = context;
        this.resource = resource;
        this.data = data;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // Inflating with a null parent means the layout's root layout parameters are not
            // applied from the list.
            convertView = LayoutInflater.from(context).inflate(resource, null);
            // The row root is kept so the click listener below can be attached to the whole row.
            viewHolder.mView = convertView;
            viewHolder.image = (ImageView) convertView.findViewById(R.id.iv_doctor_icon);
            viewHolder.txDoctorName = (TextView) convertView.findViewById(R.id.name);
            viewHolder.txPositionName = (TextView) convertView.findViewById(R.id.position);
            viewHolder.txHospitalName = (TextView) convertView.findViewById(R.id.hos);
            viewHolder.txDepartmentName= (TextView) convertView.findViewById(R.id.sect);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The entry comes straight from the list passed in, so changes made to that list outside
        // the adapter show up after the next notifyDataSetChanged.
        final BinDingDoctorListBean.ListBean listBean = data.get(position);
        // A fresh listener is set on every bind because a recycled row must open the entry it now
        // shows, not the one it was first built for.
        viewHolder.mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), DoctorInfoCallActivity.class);
                // The account is passed as is, while the other extras go through
                // DisplayHelper.handleText.
                intent.putExtra("doctorAccount",listBean.getUseraccount());
                intent.putExtra("sect", DisplayHelper.handleText(listBean.getSect()));
                intent.putExtra("name", DisplayHelper.handleText(listBean.getName()));
                intent.putExtra("position", DisplayHelper.handleText(listBean.getPosition()));
                intent.putExtra("hosNam", DisplayHelper.handleText(listBean.getHospital()));
                // String concatenation turns a null tag or specialty into the text "null" before
                // handleText sees it.
                intent.putExtra("evaluateMessage", DisplayHelper.handleText("" + listBean.getTag()));
                intent.putExtra("specialtyDese", DisplayHelper.handleText("" + listBean.getSpecialtydese()));
                getContext().startActivity(intent);
            }
        });

        bindImage(viewHolder.image,listBean.getImage());
        viewHolder.txDoctorName.setText(listBean.getName());
        viewHolder.txPositionName.setText(listBean.getPosition());
        viewHolder.txHospitalName.setText(listBean.getHospital());
        viewHolder.txDepartmentName.setText(listBean.getSect());


        return convertView;
    }

    private final class ViewHolder {
        public ImageView image;
        public TextView txDoctorName;
        public TextView txPositionName;
        public TextView txHospitalName;
        public TextView txDepartmentName;
        public View mView;
    }

    /**
     * Requests a 120dp square cropped to centre with a 60dp corner radius, which is half the side,
     * so the photo is drawn as a circle; doc_pic is shown while loading and on failure, and
     * decoded images may be served from the memory cache.
     */
    private void bindImage(ImageView img, String imgUrl){
        ImageOptions imageOptions = new ImageOptions.Builder()
                .setSize(DensityUtil.dip2px(120), DensityUtil.dip2px(120))
                .setRadius(DensityUtil.dip2px(60))
                .setCrop(true)
                .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                .setLoadingDrawableId(R.drawable.doc_pic).setUseMemCache(true)
                .setFailureDrawableId(R.drawable.doc_pic).build();
        x.image().bind(img, imgUrl, imageOptions);
    }

}
