/*
 * Drives a home screen made of three parts: a banner carousel, a map, and a row of buttons. The
 * carousel is fetched from a message endpoint and advanced by a background thread. The map marks
 * the positions returned for the current account plus the device's own location, then fits the
 * camera around all of them. Per-watch buttons go through clickButton, which reuses the cached
 * watch list when User.rangeState is set and otherwise fetches it in initWatch; addMenuItem then
 * shows a bottom menu with one entry per watch and acts on the chosen one. A scanned code comes
 * back from Main2Activity into result, which opens a naming dialog and sends a binding request.
 * Blocking HTTP runs on plain threads that post toasts back through mHandler.
 */
package com.talnorel.healthapp.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.view.animation.LinearOutSlowInInterpolator;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.google.gson.Gson;
import com.talnorel.healthapp.R;
import com.talnorel.healthapp.activity.BindingDoctorActivity;
import com.talnorel.healthapp.activity.ElectronicFenceActivity;
import com.talnorel.healthapp.activity.Main2Activity;
import com.talnorel.healthapp.activity.MapActivity;
import com.talnorel.healthapp.activity.MyWatchInfoActivity;
import com.talnorel.healthapp.activity.SchoolListActivity;
import com.talnorel.healthapp.activity.TestDataActivity;
import com.talnorel.healthapp.activity.WatchSettingActivity;
import com.talnorel.healthapp.adapter.InfoWinAdapter;
import com.talnorel.healthapp.adapter.MainViewPagerAdapter;
import com.talnorel.healthapp.application.MyApp;
import com.talnorel.healthapp.bean.MapBean;
import com.talnorel.healthapp.bean.ViewPagerBean;
import com.talnorel.healthapp.bean.WatchUserBean;
import com.talnorel.healthapp.bean.WatchUserPhoneNumberBean;
import com.talnorel.healthapp.bottompopfragmentmenu.BottomMenuFragment;
import com.talnorel.healthapp.bottompopfragmentmenu.MenuItem;
import com.talnorel.healthapp.bottompopfragmentmenu.MenuItemOnClickListener;
import com.talnorel.healthapp.event.OnMessageEvent;
import com.talnorel.healthapp.http.HttpHelper;
import com.talnorel.healthapp.util.Api;
import com.talnorel.healthapp.util.HttpUrlWhitCookie;
import com.talnorel.healthapp.util.MD5Util;
import com.talnorel.healthapp.util.ToastUtil;
import com.talnorel.healthapp.util.User;
import com.talnorel.healthapp.view.FixedSpeedScroller;
import com.talnorel.healthapp.view.MyMap;
import com.talnorel.healthapp.zxing.android.CaptureActivity;

import java.lang.reflect.Field;
import java.net.HttpCookie;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.common.util.DensityUtil;
import org.xutils.http.RequestParams;
import org.xutils.http.cookie.DbCookieStore;
import org.xutils.x;

import retrofit.Call;
import retrofit.Response;
import retrofit.Retrofit;

public class Main4Fragment extends Fragment implements View.OnClickListener, Main2Activity.ZxingCodeResultListener, ViewPager.OnPageChangeListener, AMap.OnMyLocationChangeListener, AMap.OnMapClickListener {
    /**
     * Request code for the scan screen; it is started from the host activity, which hands the
     * scanned text back through the ZxingCodeResultListener registered in onClick.
     */
    private static final int REQUEST_CODE_SCAN = 0x0000;
    //      定位
    MyMap mMapView = null;
    AMap aMap;
    MyLocationStyle myLocationStyle;
    //    启动定时器
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Message codes other than 1 are ignored.
                case 1:
                    mViewPager.setCurrentItem(currentPosition);
                    break;
            }
        }
    };
    /**
     * Written by the auto-play thread just before it sends message 1, and read by the handler on
     * the main thread.
     */
    int currentPosition;
    /**
     * Volatile so the running auto-play thread sees this field change; each thread compares it
     * with itself and stops once it is nulled in onDestroyView or replaced by a newer thread.
     */
    private volatile Thread mAutoPlay;
    private ViewPagerBean mViewPagerBean;
    private ViewPager mViewPager;
    private LinearLayout home_linearLayout;  //控制图片轮播的点
    //    定义生命轨迹
    private final int LIFETRAJECTORY = 0;
    private final int PLAYPHONE = 1;
    private final int TESTDATA = 2;
    private final int FAMILYNUMBER = 3;
    private final int ELECTRONICFENCE = 4;
    private final int WATCHSETTING = 5;
    /**
     * Watch list of the current account; when it is null or empty, clickButton fetches it again,
     * and a successful binding in showEditName clears it for that reason.
     */
    public WatchUserBean mWatchUserBean;
    private BottomMenuFragment mBottomMenuFragment;
    /**
     * Positions parsed in initPositionData; lifeTrajectory forwards them to MapActivity, and
     * onMyLocationChange fits the camera only once they exist.
     */
    private MapBean mMapBean;
    /**
     * Collects every position marker's coordinates so the own-location update can add its point
     * and fit the camera around all of them.
     */
    private LatLngBounds.Builder mBoundsBuilder;
    /**
     * Chooses which login-failure message callWatch shows: the first failure gets one text and
     * clears the flag, and later failures get another; nothing in this class sets it back to true.
     */
    boolean wathcServiceState = true;
    /**
     * Created on first use by callWatch or bindingServiceFamilyNumber on the calling thread, so
     * background threads can post toasts back to it.
     */
    Handler mHandler;
    /**
     * Filled by the number dialog and read by the background thread in bindingServiceFamilyNumber
     * when it builds the request URL.
     */
    String mPhoneNumber;
    private String mWatchName;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_main4, container, false);
//        viewPager设置
        mViewPager = (ViewPager) view.findViewById(R.id.viewPager);
        // Page changes drive the indicator dots through onPageSelected.
        mViewPager.setOnPageChangeListener(this);
        home_linearLayout = (LinearLayout) view.findViewById(R.id.home_linearLayout);


//        监听初始化
        view.findViewById(R.id.findBoy).setOnClickListener(this);
        view.findViewById(R.id.getLocation).setOnClickListener(this);
        view.findViewById(R.id.add_watch).setOnClickListener(this);
        view.findViewById(R.id.lifeTrajectory).setOnClickListener(this);
        view.findViewById(R.id.testData).setOnClickListener(this);
        view.findViewById(R.id.family_school).setOnClickListener(this);
        view.findViewById(R.id.play_phone).setOnClickListener(this);
        view.findViewById(R.id.electronicFence).setOnClickListener(this);
        view.findViewById(R.id.bindingDoctor).setOnClickListener(this);

        // The carousel request is asynchronous; its callback later sets the adapter, builds the
        // dots and starts auto-play.
        initViewPagerData();

//        定位数据
        mMapView = (MyMap) view.findViewById(R.id.map);
        // The saved state must be forwarded to the map view before getMap is used below.
        mMapView.onCreate(savedInstanceState);
        if (aMap == null) {
            aMap = mMapView.getMap();
        }
        // Set before initPositionData so the markers added in its callback render their info
        // windows through this adapter.
        aMap.setInfoWindowAdapter(new InfoWinAdapter(getContext()));
        // Markers arrive asynchronously; the camera is not fitted here but in onMyLocationChange,
        // once both the positions and a location fix exist.
        initPositionData();
        //初始化定位蓝点样式类
        myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_LOCATE);
//        自定义定位蓝点图标
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.
                fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.transtion)));
//        设置定位蓝点的Style
        aMap.setMyLocationStyle(myLocationStyle);
//        设置为true表示启动显示定位蓝点，false表示隐藏定位蓝点并不进行定位，默认是false。
        aMap.setMyLocationEnabled(true);// 必须设置，true触发定位回调,false不触发定位回调
//        设置定位监听
        aMap.setOnMyLocationChangeListener(this);

//        隐藏放大倍率
        aMap.getUiSettings().setZoomControlsEnabled(false);
        return view;
    }

    private void initPositionData() {
        RequestParams requestParams = new RequestParams("http://www.health-backend.example:8080/healthAQGBackstage/getPositionByUserAccount.action?account=" + User.UserAccount);
        x.http().get(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // A null or empty list leaves mBoundsBuilder untouched, so no camera fit happens
                // later.
                mMapBean = new Gson().fromJson(result, MapBean.class);
                if (mMapBean != null && mMapBean.getList() != null && mMapBean.getList().size() > 0) {
                    // Created only when there is at least one position; while it stays null,
                    // onMyLocationChange skips the camera fit.
                    mBoundsBuilder = new LatLngBounds.Builder();
                    for (int i = 0; i < mMapBean.getList().size(); i++) {
                        LatLng latLng = new LatLng(mMapBean.getList().get(i).getLat(), mMapBean.getList().get(i).getLon());
//                    Mark点
                        Marker marker = aMap.addMarker(new MarkerOptions().position(latLng).
                                title(mMapBean.getList().get(i).getName()).draggable(false).
                                icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.map_other))));
                        // Opens the info window at once, so each marker's name shows without a
                        // tap.
                        marker.showInfoWindow();
                        mBoundsBuilder.include(latLng);//把每个 marker 的坐标加进去
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Any network or server failure only shows a long toast; mMapBean keeps its
                // previous value.
                ToastUtil.ShowLongToast(getContext(), "\u8bbf\u95ee\u5931\u8d25");
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_watch://                扫一扫
                ((Main2Activity) getContext()).startActivityForResult(new Intent(getContext(), CaptureActivity.class), REQUEST_CODE_SCAN);
                ((Main2Activity) getContext()).setZxingCodeResultListener(this);
                break;
            case R.id.findBoy://                    查找wathc
                getContext().startActivity(new Intent(getContext(), MyWatchInfoActivity.class));
                break;
            case R.id.lifeTrajectory://                    生命轨迹
                // Opens the trajectory screen only when positions have loaded, passing the whole
                // MapBean plus a state flag of true; otherwise a short toast is shown.
                if (mMapBean != null && mMapBean.getList() != null && mMapBean.getList().size() > 0) {
                    Intent intent1 = new Intent(getContext(), MapActivity.class);
                    intent1.putExtra("state", true);
                    intent1.putExtra("mapBean", mMapBean);
                    getContext().startActivity(intent1);
                } else {
                    ToastUtil.ShowShortToast(getContext(), "\u6682\u65e0\u6570\u636e");
                }
                break;
            case R.id.electronicFence://                电子围栏
                // Per-watch actions need a watch chosen first; clickButton either shows the
                // chooser at once or fetches the list.
                clickButton(ELECTRONICFENCE);
                break;
            case R.id.testData://                检测数据
                clickButton(TESTDATA);
                break;
            case R.id.getLocation://                 设备设置
                clickButton(WATCHSETTING);
                break;
            case R.id.family_school://                学校列表
                getContext().startActivity(new Intent(getContext(), SchoolListActivity.class));
                break;
            case R.id.play_phone://               拨打电话
                clickButton(PLAYPHONE);
                break;
            case R.id.bindingDoctor://               绑定医生
                getContext().startActivity(new Intent(getContext(), BindingDoctorActivity.class));
                break;

        }
    }

    private void clickButton(final int state) {
        // User.rangeState is set only after initWatch gets a non-empty list; when it is set and
        // the list is still cached, the menu opens without a request, and otherwise the list is
        // fetched again.
        if (User.rangeState) {
            if (mWatchUserBean != null && mWatchUserBean.getList() != null && mWatchUserBean.getList().size() > 0) {
                mBottomMenuFragment = new BottomMenuFragment();
                // Filled by addMenuItem, which also shows mBottomMenuFragment, so the fragment
                // must be created before that call.
                List<MenuItem> menuItemList = new ArrayList<>();
                addMenuItem(menuItemList, state);
            } else {
                initWatch(state);
            }
        } else {
            initWatch(state);
        }

    }

    private void initWatch(final int state) {
        Api api = MyApp.getWatchRetrofit().create(Api.class);
        // Asks for the account's watches; the callback either builds the menu or shows a toast
        // asking the user to bind a device.
        Call<WatchUserBean> call = api.getImeiListByUser(User.UserAccount);
        call.enqueue(new retrofit.Callback<WatchUserBean>() {
            @Override
            public void onResponse(Response<WatchUserBean> response, Retrofit retrofit) {
                // A response without a body, or with an empty list, goes to the toast branch
                // instead of the menu.
                mWatchUserBean = response.body();
                if (mWatchUserBean != null && mWatchUserBean.getList() != null && mWatchUserBean.getList().size() > 0) {
                    // Marks the list as cached so later clicks in clickButton skip this request
                    // while mWatchUserBean stays filled.
                    User.rangeState = true;
                    mBottomMenuFragment = new BottomMenuFragment();
                    List<MenuItem> menuItemList = new ArrayList<>();
                    addMenuItem(menuItemList, state);
                } else {
                    ToastUtil.ShowLongToast(getContext(), "\u8bf7\u7ed1\u5b9a\u8bbe\u5907");
                }
            }

            @Override
            public void onFailure(Throwable t) {
                ToastUtil.ShowLongToast(getContext(), "\u8bf7\u6c42\u5931\u8d25");
            }
        });

    }

    private void addMenuItem(List<MenuItem> menuItemList, final int state) {
        // One menu item per watch. finalI is captured so each listener indexes the list in
        // mWatchUserBean at click time; for example, the second entry reads getList().get(1).
        for (int i = 0; i < mWatchUserBean.getList().size(); i++) {
            MenuItem menuItem = new MenuItem();
            menuItem.setText(mWatchUserBean.getList().get(i).getName());
            final int finalI = i;
            menuItem.setMenuItemOnClickListener(new MenuItemOnClickListener(mBottomMenuFragment, menuItem) {
                @Override
                public void onClickMenuItem(View v, MenuItem menuItem) {
                    // The action code chosen at click time picks the screen: test data and watch
                    // settings get only the imei, while the fence screen also gets the watch's
                    // range.
                    switch (state) {
                        case TESTDATA:
                            Intent intent1 = new Intent(getContext(), TestDataActivity.class);
                            intent1.putExtra("imei", mWatchUserBean.getList().get(finalI).getImei());
                            getContext().startActivity(intent1);
                            break;
                        case FAMILYNUMBER:
                            showEditPhoneNumber(mWatchUserBean.getList().get(finalI).getImei());
                            break;
                        case PLAYPHONE:
                            callWatch(mWatchUserBean.getList().get(finalI).getImei());
                            break;
                        case ELECTRONICFENCE:
                            Intent intent = new Intent(getContext(), ElectronicFenceActivity.class);
                            intent.putExtra("range", mWatchUserBean.getList().get(finalI).getRange());
                            intent.putExtra("imei", mWatchUserBean.getList().get(finalI).getImei());
                            getContext().startActivity(intent);
                            break;
                        case WATCHSETTING:// 设备设置
                            Intent intent2 = new Intent(getContext(), WatchSettingActivity.class);
                            intent2.putExtra("imei", mWatchUserBean.getList().get(finalI).getImei());
                            getContext().startActivity(intent2);
                            break;
                    }
                }
            });
            menuItemList.add(menuItem);
        }
        mBottomMenuFragment.setMenuItems(menuItemList);
        // Shown through the host activity's framework FragmentManager, not the support one this
        // fragment belongs to.
        mBottomMenuFragment.show(((Activity) getContext()).getFragmentManager(), "BottomMenuFragment");

    }

    private void callWatch(final String imei) {
        // Created lazily here, on the thread that calls callWatch, so the posts below run on that
        // thread.
        if (mHandler == null) {
            mHandler = new Handler();
        }
        // The blocking request runs on a new thread; results reach the UI only through mHandler
        // posts.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Fetches the watch's details, sending the stored session cookie and the imei.
                    String s = HttpUrlWhitCookie.doGet(User.cookie, imei);
                    // Matches one specific error text in the raw response and shows an
                    // account-missing toast; it does not return, so the error_code check below
                    // still runs.
                    if (s.contains("\"error_desc\": \"\\u5bf9\\u8c61\\u4e0d\\u5b58\\u5728\\uff01\"")) {
//        当前账户不存在
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtil.ShowShortToast(getContext(), "\u5f53\u524d\u8d26\u53f7\u4e0d\u5b58\u5728");
                            }
                        });
                    }
                    // Any response containing "error_code" is treated as a failed session; no call
                    // is made, and the message depends on wathcServiceState.
                    if (s.contains("error_code")) {
                        if (wathcServiceState) {
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtil.ShowShortToast(getContext(), "\u767b\u5f55\u5931\u6548\u8bf7\u91cd\u65b0\u767b\u5f55");
                                }
                            });
                            wathcServiceState = false;
                        } else {
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtil.ShowShortToast(getContext(), "\u767b\u5f55\u5931\u6548\u8bf7\u8054\u7cfb\u5ba2\u670d");
                                }
                            });
                        }


                    } else {
                        // Otherwise the JSON is parsed for the SIM number; a missing obj throws,
                        // and the catch below swallows the exception.
                        WatchUserPhoneNumberBean numberBean = new Gson().fromJson(s, WatchUserPhoneNumberBean.class);
                        String phone = numberBean.getObj().getSim_phone();
                        if (TextUtils.isEmpty(phone)) {
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtil.ShowShortToast(getContext(), "\u60a8\u7684\u8bbe\u5907\u672a\u63d2SIM\u5361");
                                }
                            });
                            // Stops before dialing when the watch reports no SIM number.
                            return;
                        }
                        // ACTION_CALL dials the watch's SIM number directly, without going through
                        // the dialer screen.
                        Intent intent = new Intent(Intent.ACTION_CALL);
                        intent.setData(Uri.parse("tel:" + phone));
                        startActivity(intent);
                    }
                } catch (Exception e) {
                    // Network and parse exceptions are only printed; the user sees no message.
                    e.printStackTrace();
                }
            }
        }).start();
    }

    private void showEditPhoneNumber(final String imei) {
        final EditText et = new EditText(getContext());
        // A numeric keypad with at most 11 characters, so longer input is cut off while typing.
        et.setInputType(InputType.TYPE_CLASS_NUMBER);
        et.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
        new AlertDialog.Builder(getContext()).setTitle("\u8bf7\u8f93\u5165\u9700\u7ed1\u5b9a\u7684\u7535\u8bdd\u53f7\u7801:").setIcon(R.drawable.logo_a).setView(et).setPositiveButton("\u786e\u5b9a", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                mPhoneNumber = et.getText().toString().trim();
                if (TextUtils.isEmpty(mPhoneNumber)) {
                    ToastUtil.ShowShortToast(getContext(), "\u8bf7\u8f93\u5165\u9700\u7ed1\u5b9a\u7684\u7535\u8bdd\u53f7\u7801");
                } else {
                    // The number is only sent when MD5Util.isChinaPhoneLegal accepts it; otherwise
                    // a toast asks for a correct number.
                    if (MD5Util.isChinaPhoneLegal(mPhoneNumber)) {
                        bindingFamilyNumber(imei);
                    } else {
                        ToastUtil.ShowShortToast(getContext(), "\u8bf7\u8f93\u5165\u6b63\u786e\u7535\u8bdd\u53f7\u7801");
                    }
                }
            }
        }).setNegativeButton("\u53d6\u6d88", null).show();
    }

    private void bindingFamilyNumber(final String imei) {
        // With no session cookie, this logs in first, then pulls the cookie named "user" from the
        // shared cookie store and only then binds; with a cookie it binds at once.
        if (User.cookie == null) {
//          爱亲瓜登录
            RequestParams requestParams = new RequestParams("http://api.aiqiangua.com:8888/api/auth/login");
//          用户名 密码
            requestParams.addBodyParameter("username", "YOUR_USERNAME");
            requestParams.addBodyParameter("password", "YOUR_PASSWORD");
            requestParams.addBodyParameter("app", "YOUR_APP_ID");
            x.http().post(requestParams, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
//               保存cookie
                    List<HttpCookie> cookies = DbCookieStore.INSTANCE.getCookies();
                    for (HttpCookie cooky : cookies) {
                        String name = cooky.getName();
                        if (name.equals("user")) {
                            // Stored as name="value", for example a value abc becomes user="abc",
                            // which is the header form later passed to HttpUrlWhitCookie.
                            User.cookie = name + "=" + "\"" + cooky.getValue() + "\"";
                            // Binding continues only when a "user" cookie is found; if none is
                            // present, the login result is dropped without a message.
                            bindingServiceFamilyNumber(imei);
                            break;
                        }
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    // Login failures show the exception's own text.
                    ToastUtil.ShowLongToast(getContext(), ex.toString());
                }

                @Override
                public void onCancelled(CancelledException cex) {
                }

                @Override
                public void onFinished() {
                }
            });

        } else {
            bindingServiceFamilyNumber(imei);
        }
    }

    private void bindingServiceFamilyNumber(final String imei) {
        if (mHandler == null) {
            mHandler = new Handler();
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The imei goes into the path and the phone number into the query string, with
                    // slot 1 and dial_flag=1; success is judged only by the substring "success" in
                    // the response.
                    final String s = HttpUrlWhitCookie.postDownloadJson("http://api.aiqiangua.com:8888/api/device/" + imei + "/sos_numbers/1?dial_flag=1&num=" + mPhoneNumber, User.cookie);
                    if (s.contains("success")) {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtil.ShowShortToast(getContext(), "\u7ed1\u5b9a\u6210\u529f!\u5e76\u8bbe\u7f6e\u4e3a\u7d27\u6025\u547c\u6551\u53f7\u7801");
                            }
                        });
                    } else {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                // The failure toast includes the raw response text.
                                ToastUtil.ShowShortToast(getContext(), "\u7ed1\u5b9a\u5931\u8d25:" + s);
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }


    /**
     * Called with the scanned text, which is sent as the imei after the user enters a wearer name.
     */
    private void showEditName(final String code) {
        final EditText et = new EditText(getContext());
        new AlertDialog.Builder(getContext()).setTitle("\u8bf7\u8f93\u5165\u4f69\u6234\u8005\u59d3\u540d").setIcon(R.drawable.logo_a).setView(et).setPositiveButton("\u786e\u5b9a", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                mWatchName = et.getText().toString().trim();
                if (TextUtils.isEmpty(mWatchName)) {
                    ToastUtil.ShowShortToast(getContext(), "\u8bf7\u8f93\u5165\u4f69\u6234\u8005\u59d3\u540d");
                } else {
//                    绑定设施请求服务器
                    RequestParams requestParams = new RequestParams("http://www.health-backend.example:8080/healthAQGBackstage/bandImei.action?phone=" + User.UserAccount + "&imei=" + code + "&name=" + mWatchName);
                    requestParams.addBodyParameter("phone", User.UserAccount);
                    requestParams.addBodyParameter("imei", code);
                    requestParams.addBodyParameter("name", mWatchName);
                    x.http().get(requestParams, new Callback.CommonCallback<String>() {
                        @Override
                        public void onSuccess(String result) {
                            // "exist" is checked before "success", so a response containing both
                            // reads as already bound; any other text is shown as it came.
                            if (result.contains("exist")) {
                                ToastUtil.ShowShortToast(getContext(), "\u6b64\u8bbe\u5907\u5df2\u7ecf\u88ab\u7ed1\u5b9a");
                            } else if (result.contains("success")) {
                                ToastUtil.ShowShortToast(getContext(), "\u7ed1\u5b9a\u6210\u529f");
                                // Clears the cached watch list so the next per-watch action
                                // refetches it and includes the new device.
                                mWatchUserBean = null;
                            } else {
                                ToastUtil.ShowShortToast(getContext(), result);
                            }
                        }

                        @Override
                        public void onError(Throwable ex, boolean isOnCallback) {
                            ToastUtil.ShowShortToast(getContext(), "\u7ed1\u5b9a\u5931\u8d25");
                        }

                        @Override
                        public void onCancelled(CancelledException cex) {
                            // A cancelled request is only logged.
                            Log.e("onError: ", cex.toString());
                        }

                        @Override
                        public void onFinished() {

                        }
                    });


                }
            }
        }).setNegativeButton("\u53d6\u6d88", null).show();


    }

    @Override
    public void result(String code) {
        // Entry point from Main2Activity once the scan screen returns a code.
        showEditName(code);
    }

    private void initViewPagerData() {
        JSONObject jsonObject = new JSONObject();
        // Sends an empty JSON object as the request body for the carousel list.
        HttpHelper.getInstance().getMessage("/carousel/listAppCarousel", jsonObject.toString(), new OnMessageEvent() {
            @Override
            public void onSuccess(Object obj) {
                mViewPagerBean = new Gson().fromJson(obj.toString(), ViewPagerBean.class);
                mViewPager.setAdapter(new MainViewPagerAdapter(getContext(), mViewPagerBean));
                try {
                    // Uses reflection to swap ViewPager's private mScroller for a
                    // FixedSpeedScroller, so each page change animates over 1200 ms; if this
                    // fails, the default scroller stays and the error is only printed.
                    final Field f = Class.forName("android.support.v4.view.ViewPager").getDeclaredField("mScroller");
                    FixedSpeedScroller fixedSpeedScroller = new FixedSpeedScroller(getContext(),
                            new LinearOutSlowInInterpolator());
                    fixedSpeedScroller.setDuration(1200);
                    f.setAccessible(true);
                    f.set(mViewPager, fixedSpeedScroller);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // One dot per carousel item, with the first marked selected; for example, 3 items
                // give dots 0, 1 and 2, with dot 0 enabled.
                for (int i = 0; i < mViewPagerBean.getData().size(); i++) {
                    ImageView imageView = new ImageView(getContext());  //代码里创建View
                    //第一个点为选中状态，其余为未选中
                    if (i == 0) {
                        imageView.setImageResource(R.drawable.viewpager_indicator_enable);
                    } else {
                        imageView.setImageResource(R.drawable.viewpager_indicator);
                    }
                    //添加到线性布局 不断的往线性布局中添加设置了图片的i个点
                    home_linearLayout.addView(imageView);
                    //获得布局器网父窗体申请的宽和高
                    LinearLayout.LayoutParams layoutparams = (LinearLayout.LayoutParams) imageView.getLayoutParams();
                    //权重
                    layoutparams.weight = DensityUtil.dip2px(6);
                    //高度
                    layoutparams.height = DensityUtil.dip2px(6);
                    // Adds a 1 dp right margin between dots; the cast above works because addView
                    // has already given the child LinearLayout params.
                    layoutparams.setMargins(0, 0, DensityUtil.dip2px(1), 0);
                    // The edited params must be set back for the new size and margin to take
                    // effect.
                    imageView.setLayoutParams(layoutparams);
                }
                // Auto-play starts only after the adapter and dots exist; a later successful load
                // starts a new thread, and the older one exits at its next check.
                autoPlay();
            }

            @Override
            public void onFailed(Error e) {

            }
        });
    }

    private void autoPlay() {
        mAutoPlay = new Thread() {
            @Override
            public void run() {
                super.run();
                while (true) {
                    // Waits 4 seconds before each advance.
                    SystemClock.sleep(4000);
                    // Exits when this thread is no longer the current one, that is after
                    // onDestroyView nulls the field or a newer autoPlay replaces it.
                    if (mAutoPlay != this) break;
                    //获取到当前可视窗体的Item的位置
                    currentPosition = mViewPager.getCurrentItem();
                    currentPosition++;
                    handler.sendEmptyMessage(1);
                }
            }
        };
        mAutoPlay.start();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Signals the auto-play thread to stop; it notices within one 4-second sleep and exits
        // without touching the pager.
        mAutoPlay = null;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Maps the adapter position to a dot index; with 3 items, position 7 gives 1. Java's %
        // keeps the sign, so a result of -1 becomes -1 + 3 = 2 below.
        position = position % mViewPagerBean.getData().size();
        //容错处理
        if (position < 0) {
            position = position + mViewPagerBean.getData().size();
        }
        // Enables only the dot at the mapped index and resets all the others.
        for (int i = 0; i < mViewPagerBean.getData().size(); i++) {
            //获取索引请绚丽对应的Indicator
            ImageView imageView = (ImageView) home_linearLayout.getChildAt(i);
            //改变指示器的图片 当选择索引是当前的i时就将图片变成白色 如果不是就是灰色
            if (position == i) {
                imageView.setImageResource(R.drawable.viewpager_indicator_enable);
            } else {
                imageView.setImageResource(R.drawable.viewpager_indicator);
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    //设置位置信息
    @Override
    public void onMyLocationChange(Location location) {
        // Adds a marker for the user on every location update, titled with a fixed label and drawn
        // with its own icon.
        LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
//                    Mark点
        Marker marker = aMap.addMarker(new MarkerOptions().position(latLng).
                title("\u6211").draggable(false).
                icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.map_me))));
        marker.showInfoWindow();
        // The camera fits only once positions have loaded; the user's point joins the collected
        // coordinates, and the view is framed with 15 pixels of padding.
        if (mMapBean != null && mBoundsBuilder != null) {
            mBoundsBuilder.include(latLng);
            aMap.animateCamera(CameraUpdateFactory.newLatLngBounds(mBoundsBuilder.build(), 15));
        }
    }

    @Override
    public void onMapClick(LatLng latLng) {

    }
}
