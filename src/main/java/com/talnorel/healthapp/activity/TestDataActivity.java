/*
 * Shows a user's recent heart-rate and blood-pressure readings as a line chart, with maximum,
 * average, minimum and warning text beside it. onCreate reads the "imei" extra and starts an
 * asynchronous GET whose JSON reply is parsed into mTestDataAltBean, which every later drawing
 * step reads. On success the heart-rate view is drawn as the default. The two tab labels then
 * switch the one shared chart and set of labels between setHeartRateLine and setBloodPressureLine.
 * Each switch also resizes the container and toggles the second row of figures, the blood-pressure
 * image and the divider view.
 */
package com.talnorel.healthapp.activity;

import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.google.gson.Gson;
import com.talnorel.healthapp.R;
import com.talnorel.healthapp.bean.TestDataAltBean;
import com.talnorel.healthapp.bean.WatchBloodPressureBean;
import com.talnorel.healthapp.util.DensityUtil;
import com.talnorel.healthapp.util.LineChartManager;
import com.talnorel.healthapp.util.StatusBar;
import com.talnorel.healthapp.util.StatusBarUtil;
import com.talnorel.healthapp.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class TestDataActivity extends AppCompatActivity implements View.OnClickListener {
    RelativeLayout ll_title;

    private LineChart mLineChart;
    String imei;
    private LineChartManager mLineChartManager;
    private TextView mTv_heartRate;
    private TextView mTv_bloodPressure;
    private LinearLayout ll_vessel;
    private ImageView mIv_bloodpressure;
    private TextView tv_high1;
    private TextView tv_high1_unit1;
    private TextView tv_high1_china1;
    private TextView tv_mean1;
    private TextView tv_mean1_unit1;
    private TextView tv_mean1_china1;
    private TextView tv_low1;
    private TextView tv_low1_unit1;
    private TextView tv_low1_china1;
    private TextView tv_high2;
    private TextView tv_high2_unit2;
    private TextView tv_high2_china2;
    /**
     * Second row of figures, used for diastolic values; it is visible only in blood-pressure mode.
     */
    private LinearLayout ll_test2;
    private TextView tv_mean2;
    private TextView tv_mean2_unit2;
    private TextView tv_mean2_china2;
    private TextView tv_low2;
    private TextView tv_low2_unit2;
    private TextView tv_low2_china2;
    private TextView tv_alerts;
    private TextView tv_message;
    /**
     * Divider shown only in blood-pressure mode and hidden in heart-rate mode.
     */
    private View view;
    /**
     * Stays null until the request succeeds; both chart methods check it and show a no-data toast
     * instead of drawing when it or its list is null or empty.
     */
    TestDataAltBean mTestDataAltBean;
    /**
     * Created lazily on the first successful response and reused for any later parse.
     */
    private Gson mGson;
    private WatchBloodPressureBean mWatchBloodPressureBean;

    private static final String TAG = "TestDataActivity_XY";

    @Override
    protected void onCreate(Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_data);
        ll_title = (RelativeLayout) findViewById(R.id.ll_title);

        floatStatusBar();

        ((TextView) findViewById(R.id.title_name)).setText("检测数据");
        findViewById(R.id.title_back).setOnClickListener(this);//返回键

        // The imei is appended to the request query in initData, so it has to be read before that
        // call.
        imei = getIntent().getStringExtra("imei");
        // Only starts the request; the callback later writes to the chart and text views that are
        // looked up further below in onCreate.
        initData();

        mLineChart = (LineChart) findViewById(R.id.line_chart1);
        view = findViewById(R.id.view);

        //右侧xy轴设置，启用格子
        mLineChart.getAxisRight().setDrawGridLines(true);
        mLineChart.getAxisRight().setAxisLineColor(0xffe2e2e2);

        //左侧xy轴设置，禁用格子
        mLineChart.getAxisLeft().setDrawGridLines(false);
        mLineChart.getXAxis().setDrawGridLines(false);
        // Both line methods draw through this wrapper, so the two modes replace each other's data
        // on the same chart.
        mLineChartManager = new LineChartManager(mLineChart);
        mTv_heartRate = (TextView) findViewById(R.id.tv_heartRate);
        mTv_heartRate.setOnClickListener(this);//心率
        mTv_bloodPressure = (TextView) findViewById(R.id.tv_bloodPressure);
        mTv_bloodPressure.setOnClickListener(this);//血压


        tv_high1 = (TextView) findViewById(R.id.tv_high1);
        tv_high1_unit1 = (TextView) findViewById(R.id.tv_high1_unit1);
        tv_high1_china1 = (TextView) findViewById(R.id.tv_high1_china1);
        tv_mean1 = (TextView) findViewById(R.id.tv_mean1);
        tv_mean1_unit1 = (TextView) findViewById(R.id.tv_mean1_unit1);
        tv_mean1_china1 = (TextView) findViewById(R.id.tv_mean1_china1);
        tv_low1 = (TextView) findViewById(R.id.tv_low1);
        tv_low1_unit1 = (TextView) findViewById(R.id.tv_low1_unit1);
        tv_low1_china1 = (TextView) findViewById(R.id.tv_low1_china1);
        tv_high2 = (TextView) findViewById(R.id.tv_high2);
        tv_high2_unit2 = (TextView) findViewById(R.id.tv_high2_unit2);
        tv_high2_china2 = (TextView) findViewById(R.id.tv_high2_china2);
        tv_mean2 = (TextView) findViewById(R.id.tv_mean2);
        tv_mean2_unit2 = (TextView) findViewById(R.id.tv_mean2_unit2);
        tv_mean2_china2 = (TextView) findViewById(R.id.tv_mean2_china2);
        tv_low2 = (TextView) findViewById(R.id.tv_low2);
        tv_low2_unit2 = (TextView) findViewById(R.id.tv_low2_unit2);
        tv_low2_china2 = (TextView) findViewById(R.id.tv_low2_china2);
        tv_alerts = (TextView) findViewById(R.id.tv_alerts);
        tv_message = (TextView) findViewById(R.id.tv_message);
        mIv_bloodpressure = (ImageView) findViewById(R.id.iv_bloodpressure);
        ll_vessel = (LinearLayout) findViewById(R.id.vessel);
        ll_test2 = (LinearLayout) findViewById(R.id.ll_test2);

        //设置心率默认
        mIv_bloodpressure.setVisibility(View.GONE);
    }


    private void initData() {
        //获取折线图对应的数据
        RequestParams params = new RequestParams("http://api.healthapp.example:8080/healthAQGBackstage/getBodyHealthInfo.action?imei=" + imei);
        // The reply body arrives as a String and is turned into the bean in onSuccess; a failed
        // request only produces a toast.
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (mGson == null) {
                    mGson = new Gson();
                }
                // A reply without heart-rate data leaves the bean set but skips the default
                // drawing; the blood-pressure tab can still use its blood-pressure list later.
                mTestDataAltBean = mGson.fromJson(result, TestDataAltBean.class);
                // Whether anything is drawn at startup depends only on the heart-rate list; the
                // blood-pressure list is not checked here.
                if (mTestDataAltBean != null && mTestDataAltBean.getListHeartRate() != null && mTestDataAltBean.getListHeartRate().size() > 0) {
                    setHeartRateLine();
                    ll_test2.setVisibility(View.GONE);
                    view.setVisibility(View.GONE);

                    // The labels are filled in here because setHeartRateLine, called just above,
                    // does not set the units or captions on this first load.
                    tv_high1.setText(mTestDataAltBean.getMaxHeartRate());
                    tv_high1_unit1.setText("BMP");
                    tv_high1_china1.setText("最高");
                    tv_mean1.setText(mTestDataAltBean.getAvgHeartRate());
                    tv_mean1_unit1.setText("BMP");
                    tv_mean1_china1.setText("平均");
                    tv_low1.setText(mTestDataAltBean.getMinHeartRate());
                    tv_low1_unit1.setText("BMP");
                    tv_low1_china1.setText("最低");
                    tv_alerts.setText(mTestDataAltBean.getWarnHeartRate());

                    //设置容器的高度
                    RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) ll_vessel.getLayoutParams();
                    // Converts 605 dp to pixels for the current screen density; the heart-rate tab
                    // in onClick sets the same height so both paths lay out alike.
                    layoutParams1.height = DensityUtil.dip2px(TestDataActivity.this, 605);
                    ll_vessel.setLayoutParams(layoutParams1);
                } else {
                    // Also covers a reply that parsed to null, so any empty or unusable reply ends
                    // in this toast.
                    ToastUtil.ShowLongToast(TestDataActivity.this, "暂无数据");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ToastUtil.ShowLongToast(TestDataActivity.this, "获取失败");
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back:
                finish();
                break;
            // Switches back to heart-rate mode; the units and captions are rewritten because the
            // blood-pressure tab overwrote them with pressure labels.
            case R.id.tv_heartRate:
                // When there is no data this only toasts, but the label, background and layout
                // changes below still run.
                setHeartRateLine();
                //设置心率默认
                ll_test2.setVisibility(View.GONE);
                tv_high1_unit1.setText("BMP");
                tv_high1_china1.setText("最高");
                tv_mean1_unit1.setText("BMP");
                tv_mean1_china1.setText("平均");
                tv_low1_unit1.setText("BMP");
                tv_low1_china1.setText("最低");
                ll_vessel.setBackgroundResource(R.drawable.testdata_left);
                RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) ll_vessel.getLayoutParams();
                // Shrinks the container back from the 1000 dp used in blood-pressure mode, since
                // the second row is hidden again.
                layoutParams1.height = DensityUtil.dip2px(this, 605);
                ll_vessel.setLayoutParams(layoutParams1);
                tv_message.setText(R.string.hearthrate_message);
                mIv_bloodpressure.setVisibility(View.GONE);
                view.setVisibility(View.GONE);
                break;
            case R.id.tv_bloodPressure:
                // Draws systolic and diastolic lines; as with heart rate, a missing list gives a
                // toast while the layout switch below still happens.
                setBloodPressureLine();
                tv_high2_unit2.setText("MMHG");
                tv_high2_china2.setText("舒张压最高");
                tv_mean2_unit2.setText("MMHG");
                tv_mean2_china2.setText("舒张压平均");
                tv_low2_unit2.setText("MMHG");
                tv_low2_china2.setText("舒张压最低");
                ll_vessel.setBackgroundResource(R.drawable.testdata_right);
                //设置血压单位、中文说明
                tv_message.setText(R.string.bloodPressure_message);
                ll_test2.setVisibility(View.VISIBLE);
                tv_high1_unit1.setText("MMHG");
                tv_high1_china1.setText("收缩压最高");
                tv_mean1_unit1.setText("MMHG");
                tv_mean1_china1.setText("收缩压平均");
                tv_low1_unit1.setText("MMHG");
                tv_low1_china1.setText("收缩压最低");
                //动态设置容器高度
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ll_vessel.getLayoutParams();
                // The taller 1000 dp container makes room for the second row of figures and the
                // blood-pressure image made visible below.
                layoutParams.height = DensityUtil.dip2px(this, 1000);
                ll_vessel.setLayoutParams(layoutParams);

                mIv_bloodpressure.setVisibility(View.VISIBLE);
                view.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * On KitKat and above, pads the title bar by the status bar height so its content starts below
     * the status bar area; older versions get no padding.
     */
    private void floatStatusBar() {
        StatusBar.transportStatus(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            ll_title.setPadding(0, StatusBarUtil.getStatusBarHeight(this), 0, 0);
        }
    }

    /**
     * Plots at most the first five heart-rate records, numbering them 1 to 5 on the x axis; for
     * example, with 8 records the x values are 1 to 5 and the y values are the heart rates of
     * records 0 to 4, while with 3 records they are 1 to 3.
     */
    private void setHeartRateLine() {
        ArrayList<Float> xValues = new ArrayList<>();
        if (mTestDataAltBean != null && mTestDataAltBean.getListHeartRate() != null && mTestDataAltBean.getListHeartRate().size() > 0) {
            int num = mTestDataAltBean.getListHeartRate().size();
            for (int i = 0; i < num; i++) {
                if (i < 5) {
                    xValues.add((float) (i + 1));
                }
            }
            //y轴数据
            List<List<Float>> yValues = new ArrayList<>();

            // The same cap of five keeps this list the same length as xValues, so each x value
            // pairs with one reading.
            List<Float> list_heartRate = new ArrayList<>();
            for (int j = 0; j < num; j++) {
                if (j < 5) {
                    list_heartRate.add((float) mTestDataAltBean.getListHeartRate().get(j).getHeartrate());
                }
            }
            yValues.add(list_heartRate);

            //折线名字
            List<String> names = new ArrayList<>();
            names.add("心率");

            //折线颜色
            List<Integer> colors = new ArrayList<>();
            colors.add(0xffe65701);

            // Legend line form and text size are set only in this method, and they stay on the
            // shared chart when the view switches to blood pressure.
            Legend legend = mLineChart.getLegend();
            // 手动设置显示图例中文字下面的表格
            legend.setForm(Legend.LegendForm.LINE);
            //手动设置显示图例中文字的大小
            legend.setTextSize(17);
            //转换为view
            mLineChartManager.showLineChart(xValues, yValues, names, colors);
            //设置描述
            mLineChartManager.setDescription("最近次数");
            mLineChartManager.setYAxis(200, 0, 10);
            mLineChartManager.setXAxis(6, 0, 6);


            //X轴数据的设置
            XAxis xAxis = mLineChart.getXAxis();
            // The label for a tick comes from the record at that position, so tick n reads record
            // n-1.
            xAxis.setValueFormatter(new IAxisValueFormatter() {
                @Override
                public String getFormattedValue(float value, AxisBase axis) {
                    String s;
                    // Tick 6 and any tick above the record count are left blank and tick 0 shows
                    // "0". Any other tick n splits record n-1's timebegin on "-" and joins the
                    // second field with the first two characters of the third, so a value shaped
                    // "AAAA-BB-CCxyz" becomes "BB-CC".
                    if (value == 6f || value > num)
                        s = "";
                    else if (value == 0f)
                        s = "0";
                    else
                        s = mTestDataAltBean.getListHeartRate().get((int) value - 1).getTimebegin().split("-")[1] + "-" + (mTestDataAltBean.getListHeartRate().get((int) value - 1).getTimebegin().split("-")[2]).substring(0, 2);
                    return s;
                }
            });
            // The figures are refreshed on every call, so returning from blood-pressure mode
            // restores the heart-rate numbers in the first row.
            tv_low1.setText(mTestDataAltBean.getMinHeartRate());
            tv_alerts.setText(mTestDataAltBean.getWarnHeartRate());
            tv_mean1.setText(mTestDataAltBean.getAvgHeartRate());
            tv_high1.setText(mTestDataAltBean.getMaxHeartRate());

        } else {
            ToastUtil.ShowLongToast(this, "暂无数据");
        }
    }

    /**
     * Builds two series from the blood-pressure list, sbp then dbp, each capped at the first five
     * records like the heart-rate chart, with x values 1 to 5 at most.
     */
    private void setBloodPressureLine() {
        ArrayList<Float> xValues = new ArrayList<>();
        if (mTestDataAltBean != null && mTestDataAltBean.getListBloodPressure() != null && mTestDataAltBean.getListBloodPressure().size() > 0) {
            int num = mTestDataAltBean.getListBloodPressure().size();
            for (int i = 0; i < num; i++) {
                if (i < 5) {
                    xValues.add((float) (i + 1));
                }
            }
            //y轴数据
            List<List<Float>> yValues = new ArrayList<>();
            //收缩压
            List<Float> list_systolic = new ArrayList<>();
            for (int j = 0; j < num; j++) {
                if (j < 5) {
                    list_systolic.add((float) (mTestDataAltBean.getListBloodPressure().get(j).getSbp()));
                }
            }
            //舒张压

            List<Float> list_diastolic = new ArrayList<>();
            for (int j = 0; j < num; j++) {
                if (j < 5) {
                    list_diastolic.add((float) (mTestDataAltBean.getListBloodPressure().get(j).getDbp()));
                }
            }
            // Series order matters: names and colors below are matched to these lists by position,
            // so systolic is first and diastolic second in all three.
            yValues.add(list_systolic);
            yValues.add(list_diastolic);

            //折线名字
            List<String> names = new ArrayList<>();
            names.add("收缩压");
            names.add("舒张压");

            //折线颜色
            List<Integer> colors = new ArrayList<>();
            colors.add(0xffe65701);
            colors.add(0xff2dccc8);

            //转换为view
            mLineChartManager.showLineChart(xValues, yValues, names, colors);
            //设置描述
            mLineChartManager.setDescription("最近次数");
            mLineChartManager.setYAxis(200, 0, 10);
            mLineChartManager.setXAxis(6, 0, 6);


            //X轴数据的设置
            XAxis xAxis = mLineChart.getXAxis();
            // Same tick rule as the heart-rate chart, but it reads timebegin from the
            // blood-pressure records.
            xAxis.setValueFormatter(new IAxisValueFormatter() {

                @Override
                public String getFormattedValue(float value, AxisBase axis) {
                    String s;
                    if (value == 6f || value > num)
                        s = "";
                    else if (value == 0f)
                        s = "0";
                    else
                        s = mTestDataAltBean.getListBloodPressure().get((int) value - 1).getTimebegin().split("-")[1] + "-" + (mTestDataAltBean.getListBloodPressure().get((int) value - 1).getTimebegin().split("-")[2].substring(0, 2));
                    return s;
                }
            });

            // The first row shows systolic figures and the second row diastolic ones, matching the
            // captions set in onClick.
            tv_high1.setText(mTestDataAltBean.getMaxsbp());
            tv_mean1.setText(mTestDataAltBean.getAvgsbp());
            tv_low1.setText(mTestDataAltBean.getMinsbp());
            tv_high2.setText(mTestDataAltBean.getMaxdbp());
            tv_mean2.setText(mTestDataAltBean.getAvgdbp());
            tv_low2.setText(mTestDataAltBean.getMindbp());
            tv_alerts.setText(mTestDataAltBean.getWarnBloodPressure());
        } else {
            ToastUtil.ShowLongToast(this, "暂无数据");
        }
    }
}
