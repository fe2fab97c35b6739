/*
 * Shows stored push notifications in a pull-to-refresh list. It loads page 1 of up to 50 rows from
 * NotificationService, with id left empty. The activity registers itself with
 * PushMessageUpDataUtils under the key "XgMessage", so upData can reload the list from outside,
 * and it removes that entry in onDestroy. Pull-to-refresh and upData do the same work: reset to
 * page 1, clear and refill the list the adapter holds, notify the adapter and end the refresh;
 * load-more is turned off.
 */
package com.talnorel.healthapp.activity;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talnorel.healthapp.R;
import com.talnorel.healthapp.adapter.XgMessagePushAdapter;
import com.talnorel.healthapp.service.NotificationService;
import com.talnorel.healthapp.service.XGNotification;
import com.talnorel.healthapp.util.PushMessageUpDataUtils;
import com.talnorel.healthapp.util.StatusBar;
import com.talnorel.healthapp.util.ToastUtil;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.List;

public class XgMessageActivity extends AppCompatActivity implements View.OnClickListener, PushMessageUpDataUtils.MessageUpData {
    RelativeLayout ll_title;
    private XRecyclerView mRv_pushMessage;
    /**
     * Same list instance the adapter was built with, so reloads clear and refill it in place
     * rather than replacing it.
     */
    private List<XGNotification> mList_message;
    private XgMessagePushAdapter mXgMessagePushAdapter;
    /**
     * Every load assigns 1 here, since load-more is disabled and no code advances the page.
     */
    private int currentPage = 1;
    private static final int lineSize = 50;
    private String id = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xg_message);
        findViewById(R.id.iv_msg).setVisibility(View.GONE);
        ll_title = (RelativeLayout) findViewById(R.id.ll_title);
        ((TextView) findViewById(R.id.title_name)).setText("消息");
        findViewById(R.id.title_back).setOnClickListener(this);
        floatStatusBar();
        mRv_pushMessage = (XRecyclerView) findViewById(R.id.rv_pushMessage);

        //关闭上拉加载
        mRv_pushMessage.setPullRefreshEnabled(true);
        mRv_pushMessage.setLoadingMoreEnabled(false);
        mRv_pushMessage.setRefreshProgressStyle(22);
        mRv_pushMessage.setLoadingMoreProgressStyle(7);
        mRv_pushMessage.getDefaultFootView().setNoMoreHint("加载完毕");
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRv_pushMessage.setLayoutManager(layoutManager);
        NotificationService mNotificationService = NotificationService.getInstance(this);
        currentPage = 1;
        mList_message = mNotificationService.getScrollData(currentPage, lineSize, id);
        mXgMessagePushAdapter = new XgMessagePushAdapter(this, mList_message);
        mRv_pushMessage.setAdapter(mXgMessagePushAdapter);
        // Registration keyed by "XgMessage"; onDestroy removes the same key so no destroyed
        // activity stays in the map.
        PushMessageUpDataUtils.setMessageUpData("XgMessage", this);
        mRv_pushMessage.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                mList_message.clear();
                // The inline assignment resets currentPage to 1 before page 1 is fetched again.
                mList_message.addAll(NotificationService.getInstance(XgMessageActivity.this).getScrollData(currentPage = 1, lineSize, id));
                mXgMessagePushAdapter.notifyDataSetChanged();
                // Ends the pull-to-refresh spinner once the adapter has been notified.
                mRv_pushMessage.refreshComplete();
                if (mList_message.size() == 0) {
                    ToastUtil.ShowShortToast(XgMessageActivity.this, "暂无数据");
                }
            }

            @Override
            public void onLoadMore() {

            }
        });
        // One second after creation, a toast appears if the first load returned no rows.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mList_message.size() == 0) {
                    ToastUtil.ShowShortToast(XgMessageActivity.this, "暂无数据");
                }
            }
        }, 1000);
    }

    private void floatStatusBar() {
        StatusBar.transportStatus(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            ll_title.setPadding(0, 34, 0, 0);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back:
                finish();
                break;
        }
    }

    @Override
    public void upData() {
        mList_message.clear();
        // Mirrors onRefresh: page 1 is reloaded into the same list, and refreshComplete stops a
        // spinner if one is showing.
        mList_message.addAll(NotificationService.getInstance(this).getScrollData(currentPage = 1, lineSize, id));
        mXgMessagePushAdapter.notifyDataSetChanged();
        mRv_pushMessage.refreshComplete();
        if (mList_message.size() == 0) {
            ToastUtil.ShowShortToast(this, "暂无数据");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the entry registered in onCreate, so later pushes no longer call upData on this
        // instance.
        PushMessageUpDataUtils.mMessageUpDataMap.remove("XgMessage");
    }
}
