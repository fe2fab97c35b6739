/*
 * Lists saved chat sessions with a doctor photo, name, last message, time and a status word, and
 * tints the left bar by row parity: odd positions use the colour sc and even ones the yellow
 * shape, so position 3 gets sc and position 0 the shape. Tapping a row opens ConsultationActivity
 * for that session, and the delete button removes the session from the shown list and then from
 * the database through EntityDao. Rows are recycled through a ViewHolder in the view tag.
 */
package com.talnorel.healthapp.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnorel.healthapp.R;
import com.talnorel.healthapp.activity.ConsultationActivity;
import com.talnorel.healthapp.db.EntityDao;
import com.talnorel.healthapp.entity.ChatSession;

import java.util.List;

import org.xutils.common.util.DensityUtil;
import org.xutils.ex.DbException;
import org.xutils.image.ImageOptions;
import org.xutils.x;

public class ContactRecordAdapter extends ArrayAdapter<ChatSession> {
    private Context context;
    private int resource;
    /**
     * Same list object that is handed to ArrayAdapter; the delete handler removes from it
     * directly.
     */
    private List<ChatSession> data;


    public ContactRecordAdapter(Context context, int resource, List<ChatSession> data) {
        super(context, resource, data);
        this.context = context;
        this.resource = resource;
        this.data = data;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(resource, null);
            // The left-hand bar whose image is swapped by row parity on each bind.
            viewHolder.bar = (ImageView) convertView.findViewById(R.id.item_records_iv_left);
            viewHolder.image = (ImageView) convertView.findViewById(R.id.item_records_iv_image);
            viewHolder.txDoctorName = (TextView) convertView.findViewById(R.id.item_records_tv_name);
            viewHolder.txMessage = (TextView) convertView.findViewById(R.id.item_records_tv_message);
            viewHolder.txDay = (TextView) convertView.findViewById(R.id.item_records_tv_day);
            viewHolder.txTime = (TextView) convertView.findViewById(R.id.item_records_tv_time);
            viewHolder.txStatus = (TextView) convertView.findViewById(R.id.item_records_tv_status);
            viewHolder.btnDelete = (Button) convertView.findViewById(R.id.item_records_btn_delete);

            // The day text is hidden once when the row is built; it is still filled in on each
            // bind.
            viewHolder.txDay.setVisibility(View.GONE);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        //set bar
        if (position % 2 ==1)
            viewHolder.bar.setImageResource(R.color.sc);
        else
            viewHolder.bar.setImageResource(R.drawable.shape_yellow_space);

        //set data item record
        final ChatSession chatSession = data.get(position);
        bindImage(viewHolder.image, chatSession.getDoctorImage());

        viewHolder.txDoctorName.setText(chatSession.getDoctorName());
        // A last message equal to the text "null" is shown as an empty hint; the message is set as
        // a hint, not as text.
        viewHolder.txMessage.setHint(chatSession.getLastMessage().equals("null")?"":chatSession.getLastMessage());
        // The formatted value has exactly one space, between the date and the time, so date[0] is
        // the yyyy-MM-dd part and date[1] the HH:mm:ss part.
        String[] date = DateFormat.format("yyyy-MM-dd HH:mm:ss", chatSession.getLastTime()).toString().split(" ");
        viewHolder.txDay.setText(date[0]);
        viewHolder.txTime.setText(date[1]);
        // The chat type is looked up by position again rather than taken from chatSession; both
        // name the same entry.
        viewHolder.txStatus.setText(getStatus(data.get(position).getChatType()));

        //set Listener
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ConsultationActivity.class);
                intent.putExtra("_doctor", chatSession.getDoctorName());
                intent.putExtra("_user_to", chatSession.getDoctorMobile());
                // The session id lets ConsultationActivity reopen this stored session; the
                // doctor's mobile is passed as the target user.
                intent.putExtra("_session_id", chatSession.getId());
                intent.putExtra("status", chatSession.getChatType());
                intent.putExtra("doctorId", chatSession.getDoctorId());
                context.startActivity(intent);
            }
        });

        viewHolder.btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The list is changed and refreshed before the database delete, and a DbException
                // is only printed, so the list change is not undone when the delete fails.
                data.remove(chatSession);
                notifyDataSetChanged();
                try {
                    EntityDao.getInstance().deleteEntity(chatSession);
                } catch (DbException e) {
                    e.printStackTrace();
                }
            }
        });
        return convertView;
    }

    private final class ViewHolder {
        public ImageView bar;
        public ImageView image;
        public TextView txDoctorName;
        public TextView txMessage;
        public TextView txDay;
        public TextView txTime;
        public TextView txStatus;
        public Button btnDelete;
    }

    /**
     * Status 1 gives 咨询中 (in consultation); 0 and every other value give 结束 (ended).
     */
    private String getStatus(int status){
        String statusText;
        switch (status) {
            case 0:
                statusText = "结束";
                break;
            case 1:
                statusText = "咨询中";
                break;
            default:
                statusText = "结束";
                break;
        }
        return statusText;
    }

    /**
     * Same 120dp round photo as the doctor list, with ic_person as the loading and failure image.
     */
    private void bindImage(ImageView img, String imgUrl){
        ImageOptions imageOptions = new ImageOptions.Builder()
                .setSize(DensityUtil.dip2px(120), DensityUtil.dip2px(120))
                .setRadius(DensityUtil.dip2px(60))
                .setCrop(true)
                .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                .setLoadingDrawableId(R.drawable.ic_person).setUseMemCache(true)
                .setFailureDrawableId(R.drawable.ic_person).build();
        x.image().bind(img, imgUrl, imageOptions);
    }

}
