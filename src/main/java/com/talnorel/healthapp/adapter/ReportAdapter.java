/*
 * Shows rows from a two-dimensional String array, one inner array per row. Each value is matched
 * by index to the view ids in mIds. When hasImage is set, the first id names an ImageView that
 * xUtils loads from the row's first value, and every other id names a TextView. Each inner array
 * must hold at least mIds.length entries.
 */
package com.talnorel.healthapp.adapter;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import org.xutils.x;

public class ReportAdapter extends ArrayAdapter{

    private Context mContext;
    private int mResource;
    private String[][] mData;
    private int[] mIds;
    private boolean hasImage;

    public ReportAdapter(@NonNull Context context, @LayoutRes int resource, String[][] data, int[] ids,boolean hasImage) {
        super(context, resource, data);
        mContext = context;
        mResource = resource;
        mData = data;
        mIds=ids;
        this.hasImage=hasImage;
    }


    @NonNull
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        String[] data = mData[position];

        if(convertView==null){
            convertView= LayoutInflater.from(mContext).inflate(mResource,null);
        }

        // For example, with ids {image, t1, t2}, hasImage set and a row {"url", "a", "b"}, the
        // image loads from "url", t1 shows "a" and t2 shows "b".
        for (int i=0;i<mIds.length;i++){
            if(i==0&&hasImage){
                ImageView ivImage=(ImageView)convertView.findViewById(mIds[i]);
                x.image().bind(ivImage,data[i]);
            }else{
                TextView tv=(TextView)convertView.findViewById(mIds[i]);
                tv.setText(data[i]);
            }
        }
        // Clears any click listener, so a reused row never carries one.
        convertView.setOnClickListener(null);
        return convertView;

    }
}
