/*
 * Shows a list of Doctor rows that grows by one locally built entry each time the view is created
 * and on each pull-down refresh. Nothing is fetched: refreshData makes a Doctor with the next id,
 * appends it to the list the adapter reads and notifies the adapter.
 */
package com.talnorel.healthapp.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.talnorel.healthapp.R;
import com.talnorel.healthapp.adapter.DoctorAdapter;
import com.talnorel.healthapp.entity.Doctor;

import java.util.ArrayList;
import java.util.List;

public class RecommendFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    private View mainView;

    private SwipeRefreshLayout mSwipeRefreshLayout;
    private ListView listView;
    /**
     * Belongs to the fragment instance rather than the view, so entries added before a view
     * recreation are still there afterwards.
     */
    private List<Doctor> data = new ArrayList<>();
    private DoctorAdapter adapter;
    /**
     * Id for the next generated Doctor, starting at 1: the first refresh adds id 1, the second id
     * 2, and so on.
     */
    int nextDoctorId = 1;
    public RecommendFragment(){

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mainView = inflater.inflate(R.layout.fragment_recommend, container,false);

        mSwipeRefreshLayout = (SwipeRefreshLayout) mainView.findViewById(R.id.doctor_refresh);
        listView = (ListView) mainView.findViewById(R.id.lv_doctor);
        adapter = new DoctorAdapter(getActivity(),R.layout.item_doctor,data);
        listView.setAdapter(adapter);
        //设置刷新组件样式
        mSwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_green_light, android.R.color.darker_gray,
                android.R.color.holo_blue_bright, android.R.color.white);
        mSwipeRefreshLayout.setOnRefreshListener(this);

        refreshData();

        return mainView;
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * 加载数据
     */
    private void refreshData() {
        Doctor d = new Doctor();
        // Post-increment: the doctor gets the current value and the counter moves on by one.
        d.setDoctorId(nextDoctorId++);
        data.add(d);
        // Without this notification the new row would not be drawn.
        adapter.notifyDataSetChanged();
    }


    @Override
    public void onRefresh() {
        refreshData();
        // refreshData finishes synchronously, so the spinner can be cleared right away.
        mSwipeRefreshLayout.setRefreshing(false);
    }
}
