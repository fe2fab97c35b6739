/*
 * Builds chat message rows from a list of Message objects and inflates a new row on each getView
 * call, without reusing convertView. A message whose sender equals User.UserAccount uses the _r
 * text view, the left avatar container and the right image, and hides chat_item_l; any other
 * sender uses the mirrored views and hides chat_item_r. The media type picks the content: 0 shows
 * text, 1 shows a play icon that plays audio on tap, and 2 loads an image that opens
 * FullPhotoActivity on tap.
 */
package com.talnorel.healthapp.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SimpleAdapter;

import com.talnorel.healthapp.R;
import com.talnorel.healthapp.activity.FullPhotoActivity;
import com.talnorel.healthapp.entity.Message;
import com.talnorel.healthapp.media.MediaHelper;
import com.talnorel.healthapp.util.User;

import io.github.rockerhieu.emojicon.EmojiconTextView;

import java.util.List;
import java.util.Map;

import org.xutils.image.ImageOptions;
import org.xutils.x;

public class ChatItemAdapter extends SimpleAdapter {
    private Context context;
    /**
     * getCount and getView read this list, not the map list given to SimpleAdapter.
     */
    private List<Message> data;
    private int resource;
    private LayoutInflater layoutInflater;

    public ChatItemAdapter(Context context, List<Map<String, Object>> data, List<Message> datas, int resource, String[] from, int[] to) {
        super(context, data, resource, from, to);
        this.context = context;
        this.data = datas;
        this.resource = resource;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = new ViewHolder();
        View view = layoutInflater.inflate(resource, null);
        final Message message = data.get(position);
        if (message.getUserFrom().equals(User.UserAccount)) {
            viewHolder.text = (EmojiconTextView) view.findViewById(R.id.chat_item_text_r);
            viewHolder.imageAvatar = (ImageView) view.findViewById(R.id.img_avatar_container_left);
            viewHolder.image = (ImageView) view.findViewById(R.id.chat_img_right);
            view.findViewById(R.id.chat_item_l).setVisibility(View.GONE);
        } else {
            viewHolder.text = (EmojiconTextView) view.findViewById(R.id.chat_item_text_l);
            viewHolder.imageAvatar = (ImageView) view.findViewById(R.id.img_avatar_container_right);
            viewHolder.image = (ImageView) view.findViewById(R.id.chat_img_left);
            view.findViewById(R.id.chat_item_r).setVisibility(View.GONE);
        }
        view.setTag(viewHolder);
        // The avatar is loaded through xUtils whatever the media type.
        x.image().bind(viewHolder.imageAvatar, message.getImage(), ImageOptions.DEFAULT);
        if (message.getMediaType() == 0) {
            viewHolder.image.setVisibility(View.GONE);
            viewHolder.text.setText(message.getContent());
        } else if (message.getMediaType() == 1) {
            viewHolder.text.setVisibility(View.GONE);
            viewHolder.image.setImageResource(R.drawable.ic_radio_play);
            viewHolder.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A non-empty local path is played in preference to the content field, which
                    // is used as the fallback source.
                    if (message.getLocalUrl() != null && !message.getLocalUrl().isEmpty()) {
                        MediaHelper.playMediaUrl(message.getLocalUrl());
                    } else {
                        MediaHelper.playMediaUrl(message.getContent());
                    }

                }
            });
        } else if (message.getMediaType() == 2) {
            viewHolder.text.setVisibility(View.GONE);
            // Same choice as for audio: the local file if the path is present, otherwise the
            // content value.
            if (message.getLocalUrl() != null && !message.getLocalUrl().isEmpty()) {
                x.image().bind(viewHolder.image, message.getLocalUrl(), ImageOptions.DEFAULT);
            } else {
                x.image().bind(viewHolder.image, message.getContent(), ImageOptions.DEFAULT);
            }
            viewHolder.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, FullPhotoActivity.class);
                    // The full-screen view always gets the content value, even when the thumbnail
                    // came from the local path.
                    intent.putExtra("url", message.getContent());
                    context.startActivity(intent);
                }
            });
        }
        return view;
    }

    @Override
    public void notifyDataSetChanged() {
        // Delegates to SimpleAdapter and does nothing more.
        super.notifyDataSetChanged();
    }

    /**
     * The views picked for the sender's side of the row.
     */
    private class ViewHolder {
        public EmojiconTextView text;
        public ImageView image;
        public ImageView imageAvatar;
    }
}
