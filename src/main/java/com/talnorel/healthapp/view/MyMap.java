/*
 * A map view that forwards its layout-inflation constructor to the map library's MapView and adds
 * no behaviour of its own.
 */
package com.talnorel.healthapp.view;

import android.content.Context;
import android.util.AttributeSet;

import com.amap.api.maps.MapView;

/**
 * 首页的地图控件
 */
public class MyMap extends MapView {

    public MyMap(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
