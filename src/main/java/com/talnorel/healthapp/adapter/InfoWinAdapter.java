/*
 * Supplies a custom AMap info window for markers. getInfoWindow inflates layout_infowindow and
 * shows the marker's title in it. Each call also stores the marker's position, snippet and title
 * in fields, so they always describe the marker shown most recently.
 */
package com.talnorel.healthapp.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.talnorel.healthapp.R;

public class InfoWinAdapter implements AMap.InfoWindowAdapter, View.OnClickListener {
    private Context mContext;
    private LatLng latLng;
    private String snippet;
    private String agentName;

    public InfoWinAdapter(Context context) {
        mContext = context;
    }

    @Override
    public View getInfoWindow(Marker marker) {
        // Each of these fields is overwritten every time a marker's window is built.
        latLng = marker.getPosition();
        snippet = marker.getSnippet();
        agentName = marker.getTitle();
        View view = View.inflate(mContext, R.layout.layout_infowindow, null);

        TextView title = (TextView) view.findViewById(R.id.title);
        title.setText(agentName);

        return view;
    }

    @Override
    public View getInfoContents(Marker marker) {
        return null;
    }

    @Override
    public void onClick(View v) {
    }
}
