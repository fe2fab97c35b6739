/*
 * Shows any BaseAdapter in a plain ListView without pull-to-refresh. newInstance stores the given
 * adapter on the new fragment, and onCreateView inflates the layout and hands that adapter to the
 * list.
 */
package com.talnorel.healthapp.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.talnorel.healthapp.R;

//用于显示不带刷新的list
public class ListFragment extends Fragment {

    private View mMainView;
    private ListView mListView;
    private BaseAdapter mAdapter;

    //静态的初始化方法
    public static ListFragment newInstance(BaseAdapter adapter) {
        ListFragment fragment = new ListFragment();
        // Only newInstance sets mAdapter, and it lives in a field rather than the arguments
        // Bundle, so a fragment built another way gives the list a null adapter.
        fragment.mAdapter = adapter;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mMainView = inflater.inflate(R.layout.fragment_list, container, false);
        mListView = (ListView) mMainView.findViewById(R.id.list_list);
        mListView.setAdapter(mAdapter);
        return mMainView;
    }
}
