/*
 * Lists the doctors of one hospital section, fetched from /doctor/list through LoadListHelper and
 * filtered by the hosId and sectId given as fragment arguments. onCreateView sets up the list, its
 * loading view and an end-of-list scroll trigger, then sends the first request. The scroll
 * listener tracks the last visible row; when the user stops on the final row it shows the spinner
 * and fetches again after 3000 ms. Replies go through handleObject, which appends new doctors to
 * data and advances page after a full batch.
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
import com.talnorel.healthapp.adapter.DoctorAdapter;
import com.talnorel.healthapp.entity.Doctor;
import com.talnorel.healthapp.entity.json.DoctorJSON;
import com.talnorel.healthapp.event.OnMessageEvent;
import com.talnorel.healthapp.util.ListHelper;
import com.talnorel.healthapp.util.LoadListHelper;
import com.talnorel.healthapp.util.ToastUtil;
import com.jensdriller.libs.multistatelistview.MultiStateListView;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DoctorListFragment extends Fragment implements
        SwipeRefreshLayout.OnRefreshListener {
    private View mainView;
    private MultiStateListView listView;
    private String hosId;//医院id
    private String sectId;//科室名
    private List<Doctor> data = new LinkedList<Doctor>();
    private DoctorAdapter adapter;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Page index passed to LoadListHelper; grows by one for each batch of exactly 15 doctors.
     */
    private int page = 0;
    /**
     * Last visible list position, written on every scroll callback and read when scrolling stops.
     */
    private int lastVisibleItem = 0;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment must be created with an arguments Bundle; without one the next line throws
        // a NullPointerException, and a missing key leaves that id null.
        Bundle bundle = getArguments();
        hosId = bundle.getString("hosId");
        sectId = bundle.getString("sectId");
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mainView = inflater.inflate(R.layout.fragment_recommend, container, false);
        listView = (MultiStateListView) mainView.findViewById(R.id.lv_doctor);
        mSwipeRefreshLayout = (SwipeRefreshLayout) mainView.findViewById(R.id.doctor_refresh);
        adapter = new DoctorAdapter(getActivity(), R.layout.item_binding, data);
        listView.setAdapter(adapter);
        listView.showLoadingView();
        mSwipeRefreshLayout.setColorSchemeResources(
                android.R.color.holo_green_light,
                android.R.color.darker_gray,
                android.R.color.holo_blue_bright,
                android.R.color.white);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                // Fires only when scrolling has stopped, no refresh is running and the last
                // visible position is the adapter's last row: with 15 rows, position 14 gives 14 +
                // 1 == 15.
                if (!mSwipeRefreshLayout.isRefreshing() && scrollState == SCROLL_STATE_IDLE
                        && lastVisibleItem + 1 == adapter.getCount()) {
                    // The spinner is set first so isRefreshing blocks repeat triggers during the
                    // 3000 ms wait; it is cleared once refreshData has sent the request.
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
            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                lastVisibleItem = listView.getLastVisiblePosition();
            }
        });
        refreshData();
        return mainView;
    }

    /**
     * Sends hosId and sectId together with the value page has at call time.
     */
    private void refreshData() {
        //消息发送时使用的JsonObject
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("hosId", hosId);
            jsonObject.put("sectId", sectId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LoadListHelper.getRemoteData("/doctor/list", jsonObject, page, new OnMessageEvent() {
            @Override
            public void onSuccess(Object obj) {
                handleObject(obj);
            }
            @Override
            public void onFailed(Error e) {
                // Loaded doctors stay on screen after a failed request; only an empty list shows
                // the error view.
                if (data.isEmpty()) listView.showErrorView();
            }
        });
    }

    private void handleObject(Object obj) {
        try {
            List<Doctor> tempData = (List<Doctor>)DoctorJSON
                    .getInstance().JSON2Beans(obj.toString());
            // An empty but non-null batch shows the no-doctors toast and then returns on the next
            // check; a null batch returns without any toast.
            if (tempData != null && tempData.size() == 0) {
                ToastUtil.ShowShortToast(getContext(), "暂无医生");
            }
            if (tempData == null || tempData.size() <= 0 ) return;
            //去重
            if (data.containsAll(tempData)) {
                ToastUtil.ShowShortToast(getContext(), "已是最新数据");
                return;
            }
            // Example: 15 doctors on page 0 move page to 1 for the next scroll trigger; fewer than
            // 15 keep page at 0, so the same page is requested again next time.
            if (tempData.size() == 15)
                page++;
            ListHelper.addAll(data, tempData, false);
            adapter.notifyDataSetChanged();

        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            // Also runs after the early returns and after a JSONException, so a first reply with
            // no doctors replaces the loading view with the empty view.
            if (data.isEmpty()) listView.showEmptyView();
        }
    }

    @Override
    public void onRefresh() {
        // A pull on the refresh layout only hides its spinner; new data is fetched by the
        // end-of-list scroll trigger.
        mSwipeRefreshLayout.setRefreshing(false);
    }
}
