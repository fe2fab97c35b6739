/*
 * Shows a watch's geofence on an AMap map. The range and imei extras give the radius and the
 * device. initData fetches positions for User.UserAccount and picks the first entry whose imei
 * matches. showFence then draws a marker and a circle of range metres around that position and
 * centres the camera on it. The activity forwards onResume, onPause and onDestroy to the MapView.
 */
package com.talnorel.healthapp.activity;

import android.graphics.BitmapFactory;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.google.gson.Gson;
import com.talnorel.healthapp.R;
import com.talnorel.healthapp.bean.MapBean;
import com.talnorel.healthapp.util.ToastUtil;
import com.talnorel.healthapp.util.User;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

//电子围栏：以手表最后的位置为圆心、range（米）为半径显示围栏
public class ElectronicFenceActivity extends BaseActiviity {
    private MapView mMapView;
    private AMap aMap;
    /**
     * Radius in metres, kept as text. It is parsed with Double.parseDouble only when drawing, so a
     * missing or non-numeric value fails there.
     */
    private String range;
    private String imei;

    @Override
    int setBaseContentView() {
        return R.layout.activity_electronic_fence;
    }

    @Override
    String setActivityName() {
        return "电子围栏";
    }

    @Override
    void initView() {
        range = getIntent().getStringExtra("range");
        imei = getIntent().getStringExtra("imei");
        ((TextView) findViewById(R.id.tv_fence_range)).setText("围栏范围：" + range + "米");
        mMapView = (MapView) findViewById(R.id.map_fence);
        // MapView needs its own onCreate before getMap. Null is passed, so no saved map state is
        // restored.
        mMapView.onCreate(null);
        aMap = mMapView.getMap();
    }

    @Override
    void initData() {
        RequestParams requestParams = new RequestParams("http://www.health-backend.example:8080/healthAQGBackstage/getPositionByUserAccount.action?account=" + User.UserAccount);
        x.http().get(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                MapBean mapBean = new Gson().fromJson(result, MapBean.class);
                if (mapBean != null && mapBean.getList() != null) {
                    for (MapBean.ListBean bean : mapBean.getList()) {
                        // Only the first matching imei is drawn. Entries without an imei are
                        // skipped, and a list with no match ends in the no-data toast.
                        if (bean.getImei() != null && bean.getImei().equals(imei)) {
                            showFence(bean);
                            return;
                        }
                    }
                }
                ToastUtil.ShowShortToast(ElectronicFenceActivity.this, "暂无数据");
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ToastUtil.ShowLongToast(ElectronicFenceActivity.this, "访问失败");
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    private void showFence(MapBean.ListBean bean) {
        // AMap's LatLng takes latitude first, then longitude.
        LatLng latLng = new LatLng(bean.getLat(), bean.getLon());
        aMap.addMarker(new MarkerOptions().position(latLng).title(bean.getName()).draggable(false)
                .icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.map_other))));
        // Colours are ARGB. The stroke is opaque, and the fill is the same blue with alpha 0x33
        // (51 of 255), about 20% opacity.
        aMap.addCircle(new CircleOptions().center(latLng).radius(Double.parseDouble(range))
                .strokeColor(0xFF2E9BF1).strokeWidth(4).fillColor(0x332E9BF1));
        // Zoom level 15 is applied in the same move that centres the camera on the watch.
        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 15));
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();
    }
}
