/*
 * Lists family members held by a MapBean, one row each, showing the member's name twice, the last
 * space-separated word of the address and the step count. Each row's Holder is kept in the row's
 * tag, so recycled rows skip the view lookups. Tapping a row's locus area passes that member's
 * IMEI to the ShowLocus callback. setShowLocus must be called before any tap, because onClick
 * calls the callback without a null check. Every call reads the bean's list again, so rows follow
 * its current contents.
 */
package com.talnorel.healthapp.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talnorel.healthapp.R;
import com.talnorel.healthapp.bean.MapBean;

public class FamilyStepAdapter extends BaseAdapter {

    public ShowLocus getShowLocus() {
        return mShowLocus;
    }

    public void setShowLocus(ShowLocus showLocus) {
        mShowLocus = showLocus;
    }

    /**
     * Receiver for locus taps; it stays null until setShowLocus is called.
     */
    private ShowLocus mShowLocus;
    private Context mContext;
    private MapBean mMapBean;

    public FamilyStepAdapter(Context context,MapBean mapBean) {
        mContext = context;
        mMapBean = mapBean;
    }

    @Override
    public int getCount() {
        // The row count is the size of the bean's list, so both the bean and its list must be
        // non-null.
        return mMapBean.getList().size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Holder holder;
        if(convertView == null){
            holder = new Holder();
            convertView = View.inflate(mContext, R.layout.item_map_family_step,null);

            holder.iv_name = (TextView)convertView.findViewById(R.id.iv_name);
            holder.name = (TextView)convertView.findViewById(R.id.name);
            holder.location = (TextView)convertView.findViewById(R.id.location);
            holder.step = (TextView)convertView.findViewById(R.id.step);
            holder.locus=(LinearLayout)convertView.findViewById(R.id.step_locus);

            convertView.setTag(holder);
        }else{
            holder = (Holder)convertView.getTag();
        }

        holder.iv_name.setText(mMapBean.getList().get(position).getName());
        holder.name.setText(mMapBean.getList().get(position).getName());
        // Splits the address on single spaces. The loop below keeps only the last piece: "A B C"
        // gives "C", an address with no spaces is kept whole, and an empty address gives an empty
        // string.
        String[] addressParts = mMapBean.getList().get(position).getAddress().split(" ");

        String lastPart = "";
        for (int i=0; i<addressParts.length; i++) {
            if(i==addressParts.length-1)lastPart = addressParts[i];
        }
        holder.location.setText("位置: " + lastPart);

        holder.step.setText(mMapBean.getList().get(position).getStep() + " 步");
        // The listener is set again on every bind, so a recycled row reports the IMEI of its
        // current position.
        holder.locus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mShowLocus.show(mMapBean.getList().get(position).getImei());
            }
        });
        return convertView;
    }

    class Holder{
        TextView iv_name,name,location,step;
        LinearLayout locus;
    }

    public interface ShowLocus{
        void show(String imei);
    }
}
