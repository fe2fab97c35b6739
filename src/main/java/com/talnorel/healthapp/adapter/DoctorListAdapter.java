/*
 * Shows doctor info entries in the item_binding layout, copying name, title, hospital, department
 * and the good field into text views, with rows recycled through a holder in the view tag.
 */
package com.talnorel.healthapp.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talnorel.healthapp.R;
import com.talnorel.healthapp.bean.DoctorInfoBean;

import java.util.List;

public class DoctorListAdapter extends BaseAdapter {
    Context mContext;
    /**
     * Kept by reference, so the caller's later changes to this list show up after
     * notifyDataSetChanged.
     */
    List<DoctorInfoBean.DataBean.ListBean> mListBeans;
    public DoctorListAdapter(Context context, List<DoctorInfoBean.DataBean.ListBean> listBeans) {
        mContext = context;
        mListBeans = listBeans;
    }

    @Override
    public int getCount() {
        return mListBeans.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns no item and id 0 for every row; getView indexes mListBeans itself.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DoctorInfoHolder holder;
        if (convertView==null) {
            holder=new DoctorInfoHolder();
            // The layout is fixed here rather than passed in, and is inflated without a parent.
            convertView=View.inflate(mContext,R.layout.item_binding,null);
            holder.name=(TextView)convertView.findViewById(R.id.name);
            holder.position=(TextView)convertView.findViewById(R.id.position);
            holder.hos=(TextView)convertView.findViewById(R.id.hos);
            holder.sect=(TextView)convertView.findViewById(R.id.sect);
            holder.good=(TextView)convertView.findViewById(R.id.good);
            convertView.setTag(holder);
        }else {
            holder= (DoctorInfoHolder) convertView.getTag();
        }
        // All five texts are set on every bind so a recycled row shows none of its previous entry.
        holder.name.setText(mListBeans.get(position).getName());
        holder.position.setText(mListBeans.get(position).getPosition());
        holder.hos.setText(mListBeans.get(position).getHospital());
        holder.sect.setText(mListBeans.get(position).getSect());
        holder.good.setText(mListBeans.get(position).getGood());
        return convertView;
    }
    class DoctorInfoHolder{
        TextView name;
        TextView position;
        TextView hos;
        TextView sect;
        TextView good;

    }
}
