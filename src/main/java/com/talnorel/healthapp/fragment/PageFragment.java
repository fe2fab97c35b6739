/*
 * Hosts up to two child fragments on a home page: an additional fragment in page_additional and,
 * when built with an adapter, a ListFragment in page_content. The static factories fill the child
 * fields and onCreate adds the children through FragmentHelper, so a PageFragment made with the
 * plain constructor adds nothing.
 */
package com.talnorel.healthapp.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.talnorel.healthapp.R;
import com.talnorel.healthapp.fragment.utils.FragmentHelper;

/**
 * 用于在主页构建碎片式布局
 */
public class PageFragment extends Fragment implements View.OnClickListener {

    private View mMainView;
    //附加页上方的视图
    private Fragment mAdditionalFragment;
    //当前切换的列表碎片，其他页置null
    private Fragment mCurrentFragment;
    //列表碎片
    private Fragment mListFragment;

    /**
     * Public empty constructor for the framework; an instance created through it has null child
     * fields, so initUI adds no children.
     */
    public PageFragment() {

    }


    public static PageFragment newInstance(Fragment fragment) {
        PageFragment pageFragment = new PageFragment();
        pageFragment.mAdditionalFragment = fragment;
        pageFragment.mCurrentFragment = null;
        pageFragment.mListFragment = null;
        return pageFragment;
    }

    public static PageFragment newInstance(Fragment additionalFragment, BaseAdapter adapter) {
        PageFragment pageFragment = new PageFragment();
        pageFragment.mAdditionalFragment = additionalFragment;
        pageFragment.mCurrentFragment = null;
        // The list child is built from the adapter here; mCurrentFragment is set only later, when
        // initUI adds it.
        pageFragment.mListFragment = ListFragment.newInstance(adapter);
        return pageFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Children are added as soon as the fragment is created, and each addFragment call commits
        // its own new transaction, one per child.
        initUI();
    }

    private void initUI() {
        if(mAdditionalFragment != null){
            FragmentHelper.addFragment(getChildFragmentManager().beginTransaction(),
                    R.id.page_additional, mAdditionalFragment);
        }
        if(mListFragment != null){
            // addFragment returns the fragment it was given, so mCurrentFragment ends up as the
            // list fragment.
            mCurrentFragment = FragmentHelper.addFragment(getChildFragmentManager().beginTransaction(),
                    R.id.page_content, mListFragment);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mMainView = inflater.inflate(R.layout.fragment_page, container, false);
        return mMainView;
    }

    @Override
    public void onClick(View view) {
        // Every id falls into the empty default case, so clicks have no effect.
        int id = view.getId();
        switch (id){
            default:
                break;
        }

    }
}
