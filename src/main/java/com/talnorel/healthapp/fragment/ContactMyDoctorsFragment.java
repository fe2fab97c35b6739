/*
 * Shows the doctors bound to the current user in a pull-to-refresh list. initData posts the user
 * id as a JSON "data" form field through xUtils. A reply containing "success" is parsed with Gson
 * into BinDingDoctorListBean, and its entries replace the contents of the list the adapter shows.
 * Other replies and network errors show a toast, and show the error view when nothing is listed
 * yet. initData runs once from onCreateView and again on each pull, after a 3-second delay.
 */
package com.talnorel.healthapp.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.talnorel.healthapp.R;
import com.talnorel.healthapp.adapter.ContactMyDoctorAdapter;
import com.talnorel.healthapp.bean.BinDingDoctorListBean;
import com.talnorel.healthapp.db.EntityDao;
import com.talnorel.healthapp.entity.Friend;
import com.talnorel.healthapp.entity.json.FriendJSON;
import com.talnorel.healthapp.util.ListHelper;
import com.talnorel.healthapp.util.ToastUtil;
import com.talnorel.healthapp.util.User;
import com.jensdriller.libs.multistatelistview.MultiStateListView;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.ex.DbException;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class ContactMyDoctorsFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Backing list shared with the adapter; it is cleared and refilled on every successful reply.
     */
    private LinkedList<BinDingDoctorListBean.ListBean> data = new LinkedList<>();
    private ContactMyDoctorAdapter adapter;
    private View mainView;
    private MultiStateListView listView;
    /**
     * Taken from the list size by integer division, e.g. 32 rows give 32 / 15 = 2; it is not sent
     * with the request.
     */
    private int page = 0;
    private SwipeRefreshLayout mSwipeRefreshLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mainView = inflater.inflate(R.layout.fragment_contact_my_doctors, container, false);
        listView = (MultiStateListView) mainView.findViewById(R.id.contact_myDoctors_list);
        adapter = new ContactMyDoctorAdapter(getContext(), R.layout.item_binding, data);
        listView.setAdapter(adapter);
        listView.showLoadingView();
        mSwipeRefreshLayout = (SwipeRefreshLayout) mainView.findViewById(R.id.contact_myDoctors_refresh);
        mSwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_green_light, android.R.color.darker_gray, android.R.color.holo_blue_bright,
                android.R.color.white);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        initData();
        return mainView;
    }

    private void initData() {
        // Turns the spinner on for the request; onFinished turns it off.
        mSwipeRefreshLayout.setRefreshing(true);
        final JSONObject jsonObject = new JSONObject();
        try {
            // Uses the lowercase key "userid", unlike "userId" in the appointment request.
            jsonObject.put("userid", User.id);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestParams requestParams = new RequestParams("http://203.0.113.10:3000/user/checkbandDoctor");
        requestParams.addBodyParameter("data", jsonObject.toString());
        x.http().post(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // Success is a substring match on the raw body, so any reply containing "success"
                // anywhere is parsed as a doctor list.
                if (result.contains("success")) {
                    // Cleared before parsing, so each successful reply replaces the list instead
                    // of appending to it.
                    data.clear();
                    mSwipeRefreshLayout.setRefreshing(false);
                    BinDingDoctorListBean doctorListBean = new Gson().fromJson(result, BinDingDoctorListBean.class);
                    // A null or empty list leaves data empty and switches to the empty view.
                    if (doctorListBean.getList() != null && doctorListBean.getList().size() > 0) {
                        data.addAll(doctorListBean.getList());
                        // Recomputes the page count from the fresh list, as the page field's
                        // example shows.
                        page = data.size() / 15;
                        adapter.notifyDataSetChanged();
                    } else {
                        adapter.notifyDataSetChanged();
                        listView.showEmptyView();
                    }
                } else {
                    // The reply lacked "success"; the error view appears only when no rows are
                    // listed yet.
                    ToastUtil.ShowShortToast(getContext(), "暂无数据");
                    if (data.isEmpty()) listView.showErrorView();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Network failure: toast, plus the error view only when the list is empty.
                ToastUtil.ShowShortToast(getContext(), "连接失败");
                if (data.isEmpty()) listView.showErrorView();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // xUtils calls this after success, error or cancel, so the spinner stops in every
                // case.
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    //刷新数据
    private void refreshData() {
        initData();
    }

    /**
     * Merges a FriendJSON-parsed list into data. A reply whose items are all present already only
     * shows a toast; a full page of 15 advances page; new items are merged and saved through
     * EntityDao. The finally block shows the empty view if data is still empty.
     */
    private void handleObject(Object obj) {
        try {
            List<Friend> tempData = (List<Friend>) FriendJSON.getInstance().JSON2Beans(obj.toString());
            if (tempData != null && tempData.size() > 0) {
                if (data.containsAll(tempData)) {
                    ToastUtil.ShowShortToast(getContext(), "已是最新数据");
                    return;
                }
                if (tempData.size() == 15) {
                    page++;
                }
                //保存数据到当前的数据集合中
                ListHelper.addAll(data, tempData, true);
                adapter.notifyDataSetChanged();
                EntityDao.getInstance().addOrUpdate(tempData);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (DbException e) {
            e.printStackTrace();
        } finally {
            if (data.isEmpty()) {
                listView.showEmptyView();
            }
        }
    }

    //下拉进行下拉刷新，是当前Fragment实现SwipeRefreshLayout.OnRefreshListener接口需要实现的方法；
    @Override
    public void onRefresh() {
        // The reload runs 3000 ms after the pull, on a Handler bound to the UI thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshData();
                mSwipeRefreshLayout.setRefreshing(false);
            }
        }, 3000);
    }
}
