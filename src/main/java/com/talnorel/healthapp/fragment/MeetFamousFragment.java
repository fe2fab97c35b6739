/*
 * Shows a list of doctors fetched page by page from the doctor-list endpoint through
 * LoadListHelper, in a MultiStateListView that can switch between loading, error, empty and list
 * states. onCreateView builds the adapter over the data list and makes the first request. A scroll
 * listener asks for more once the user stops at the last row. Each response goes through
 * handleObject, which parses it into Doctor objects, merges new ones into data, refreshes the
 * adapter and advances page when a full batch arrived.
 */
package com.talnorel.healthapp.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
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

public class MeetFamousFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Backing list handed to the adapter; handleObject merges batches into it, and the error and
     * empty checks read it.
     */
    private List<Doctor> data = new LinkedList<>();
    private DoctorAdapter adapter;
    private MultiStateListView listView;

    /**
     * Page index sent with each request, starting at 0; it only advances after a batch of 15
     * items, so after a shorter batch the same page is requested again on the next load.
     */
    private int page = 0;
    /**
     * Position of the last row on screen, updated on every scroll callback and read when scrolling
     * stops.
     */
    private int lastVisibleItem = 0;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_famous,null);

        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.famous_swipe_refresh);
        listView = (MultiStateListView) view.findViewById(R.id.famous_list);

        // The loading state stays until a response or failure is handled.
        listView.showLoadingView();

        //设置刷新组件样式
        mSwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_green_light, android.R.color.darker_gray,
                android.R.color.holo_blue_bright, android.R.color.white);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        adapter = new DoctorAdapter(getActivity(),R.layout.item_doctor,data);
        listView.setAdapter(adapter);
        //滑到最后自动加载剩余的数据
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                // Loads more only when scrolling has settled, the last row is on screen and no
                // load is in progress. Example: with 15 rows and lastVisibleItem at 14, 14 + 1 ==
                // 15 triggers a load; at 13 nothing happens.
                if(!mSwipeRefreshLayout.isRefreshing()
                        && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                        && (lastVisibleItem+1==adapter.getCount())){
                    // The spinner flag also acts as the busy guard, so further idle events are
                    // ignored until it is cleared.
                    mSwipeRefreshLayout.setRefreshing(true);

                    /**
                     * 延迟3s，加载新的数据
                     */
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            refreshData();
                            // Clearing the flag re-arms the scroll trigger above.
                            mSwipeRefreshLayout.setRefreshing(false);
                        }
                    },3000);
                }

            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Read here because onScrollStateChanged does not receive the visible range
                // itself.
                lastVisibleItem = listView.getLastVisiblePosition();

            }
        });

        // Initial load with the current page, made each time the view is created.
        refreshData();

        return view;
    }


    /**
     * 加载数据
     */
    private void refreshData() {
        JSONObject jsonObject = new JSONObject();

        // An empty JSON object is sent as the request body; only the page changes between calls.
        LoadListHelper.getRemoteData("/doctor/listdoctor", jsonObject,page,
                new OnMessageEvent() {
                    @Override
                    public void onSuccess(Object obj) {
                        handleObject(obj);
                    }

                    @Override
                    public void onFailed(Error error) {
                        // The error view replaces the list only when nothing has loaded yet; on a
                        // later failure the rows already shown stay.
                        if(data == null || data.isEmpty()){
                            listView.showErrorView();
                        }
                    }
                });

    }

    /**
     * 处理加载到的数据
     *
     * @param obj
     */
    private void handleObject(Object obj){
        try {
            // The response text is parsed into Doctor objects; the cast expects JSON2Beans to
            // return a list of Doctor.
            List<Doctor> tempData = (List<Doctor>) DoctorJSON.getInstance().JSON2Beans(obj.toString());
            if(tempData != null && tempData.size() > 0){
                // A batch that data already fully holds, by Doctor's equals, counts as nothing
                // new: a toast is shown and page stays unchanged.
                if (data.containsAll(tempData)){
                    ToastUtil.ShowShortToast(getContext(),"已是最新数据");
                }else{
                    //接受到的数据达到当页最大数量，说明有可能有新数据，即page应该加1
                    if(tempData.size() == 15){
                        page += 1;
                    }
                    // ListHelper merges the batch into data, after which the adapter must be
                    // notified so the rows redraw.
                    ListHelper.addAll(data,tempData,false);
                    adapter.notifyDataSetChanged();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        finally {
            // Runs after parse errors and empty responses too, so a failed first parse ends on the
            // empty view rather than the loading one.
            if(data == null || data.isEmpty()){
                listView.showEmptyView();
            }
        }
    }


    /**
     * Pull-down refresh only hides the spinner and makes no request; new rows come only from the
     * first load and the scroll trigger.
     */
    @Override
    public void onRefresh() {
        mSwipeRefreshLayout.setRefreshing(false);
    }
}
