/*
 * Shows hospitals for phone reservation from a two-dimensional string array, one inner array per
 * row. getView reuses rows through a holder and fills each one from fixed column positions: 0 is
 * the image source loaded by xUtils, 1 the hospital name, 2 the introduction and 3 the phone
 * number.
 */
package com.talnorel.healthapp.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnorel.healthapp.R;

import org.xutils.x;

public class TelReservationAdapter extends ArrayAdapter {

    private Context mContext;
    private int mResource;
    private String[][] mData;

    public TelReservationAdapter(Context context, int resource, String[][] data) {
        // The array is also given to ArrayAdapter, so getCount returns the number of inner arrays.
        super(context, resource, data);
        mContext = context;
        mResource = resource;
        mData = data;
    }

    @Override
    public int getCount() {
        return super.getCount();
    }

    @NonNull
    @Override
    public View getView(int position,View convertview, ViewGroup parent){
        View mView;
        ViewHolder mViewHolder;
        if (convertview == null){
            // The layout passed to the constructor must contain the four ids looked up below.
            mView = LayoutInflater.from(mContext).inflate(mResource,null);
            mViewHolder = new ViewHolder();

            mViewHolder.ivImage = (ImageView) mView.findViewById(R.id.tel_reservation_img);
            mViewHolder.tvHosName = (TextView) mView.findViewById(R.id.tel_reservation_hos_name);
            mViewHolder.tvIntroduction = (TextView) mView.findViewById(R.id.tel_reservation_introduction);
            mViewHolder.tvTelPhone = (TextView) mView.findViewById(R.id.tel_reservation_phone);
            mView.setTag(mViewHolder);
        }else{
            mView = convertview;
            mViewHolder = (ViewHolder) mView.getTag();
        }

        // Each inner array needs at least four entries, or the indexing below throws
        // ArrayIndexOutOfBoundsException.
        String[] mStrings = mData[position];

        x.image().bind(mViewHolder.ivImage,mStrings[0]);

        mViewHolder.tvHosName.setText(mStrings[1]);
        mViewHolder.tvIntroduction.setText(mStrings[2]);
        mViewHolder.tvTelPhone.setText(mStrings[3]);

        return mView;
    }

    private class ViewHolder{

        ImageView ivImage;
        TextView tvHosName;
        TextView tvIntroduction;
        TextView tvTelPhone;

    }
}
