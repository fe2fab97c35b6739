/*
 * Shows doctors from a list that a Filter can replace, and opens DoctorInfoCallActivity with the
 * tapped doctor's details. getCount and getItem are overridden to read filterDoctorList, so the
 * rows come from whatever list the filter last published rather than from ArrayAdapter's own
 * storage. The doctor's name is taken from the database-backed user when one is present, otherwise
 * from the plain user; lookups that can throw DbException are caught both when binding and when
 * building the intent.
 */
package com.talnorel.healthapp.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnorel.healthapp.R;
import com.talnorel.healthapp.activity.DoctorInfoCallActivity;
import com.talnorel.healthapp.entity.Doctor;
import com.talnorel.healthapp.util.DisplayHelper;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.util.DensityUtil;
import org.xutils.ex.DbException;
import org.xutils.image.ImageOptions;
import org.xutils.x;

public class DoctorAdapter extends ArrayAdapter<Doctor> implements Filterable {
    private int resourceID;
    /**
     * One filter instance is created with the adapter and handed out on every getFilter call.
     */
    private ItemFilter mFilter = new ItemFilter();
    /**
     * Reference to the list given to the constructor, read by the filter as its source.
     */
    private List<Doctor> originDoctorList = null;
    private List<Doctor> filterDoctorList = null;

    public DoctorAdapter(Context context, int textViewResourceID, List<Doctor> objects) {
        super(context, textViewResourceID, objects);
        this.originDoctorList =objects;
        // Both list references start as the same list that is handed to ArrayAdapter. getCount and
        // getItem read the rows from filterDoctorList, which the filter replaces.
        filterDoctorList = objects;
        this.resourceID = textViewResourceID;
    }

    @Override
    public int getCount() {
        // Counting the filtered list rather than ArrayAdapter's storage means ArrayAdapter's add
        // and remove methods change nothing shown until the filter publishes again.
        return filterDoctorList.size();
    }

    @Override
    public Doctor getItem(int position) {
        return filterDoctorList.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        ViewHolder viewHolder;
        // Goes through the overridden getItem, so the doctor comes from filterDoctorList.
        final Doctor doctor = getItem(position);

        if (convertView == null) {
            view = LayoutInflater.from(getContext()).inflate(resourceID, null);
            viewHolder = new ViewHolder();
            viewHolder.iconImg = (ImageView) view.findViewById(R.id.iv_doctor_icon);
            viewHolder.nameText = (TextView) view.findViewById(R.id.name);
            viewHolder.officeText = (TextView) view.findViewById(R.id.sect);
            viewHolder.rankText = (TextView) view.findViewById(R.id.position);
            viewHolder.hospitalText = (TextView) view.findViewById(R.id.hos);
            view.setTag(viewHolder);
        } else {
            view = convertView;
            viewHolder = (ViewHolder) view.getTag();
        }
        // bindImage and the name lookup can fail, for example when getDbUser throws. The catch
        // keeps the rest of the row bound and clears the name, so no recycled value stays.
        try {
            bindImage(viewHolder.iconImg, DisplayHelper.getImg(doctor));
            // The database-backed user is preferred; the plain user is used only when getDbUser
            // returns null.
            if (doctor.getDbUser() != null) {
                viewHolder.nameText.setText(DisplayHelper.handleText(doctor.getDbUser().getName()));
            } else {
                viewHolder.nameText.setText(DisplayHelper.handleText(doctor.getUser().getName()));
            }
        } catch (Exception e) {
            e.printStackTrace();
            viewHolder.nameText.setText("");
        }
        // These three fields are set outside the try, so they are filled even when the image or
        // name step fails.
        viewHolder.officeText.setText(DisplayHelper.handleText(doctor.getSectName()));
        viewHolder.rankText.setText(DisplayHelper.handleText(doctor.getPosition()));
        viewHolder.hospitalText.setText(DisplayHelper.handleText(doctor.getHosName()));

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(getContext(), DoctorInfoCallActivity.class);
                // The numeric id is turned into a String extra by concatenation.
                intent.putExtra("_doctor_id", "" + doctor.getDoctorId());
                try {
                    // If the name lookup throws DbException, the intent is still sent, just
                    // without a "name" extra.
                    intent.putExtra("name", doctor.getDbUser() == null ? DisplayHelper.handleText(doctor.getUser().getName()) : DisplayHelper.handleText(doctor.getDbUser().getName()));
                } catch (DbException e) {
                    e.printStackTrace();
                }
                intent.putExtra("sect", DisplayHelper.handleText(doctor.getSectName()));
                intent.putExtra("position", DisplayHelper.handleText(doctor.getPosition()));
                intent.putExtra("hosNam", DisplayHelper.handleText(doctor.getHosName()));
                intent.putExtra("evaluateMessage", DisplayHelper.handleText(doctor.getTag()));
                intent.putExtra("specialtyDese", DisplayHelper.handleText(doctor.getSpecialtyDese()));
                // Sent only from this adapter; the two other openers of DoctorInfoCallActivity
                // shown here do not set it.
                intent.putExtra("state",true);
                getContext().startActivity(intent);
            }
        });

        // setPadding takes pixels, so this is 10px above and below regardless of screen density,
        // reapplied on every bind.
        view.setPadding(0, 10, 0, 10);
        return view;
    }

    @Override
    public Filter getFilter() {
        return mFilter;
    }

    /**
     * Smaller than the other adapters: a 60dp square with a 30dp radius, half the side, so the
     * photo is round.
     */
    private void bindImage(ImageView img, String imgUrl){
        ImageOptions imageOptions = new ImageOptions.Builder()
                .setSize(DensityUtil.dip2px(60), DensityUtil.dip2px(60))
                .setRadius(DensityUtil.dip2px(30))
                .setCrop(true)
                .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                .setLoadingDrawableId(R.drawable.ic_person).setUseMemCache(true)
                .setFailureDrawableId(R.drawable.ic_person).build();
        x.image().bind(img, imgUrl, imageOptions);
    }

    class ViewHolder {
        ImageView iconImg;
        TextView nameText;
        TextView officeText;
        TextView rankText;
        TextView hospitalText;
    }

    /**
     * Under the Filter contract performFiltering runs on a worker thread and publishResults on the
     * UI thread, so filterDoctorList is only replaced on the UI thread.
     */
    private class ItemFilter extends Filter{
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            String filterString = constraint.toString();
            FilterResults results = new FilterResults();
            List<Doctor> list = originDoctorList;
            int count = list.size();
            final ArrayList<Doctor> nlist = new ArrayList<Doctor>(count);

            results.values = nlist;
            results.count = nlist.size();

            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Swaps filterDoctorList, which getCount and getItem read, and refreshes.
            filterDoctorList = (ArrayList<Doctor>) results.values;
            // Triggers getCount and getView to run again against the newly published list.
            notifyDataSetChanged();
        }
    }
}
