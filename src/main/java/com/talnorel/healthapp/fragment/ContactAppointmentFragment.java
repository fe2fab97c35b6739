/*
 * Lists the user's appointments in a pull-to-refresh list with loading, empty and error states.
 * Every onResume, and every pull after a 3-second delay, posts the user id and current page number
 * to /appointment/list through FriendManager. handleObject parses the reply into Appointment
 * objects, merges them into the list the adapter shows, and stores them through EntityDao.
 * pageCount advances only when a full page of 15 arrives, so the next request asks for the
 * following page.
 */
package com.talnorel.healthapp.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talnorel.healthapp.R;
import com.talnorel.healthapp.adapter.ContactAppointmentAdapter;
import com.talnorel.healthapp.db.EntityDao;
import com.talnorel.healthapp.entity.Appointment;
import com.talnorel.healthapp.entity.json.AppointmentJSON;
import com.talnorel.healthapp.entitymanager.FriendManager;
import com.talnorel.healthapp.event.OnMessageEvent;
import com.talnorel.healthapp.util.ListHelper;
import com.talnorel.healthapp.util.ToastUtil;
import com.talnorel.healthapp.util.User;
import com.jensdriller.libs.multistatelistview.MultiStateListView;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.ex.DbException;

public class ContactAppointmentFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * Backing list handed to the adapter; it is changed in place, so notifyDataSetChanged shows
     * the new contents.
     */
    private LinkedList<Appointment> data = new LinkedList<>();
    private ContactAppointmentAdapter adapter;
    private View mainView;
    private MultiStateListView listView;
    /**
     * Sent as "num"; starts at 0 and only ever increases.
     */
    private int pageCount = 0;
    private SwipeRefreshLayout mSwipeRefreshLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mainView = inflater.inflate(R.layout.fragment_contact_famous, container, false);
        mSwipeRefreshLayout = (SwipeRefreshLayout) mainView.findViewById(R.id.contact_famous_refresh);
        listView = (MultiStateListView) mainView.findViewById(R.id.contact_famous_list);
        listView.showLoadingView();
        mSwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_green_light, android.R.color.darker_gray, android.R.color.holo_blue_bright,
                android.R.color.white);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        adapter = new ContactAppointmentAdapter(getContext(), R.layout.layout_item_appointment, data);
        listView.setAdapter(adapter);
        return mainView;
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshData();
    }

    //刷新数据
    private void refreshData() {
        JSONObject jsonObject = new JSONObject();
        try {
            // A JSONException here is only printed, and the request is still sent with whatever
            // fields were added.
            jsonObject.put("userId", User.id);
            jsonObject.put("num", pageCount);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        FriendManager.getInstance().getList("/appointment/list", jsonObject.toString(), new OnMessageEvent() {
            @Override
            public void onSuccess(Object obj) {
                handleObject(obj);
            }

            @Override
            public void onFailed(Error error) {
                // The error view appears only when nothing is listed yet, so a failed refresh
                // keeps earlier rows on screen.
                if (data.isEmpty()) listView.showErrorView();
            }
        });
    }

    private void handleObject(Object obj) {
        try {
            List<Appointment> tempData = (List<Appointment>) AppointmentJSON.getInstance().JSON2Beans(obj.toString());
            if (tempData != null && tempData.size() > 0) {
                // If every parsed item is already in the list (by equals), the reply counts as
                // stale: a toast is shown and nothing is merged, counted or saved.
                if (data.containsAll(tempData)) {
                    ToastUtil.ShowShortToast(getContext(), "已是最新数据");
                    return;
                }
                // Exactly 15 items means a full page; for example, 15 items with pageCount 0 make
                // it 1, while 9 items leave it at 0, so the same page is requested again.
                if (tempData.size() == 15) {
                    pageCount++;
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
            // Runs on every exit, including the early return and caught exceptions, so a list
            // still empty after a reply shows the empty view.
            if (data.isEmpty()) {
                listView.showEmptyView();
            }
        }
    }

    //下拉进行下拉刷新，是当前Fragment实现SwipeRefreshLayout.OnRefreshListener接口需要实现的方法；
    @Override
    public void onRefresh() {
        // The Handler binds to the UI thread that calls onRefresh, and the reload starts 3000 ms
        // after the pull.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshData();
                mSwipeRefreshLayout.setRefreshing(false);
            }
        }, 3000);
    }
}
