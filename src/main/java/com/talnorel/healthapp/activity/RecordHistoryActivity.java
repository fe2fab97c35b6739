/*
 * Shows ContactMyDoctorAdapter rows for the entries in list, with a pull-to-refresh gesture and a
 * load-more check at the bottom. list starts empty, and refresh only tells the adapter to redraw
 * from it. Stopping a scroll on the last row shows the spinner for three seconds, then calls
 * refresh and hides it, while a pull gesture just hides the spinner.
 */
package com.talnorel.healthapp.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.ListView;

import com.talnorel.healthapp.R;
import com.talnorel.healthapp.adapter.ContactMyDoctorAdapter;
import com.talnorel.healthapp.bean.BinDingDoctorListBean;

import java.util.ArrayList;
import java.util.List;

public class RecordHistoryActivity extends FragmentActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {
    private ListView listView;
    private List<BinDingDoctorListBean.ListBean> list = new ArrayList<>();
    private ContactMyDoctorAdapter adapter;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private Fragment recordsFragment;
    /**
     * Index of the last visible row, updated on every scroll callback and read once scrolling
     * stops.
     */
    private int lastVisibleItem = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_record_history);
        initUI();
    }

    private void initUI() {
        mSwipeRefreshLayout = (SwipeRefreshLayout) this.findViewById(R.id.history_refresh);
        listView = (ListView) findViewById(R.id.history_lv_list);
        if (adapter == null) {
            adapter = new ContactMyDoctorAdapter(this, R.layout.item_binding, list);
            listView.setAdapter(adapter);
        }

        mSwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_green_light, android.R.color.darker_gray, android.R.color.holo_blue_bright, android.R.color.white);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        listView.setAdapter(adapter);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Runs only when no refresh is already showing, scrolling has settled and the last
                // row is visible; with 10 rows, lastVisibleItem must be 9. The isRefreshing check
                // keeps a second delayed refresh from being queued.
                if (!mSwipeRefreshLayout.isRefreshing() && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && lastVisibleItem + 1 == adapter.getCount()) {
                    mSwipeRefreshLayout.setRefreshing(true);
                    // The Handler is created on the main thread, so the delayed runnable runs
                    // there and may update the views.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            refresh();
                            mSwipeRefreshLayout.setRefreshing(false);
                        }
                    }, 3000);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                lastVisibleItem = listView.getLastVisiblePosition();
            }
        });
        refresh();
    }


    /**
     * The null check covers calls made before initUI creates the adapter.
     */
    public void refresh() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }

    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.history_iv_back:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onRefresh() {
        mSwipeRefreshLayout.setRefreshing(false);
    }


}
