/*
 * Lists hospitals fetched from /hospital/list through LoadListHelper, with an empty request body
 * and Hospital.class passed to the helper. onCreateView wires the list, the end-of-list scroll
 * trigger and the pull-to-refresh listener, then sends the first request. Both triggers show the
 * spinner and lead to refreshData, whose success and failure callbacks hide it again, and
 * handleObject appends the hospitals not already held. No page counter is kept, so every request
 * carries the same body.
 */
package com.talnorel.healthapp.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.talnorel.healthapp.R;
import com.talnorel.healthapp.adapter.HospitalAdapter;
import com.talnorel.healthapp.entity.Hospital;
import com.talnorel.healthapp.entity.json.HospitalJSON;
import com.talnorel.healthapp.event.OnMessageEvent;
import com.talnorel.healthapp.util.ListHelper;
import com.talnorel.healthapp.util.LoadListHelper;
import com.talnorel.healthapp.util.ToastUtil;
import com.jensdriller.libs.multistatelistview.MultiStateListView;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class HospitalFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
    private View mainView;
    /**
     * Shared with the adapter and only changed in place by handleObject.
     */
    private List<Hospital> data = new LinkedList<Hospital>();
    private HospitalAdapter adapter;
    /**
     * Last visible position, written in onScroll and compared with the adapter count when
     * scrolling stops.
     */
    private int lastVisibleItem = 0;
    private MultiStateListView listView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mainView = inflater.inflate(R.layout.fragment_hospital, container, false);
        mSwipeRefreshLayout = (SwipeRefreshLayout) mainView.findViewById(R.id.hospital_refresh);
        listView = (MultiStateListView) mainView.findViewById(R.id.lv_hospital_list);
        // Stays shown until a reply leads to the empty or error view, which only handleObject and
        // onFailed switch to.
        listView.showLoadingView();
        adapter = new HospitalAdapter(getActivity(), R.layout.item_hospital, data);
        listView.setAdapter(adapter);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                // Same end-of-list trigger as the doctor list, but the request is sent at once and
                // the spinner is hidden in onSuccess or onFailed.
                if (!mSwipeRefreshLayout.isRefreshing() && scrollState == SCROLL_STATE_IDLE
                        && lastVisibleItem + 1 == adapter.getCount()) {
                    mSwipeRefreshLayout.setRefreshing(true);
                    refreshData();
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                lastVisibleItem = listView.getLastVisiblePosition();
            }
        });
        mSwipeRefreshLayout.setColorSchemeResources(
                android.R.color.holo_green_light,
                android.R.color.darker_gray,
                android.R.color.holo_blue_bright,
                android.R.color.white);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        refreshData();
        return mainView;
    }

    private void refreshData() {
        //消息发送时使用的JsonObject
        JSONObject jsonObject = new JSONObject();

        // The body is an empty JSON object, so each call asks for the same list and a repeated
        // reply ends at the containsAll check.
        LoadListHelper.getRemoteData("/hospital/list", jsonObject,Hospital.class,new OnMessageEvent() {
            @Override
            public void onSuccess(Object obj) {
                // Hiding the spinner before parsing means it clears even when handleObject returns
                // early or catches an exception.
                mSwipeRefreshLayout.setRefreshing(false);
                handleObject(obj);
            }

            @Override
            public void onFailed(Error e) {
                mSwipeRefreshLayout.setRefreshing(false);
                // Only an empty list switches to the error view; rows loaded earlier stay after a
                // failed request.
                if (data == null || data.isEmpty())
                    listView.showErrorView();
            }
        });
    }

    private void handleObject(Object obj) {
        // A null reply skips the whole try, its finally included, so the view state is left as it
        // was.
        if (obj != null)
            try {
                List<Hospital> fbData = (List<Hospital>)HospitalJSON
                        .getInstance().JSON2Beans(obj.toString());
                if (fbData == null || fbData.size() <= 0 ) return;
                // Nothing is added when every parsed hospital is already present; one new hospital
                // is enough to go on to ListHelper.addAll.
                if (data.containsAll(fbData)) {
                    ToastUtil.ShowShortToast(getContext(), "已是最新数据");
                    return;
                }
                ListHelper.addAll(data, fbData, false);
                adapter.notifyDataSetChanged();
            } catch (JSONException e) {
                e.printStackTrace();
            } finally {
                // Runs after the early returns and a JSONException too, so a first empty reply
                // turns the loading view into the empty view.
                if (data == null || data.isEmpty()) listView.showEmptyView();
            }
    }

    /*  重写刷新函数的响应事件  */
    @Override
    public void onRefresh() {
        // The spinner shows during the 3000 ms wait and is cleared right after refreshData sends
        // the request; onSuccess and onFailed clear it again when the reply arrives.
        mSwipeRefreshLayout.setRefreshing(true);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // refresh complete
                refreshData();
                mSwipeRefreshLayout.setRefreshing(false);
            }
        }, 3000);
    }

}
