/*
 * Shows Evaluation entries with the evaluator's name, the comment, a star rating from itemone and
 * the creation date, reusing rows through a ViewHolder in the view tag. The current evaluation and
 * rating bar are stored in fields during getView, so those values are shared between calls and
 * hold the last row bound.
 */
package com.talnorel.healthapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.talnorel.healthapp.R;
import com.talnorel.healthapp.entity.Evaluation;
import com.talnorel.healthapp.util.DisplayHelper;
import com.hedgehog.ratingbar.RatingBar;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class EvaluationAdapter extends ArrayAdapter<Evaluation> {
    private int resourceID;
    private Context mContext;
    private TextView evaluate_msg;
    private TextView evaluator;
    private TextView evaluate_time;
    /**
     * Set at the start of each getView and read for the rest of that call.
     */
    private Evaluation evaluation;
    private RatingBar ratingBar;

    public EvaluationAdapter(Context context, int textViewResourceID, List<Evaluation> objects) {
        // The list is handed only to ArrayAdapter; getItem below reads from there.
        super(context, textViewResourceID, objects);
        mContext = context;
        resourceID = textViewResourceID;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        ViewHolder viewHolder;
        evaluation = getItem(position);

        if (convertView == null) {
            view = LayoutInflater.from(mContext).inflate(resourceID, null);
            viewHolder = new ViewHolder();
            viewHolder.evaluator = (TextView) view.findViewById(R.id.tv_evaluator);
            viewHolder.evaluate_msg = (TextView) view.findViewById(R.id.tv_evaluation_msg);
            viewHolder.evaluate_time = (TextView) view.findViewById(R.id.tv_evaluate_time);
            viewHolder.ratingBar = (RatingBar) view.findViewById(R.id.rb_evaluation_rating);
            view.setTag(viewHolder);
        } else {
            view = convertView;
            viewHolder = (ViewHolder) view.getTag();
        }
        try {
            viewHolder.evaluator.setText(DisplayHelper.handleText(evaluation.getNameFrom()));
            viewHolder.evaluate_msg.setText(DisplayHelper.handleText(evaluation.getOther()));
            ratingBar = viewHolder.ratingBar;
            // A null, empty or "null" itemone gives 0 stars; anything else is parsed, so "4.5"
            // gives 4.5 stars, and text that is not a number throws NumberFormatException into the
            // catch below.
            if (evaluation.getItemone() == null || evaluation.getItemone().equals("") || evaluation.getItemone().equals("null")) {
                ratingBar.setStar(0f);
            } else {
                ratingBar.setStar(Float.valueOf(evaluation.getItemone()));
            }
            // -1 marks a missing creation time, and the date text is then left as it is; any other
            // value is read as epoch milliseconds by new Date.
            if (evaluation.getCreateAt() != -1) {
                viewHolder.evaluate_time.setText(new SimpleDateFormat("yyyy-MM-dd").format(new Date(evaluation.getCreateAt())));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This sits outside the try and uses the field set inside it. If the exception happens
        // before that assignment, the previous row's bar is used, or null on the first call.
        ratingBar.setmClickable(false);
        return view;
    }


    private class ViewHolder {
        TextView evaluator;
        TextView evaluate_msg;
        TextView evaluate_time;
        RatingBar ratingBar;
    }
}
