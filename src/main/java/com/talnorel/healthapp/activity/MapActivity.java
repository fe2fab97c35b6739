/*
 * Shows an AMap map that draws, on request, markers for the device positions passed in a
 * serialized MapBean, and lists them in a sliding drawer. Tapping a list entry calls show with an
 * imei through the FamilyStepAdapter.ShowLocus callback. That fetches the week's positions over
 * xUtils HTTP and replaces the map overlays with a polyline. Each own-location fix adds a "me"
 * marker. mBoundsBuilder gathers both device and own positions, so the camera fits all of them.
 * The MapView lifecycle calls are forwarded from the activity's own callbacks.
 */
package com.talnorel.healthapp.activity;

import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SlidingDrawer;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.PolylineOptions;
import com.google.gson.Gson;
import com.talnorel.healthapp.R;
import com.talnorel.healthapp.adapter.FamilyStepAdapter;
import com.talnorel.healthapp.adapter.InfoWinAdapter;
import com.talnorel.healthapp.bean.MapBean;
import com.talnorel.healthapp.bean.UserTrajectoryBean;
import com.talnorel.healthapp.util.StatusBar;
import com.talnorel.healthapp.util.StatusBarUtil;
import com.talnorel.healthapp.util.ToastUtil;
import com.talnorel.healthapp.view.WrappingSlidingDrawer;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class MapActivity extends AppCompatActivity implements AMap.OnMyLocationChangeListener, FamilyStepAdapter.ShowLocus {

    /**
     * Never reset, so the camera fit covers every device position plus every own-location fix
     * received so far.
     */
    private LatLngBounds.Builder mBoundsBuilder = new LatLngBounds.Builder();
    /**
     * Set from the "state" Intent extra. When it is false, no device markers are drawn and the
     * drawer list stays empty.
     */
    boolean state;
    AMap aMap;
    MapBean mMapBean;
    WrappingSlidingDrawer wrappingSlidingDrawer;
    ImageView iv_showFamily;

    MapView mMapView = null;
    ListView list_family;
    private FamilyStepAdapter mFamilyStepAdapter;
    MyLocationStyle myLocationStyle;

    RelativeLayout ll_title;

    String imei;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map);
        ll_title = (RelativeLayout) findViewById(R.id.ll_title);
        list_family = (ListView) findViewById(R.id.list_family);
        iv_showFamily = (ImageView) findViewById(R.id.iv_showFamily);

        wrappingSlidingDrawer = (WrappingSlidingDrawer) findViewById(R.id.wrappingSlidingDrawer);
        wrappingSlidingDrawer.setOnDrawerCloseListener(new SlidingDrawer.OnDrawerCloseListener() {
            @Override
            public void onDrawerClosed() {
                iv_showFamily.setBackgroundResource(R.drawable.top);
            }
        });

        wrappingSlidingDrawer.setOnDrawerOpenListener(new SlidingDrawer.OnDrawerOpenListener() {
            @Override
            public void onDrawerOpened() {
                iv_showFamily.setBackgroundResource(R.drawable.bot);
            }
        });

        // Runs after ll_title is found, because it pads that view.
        floatStatusBar();

        ((TextView) findViewById(R.id.title_name)).setText("活动轨迹");
        findViewById(R.id.title_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        /**
         * 获取地图控件引用
         */
        mMapView = (MapView) findViewById(R.id.map);

        // Read before initPositionData and before the first location callback, both of which use
        // it.
        mMapBean = (MapBean) getIntent().getSerializableExtra("mapBean");

        /**
         * 在activity执行onCreate时执行mMapView.onCreate(savedInstanceState)，实现地图生命周期管理
         */
        mMapView.onCreate(savedInstanceState);
        state = getIntent().getBooleanExtra("state", false);
        if (aMap == null) {
            aMap = mMapView.getMap();
        }
// 将自定义Adapter设置到地图
        aMap.setInfoWindowAdapter(new InfoWinAdapter(this));
        aMap.setOnMyLocationChangeListener(this);
        if (state) {
            initPositionData();
        }

        myLocationStyle = new MyLocationStyle();//初始化定位蓝点样式类
        // Replaces the default location icon with the transtion drawable. The visible "me" marker
        // is added separately in onMyLocationChange.
        myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_LOCATE);
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory
                .fromBitmap(BitmapFactory.decodeResource(getResources(),
                        R.drawable.transtion)));
        aMap.setMyLocationStyle(myLocationStyle);
        // Enabling the location layer is what starts the onMyLocationChange callbacks.
        aMap.setMyLocationEnabled(true);

    }

    //悬浮状态栏,显示title
    private void floatStatusBar() {
        StatusBar.transportStatus(this);

        // The title bar is pushed down by the status bar height only on KitKat and later, where
        // the status bar is made transparent over the content.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            ll_title.setPadding(0, StatusBarUtil.getStatusBarHeight(this), 0, 0);
        }
    }

    private void initTrajectoryData(String imei) {


        RequestParams requestParams = new RequestParams("http://www.clinic-server.example:8080/healthAQGBackstage/getWeekPositionByAccount.action?imei=" + imei);
        x.http().get(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String jsonStr) {
                // Gson returns null for an empty body, and the check below treats that the same as
                // an empty list.
                UserTrajectoryBean userTrajectoryBean = new Gson().fromJson(jsonStr, UserTrajectoryBean.class);
                if (userTrajectoryBean != null && userTrajectoryBean.getList() != null && userTrajectoryBean.getList().size() != 0) {

                    // Clears every overlay, device markers and "me" marker included, so only the
                    // track remains until the next location fix.
                    aMap.clear();

                    List<LatLng> latLngs = new ArrayList<LatLng>();

                    // Points are joined in list order, so the server's ordering decides the drawn
                    // path.
                    for (int i = 0; i < userTrajectoryBean.getList().size(); i++) {
                        latLngs.add(new LatLng(userTrajectoryBean.getList().get(i).getLat(), userTrajectoryBean.getList().get(i).getLon()));
                    }
                    aMap.addPolyline(new PolylineOptions().
                            addAll(latLngs).width(10).color(Color.argb(255, 45, 204, 200)));
                } else {
                    ToastUtil.ShowLongToast(MapActivity.this, "暂无数据");
                }


            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A failed request shows the exception text in a long toast.
                ToastUtil.ShowLongToast(MapActivity.this, ex.toString());
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    private void initPositionData() {
        // A missing bean, a missing list or an empty list shows a toast and stops. The drawer then
        // stays closed and no adapter is set.
        if (mMapBean == null || mMapBean.getList() == null || mMapBean.getList().size() <= 0) {
            ToastUtil.ShowLongToast(this, "请您先绑定设备");
            return;
        }
        for (int i = 0; i < mMapBean.getList().size(); i++) {
            LatLng latLng = new LatLng(mMapBean.getList().get(i).getLat(), mMapBean.getList().get(i).getLon());
            // Each device position is added to the shared bounds, so the later camera fit includes
            // it.
            mBoundsBuilder.include(latLng);
            aMap.addMarker(new MarkerOptions()
                    .position(latLng)
                    .title(mMapBean.getList().get(i).getName())
                    .snippet(mMapBean.getList().get(i).getAddress())
                    .draggable(false)
                    .icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(
                            getResources(), R.drawable.map_other))));
        }
        mFamilyStepAdapter = new FamilyStepAdapter(MapActivity.this, mMapBean);
        // Registering this activity makes a list entry tap call show with that entry's imei.
        mFamilyStepAdapter.setShowLocus(this);
        list_family.setAdapter(mFamilyStepAdapter);
        // Opening the drawer fires the open listener, which swaps the handle icon to bot.
        wrappingSlidingDrawer.open();
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The activity's teardown runs first, then the map's.
        mMapView.onDestroy();
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }

    @Override
    public void onMyLocationChange(Location location) {
        //定位成功回调信息，设置相关消息
        LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
        // A new marker is added on every fix; earlier ones stay until a track fetch clears the
        // map.
        Marker marker = aMap.addMarker(new MarkerOptions()
                .position(latLng)
                .title("我")
                .draggable(false)
                .icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(
                        getResources(), R.drawable.map_me))));
        marker.showInfoWindow();

        // Example: two device positions plus the first fix give bounds spanning all three, drawn
        // with 15 pixels of padding. If state was false, the bounds hold only own fixes.
        if (mMapBean != null) {
            mBoundsBuilder.include(latLng);
            aMap.animateCamera(CameraUpdateFactory.newLatLngBounds(mBoundsBuilder
                    .build(), 15));
        }
    }

    @Override
    public void show(String imei) {
        initTrajectoryData(imei);
    }

}
