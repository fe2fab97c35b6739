/*
 * Fetches a list of FriendList entries for the current account from a remote endpoint and shows
 * them in a vertical RecyclerView under a custom title bar. onCreate sets up the title and the
 * list, then initFriendlist sends the request with User.UserAccount. The xUtils callback parses
 * the reply with Gson into FriendList, copies its entries into mDatasa, and only then creates and
 * attaches the adapter. Tapping a row starts a one-to-one video call through RongCallKit to the id
 * that getOwn() returns for that position.
 */
package com.talnorel.healthapp.activity;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.talnorel.healthapp.R;
import com.talnorel.healthapp.bean.FriendList;
import com.talnorel.healthapp.util.StatusBar;
import com.talnorel.healthapp.util.User;

import io.rong.callkit.RongCallKit;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class SchoolListActivity extends AppCompatActivity {

    /**
     * Created inside onSuccess, so it stays null until a request has succeeded.
     */
    private FriendAdapter isAdapter;// 适配器

    private ViewPager mViewPager;
    private int[] imgIdArray;
    private ImageView[] mImageViews;
    private ArrayList<ImageView> mImageList;

    /**
     * Recreated empty on each initFriendlist call; the adapter is built over this same list.
     */
    private List<FriendList.DataEntity> mDatasa;
    private RecyclerView rl_hy_recyclerview;
    /**
     * Kept after parsing because the click handler finds the callee by position in getData(),
     * which relies on that list having the same order as mDatasa.
     */
    private FriendList mFriendList;

    RelativeLayout ll_title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_school_list);
        ll_title = (RelativeLayout) findViewById(R.id.ll_title);
        // floatStatusBar pads ll_title, so the title view has to be found before this call.
        floatStatusBar();
        rl_hy_recyclerview = (RecyclerView)findViewById(R.id.rl_hy_recyclerview);
        // The layout manager is set here, but the adapter is attached only later, from the network
        // callback.
        rl_hy_recyclerview.setLayoutManager(new LinearLayoutManager(this));

        findViewById(R.id.title_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.title_name)).setText("亲友列表");
        findViewById(R.id.iv_msg).setVisibility(View.GONE);
        initFriendlist();
    }



    private void floatStatusBar() {
        StatusBar.transportStatus(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // On API 19 and above the title is pushed down by a fixed 34 pixels at the top, while
            // SettingActivity uses the measured status bar height instead.
            ll_title.setPadding(0, 34, 0, 0);
        }
    }


    private void initFriendlist(){
        mDatasa = new ArrayList<>();
        JSONObject jsonObject1 = new JSONObject();
        try {
            // If put throws, the exception is only printed and the empty object is sent.
            jsonObject1.put("useraccount", User.UserAccount);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String url = "http://203.0.113.10:3000/verification/listschool";
        RequestParams params = new RequestParams(url);
        // The JSON text travels as a single form field named data.
        params.addBodyParameter("data", jsonObject1.toString());

        x.http().get(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {

                Gson gson = new Gson();
                mFriendList = gson.fromJson(result.toString(),FriendList.class);
                // Entries are appended in response order, so adapter position i matches
                // getData().get(i) in the click handler; for example, a tap on the third row calls
                // the owner of getData().get(2).
                for (int i=0;i<mFriendList.getData().size();i++){
                    mDatasa.add(mFriendList.getData().get(i));
                }
                isAdapter = new FriendAdapter(SchoolListActivity.this,mDatasa) {
                    @Override
                    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                    }
                };
                rl_hy_recyclerview.setAdapter(isAdapter);
                isAdapter.setItemClickListener(new FriendAdapter.MyItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        RongCallKit.startSingleCall(SchoolListActivity.this,mFriendList.getData().get(position).getOwn(), RongCallKit.CallMediaType.CALL_MEDIA_TYPE_VIDEO);
                    }
                });

            }

            // Errors, cancellation and completion are ignored, so after a failed request no
            // adapter is attached and the list shows nothing.
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }

        });






    }
}
