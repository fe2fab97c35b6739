/*
 * Shows received push notifications in a RecyclerView, each with a title, content and update time.
 * onCreateViewHolder inflates one row layout, and the holder looks up its three text views once.
 * onBindViewHolder reads the XGNotification at the given position from the list passed to the
 * constructor. That list is kept rather than copied, so the caller must notify the adapter after
 * changing it.
 */
package com.talnorel.healthapp.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talnorel.healthapp.R;
import com.talnorel.healthapp.service.XGNotification;

import java.util.List;

public class XgMessagePushAdapter extends RecyclerView.Adapter<XgMessagePushAdapter.PushMessageHolder> {
    private final Context mContext;
    private final List<XGNotification> mScrollData;

    public XgMessagePushAdapter(Context context, List<XGNotification> scrollData) {
        this.mContext = context;
        this.mScrollData = scrollData;
    }

    @Override
    public PushMessageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent means the layout params of the XML root are not applied to
        // the row.
        return new PushMessageHolder(View.inflate(mContext, R.layout.item_pushmessage, null));
    }

    @Override
    public void onBindViewHolder(PushMessageHolder holder, int position) {
    	holder.mMessage.setText(mScrollData.get(position).getContent());
    	holder.mTitle.setText(mScrollData.get(position).getTitle());
    	holder.time.setText(mScrollData.get(position).getUpdate_time());
    }
    @Override
    public int getItemCount() {
        return mScrollData.size();
    }
    /**
     * Keeps the three text views found once per inflated row, so binding does no lookups.
     */
    class PushMessageHolder extends RecyclerView.ViewHolder {
        private final TextView mTitle;
        private final TextView mMessage;
        private final TextView time;

        public PushMessageHolder(View itemView) {
            super(itemView);
            mTitle = (TextView) itemView.findViewById(R.id.title);
            mMessage = (TextView) itemView.findViewById(R.id.message);
            time = (TextView) itemView.findViewById(R.id.time);
        }
    }
}
