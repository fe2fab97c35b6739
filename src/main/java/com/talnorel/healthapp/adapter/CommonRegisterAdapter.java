/*
 * Fills a RecyclerView with one common_register_item row per entry of doctor_list and sends every
 * row tap to a single CommonItemClick callback. The adapter itself is the click listener for all
 * rows, so a tap carries no row index. Binding only attaches that listener and sets no row
 * content.
 */
package com.talnorel.healthapp.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.talnorel.healthapp.R;

import java.util.List;

public class CommonRegisterAdapter extends RecyclerView.Adapter<CommonHolder> implements View.OnClickListener{//常用医生里面的adapter

    private Context context;

    private List<String> doctor_list;

    public CommonItemClick getCommonItemClick() {
        return commonItemClick;
    }

    public void setCommonItemClick(CommonItemClick commonItemClick) {
        this.commonItemClick = commonItemClick;
    }

    private CommonItemClick commonItemClick;

    public CommonRegisterAdapter(Context context, List<String> doctor_list) {
        this.context = context;
        this.doctor_list = doctor_list;
    }

    @Override
    public CommonHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CommonHolder(View.inflate(context , R.layout.common_register_item , null));
    }

    @Override
    public void onBindViewHolder(CommonHolder holder, int position) {
        holder.view.setOnClickListener(this);
    }

    @Override
    public int getItemCount() {
        return doctor_list.size();
    }

    @Override
    public void onClick(View v) {
        // Taps made before a callback is set are ignored.
        if (commonItemClick != null)
            commonItemClick.itemClick();
    }

    public interface CommonItemClick{
        void itemClick();
    }

}
