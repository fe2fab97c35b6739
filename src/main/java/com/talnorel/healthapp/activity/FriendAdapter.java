/*
 * Abstract RecyclerView adapter that lists friend entries from a caller-owned list, one
 * item_friend_list row each. Subclasses must supply the two-argument onBindViewHolder. The payload
 * version here reaches it through super and then fills the name and phone fields, so these two
 * fields end with this class's values. Row clicks go to a MyItemClickListener with the row
 * position.
 */
package com.talnorel.healthapp.activity;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talnorel.healthapp.R;
import com.talnorel.healthapp.bean.FriendList;

import java.util.List;

abstract class FriendAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<FriendList.DataEntity> mDatasa;
    private Context mContext;
    private LayoutInflater inflater;


    public FriendAdapter(Context context, List<FriendList.DataEntity> datas) {

        mContext = context;
        // Kept by reference: getItemCount and binding read this list, so the caller's later
        // changes show after a notify call.
        mDatasa = datas;
        inflater = LayoutInflater.from(context);


    }

    private MyItemClickListener mItemClickListener;



    public interface MyItemClickListener {
        public void onItemClick(View view, int position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        super.onBindViewHolder(holder, position, payloads);
        String nickname = mDatasa.get(position).getOwnname();
        // A null name shows as blank instead of being passed to setText.
        if (nickname == null) {
            ((MyViewHolder) holder).tv_add_name.setText("");
        } else {
            ((MyViewHolder) holder).tv_add_name.setText(nickname);
        }
        ((MyViewHolder) holder).tv_num_phone.setText(mDatasa.get(position).getOwn());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = inflater.inflate(R.layout.item_friend_list, parent, false);


        return new MyViewHolder(v);
    }

    @Override
    public int getItemCount() {
        return mDatasa.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public TextView tv_add_name, tv_num_phone;

        private MyItemClickListener mListener;


        public MyViewHolder(View itemView) {
            super(itemView);
            tv_add_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_num_phone = (TextView) itemView.findViewById(R.id.tv_num_phone);
            // The listener is copied when the holder is built, so setItemClickListener must be
            // called before rows are created for their clicks to reach it.
            mListener = mItemClickListener;
            itemView.setOnClickListener(this);
        }


        @Override
        public void onClick(View v) {
            // With no listener at creation time, a click does nothing.
            if (mListener != null) {
                mListener.onItemClick(v, getPosition());
            }
        }
    }

    public void setItemClickListener(MyItemClickListener myItemClickListener) {
        this.mItemClickListener = myItemClickListener;
    }
}
