/*
 * Shows a doctor's evaluations from one response bean, each row with a masked user account, the
 * comment, its time and a star score. Every call reads through getData().getList() again, so the
 * bean, its data and its list must all be non-null for the whole life of the adapter.
 */
package com.talnorel.healthapp.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talnorel.healthapp.R;
import com.talnorel.healthapp.bean.DoctorEvaluationBean;
import com.hedgehog.ratingbar.RatingBar;

public class DoctorEvaluationAdapter extends BaseAdapter {

    private Context mContext;
    private DoctorEvaluationBean mDoctorEvaluationBean;

    public DoctorEvaluationAdapter(Context context, DoctorEvaluationBean doctorEvaluationBean) {
        this.mContext = context;
        mDoctorEvaluationBean = doctorEvaluationBean;
    }

    @Override
    public int getCount() {
        // The row count is read live from the bean, so replacing its list and calling
        // notifyDataSetChanged changes the rows.
        return mDoctorEvaluationBean.getData().getList().size();
    }

    @Override
    public Object getItem(int position) {
        // Returns no item and id 0 for every row; getView reads the bean by position instead.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        Holder holder;
        if (convertView == null) {
            holder = new Holder();
            convertView = View.inflate(mContext, R.layout.item_doctor_evaluation, null);
            holder.tv_userName = (TextView) convertView.findViewById(R.id.tv_userName);
            holder.tv_userEvaluation = (TextView) convertView.findViewById(R.id.tv_userEvaluation);
            holder.tv_userEvaluationTime = (TextView) convertView.findViewById(R.id.tv_userEvaluationTime);
            holder.rb_evaluation_rating = (RatingBar) convertView.findViewById(R.id.rb_evaluation_rating);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        // Keeps characters 0 to 2 and 7 to 10 of the account with four stars between, so
        // "abcdefghijk" becomes "abc****hijk"; an account shorter than 11 characters makes
        // substring throw.
        String phonenum = mDoctorEvaluationBean.getData().getList().get(position).getUseraccount().substring(0, 3) + "****" +
                mDoctorEvaluationBean.getData().getList().get(position).getUseraccount().substring(7, 11);
        holder.tv_userName.setText(phonenum );
        holder.tv_userEvaluation.setText(mDoctorEvaluationBean.getData().getList().get(position).getPersonalevaluate());
        holder.tv_userEvaluationTime.setText(mDoctorEvaluationBean.getData().getList().get(position).getTime());
        // The score is passed to the rating bar unchanged.
        holder.rb_evaluation_rating.setStar(mDoctorEvaluationBean.getData().getList().get(position).getScore());
        // Called on every bind, so recycled rows get the same setting.
        holder.rb_evaluation_rating.setmClickable(false);

        return convertView;
    }

    class Holder {
        public TextView tv_userName;
        public TextView tv_userEvaluation;
        public TextView tv_userEvaluationTime;
        public RatingBar rb_evaluation_rating;
    }
}
