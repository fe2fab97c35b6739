/*
 * Shows the user's chat sessions in a MultiStateListView, fetched page by page from /chatlist/list
 * through FriendManager. onCreateView builds the list, shows its loading state and sends the first
 * request; a pull on the refresh layout sends another after a 3000 ms delay. Each reply is parsed
 * in handleObject, merged into the data list the adapter reads, and then written to the local
 * database through EntityDao.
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
import com.talnorel.healthapp.adapter.ContactRecordAdapter;
import com.talnorel.healthapp.db.EntityDao;
import com.talnorel.healthapp.entity.ChatSession;
import com.talnorel.healthapp.entity.json.ChatSessionJSON;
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

public class ContactRecordsFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
    private View mainView;
    private MultiStateListView listView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private ContactRecordAdapter adapter;
    /**
     * Backing list shared with the adapter; handleObject changes it in place and then notifies the
     * adapter, so it must not be replaced by a new list.
     */
    private LinkedList<ChatSession> data = new LinkedList<ChatSession>();
    /**
     * Sent as num in each request; it only grows, by one for each batch of exactly 15 sessions.
     */
    private int pageCount = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        mainView = inflater.inflate(R.layout.fragment_contact_records, container, false);
        listView = (MultiStateListView) mainView.findViewById(R.id.contact_records_list);
        adapter = new ContactRecordAdapter(getContext(), R.layout.layout_item_record, data);
        listView.setAdapter(adapter);
        // The loading view stays until a reply changes it: handleObject shows the empty view when
        // nothing is loaded, onFailed the error view.
        listView.showLoadingView();
        mSwipeRefreshLayout = (SwipeRefreshLayout) mainView.findViewById(R.id.contact_swipe_refresh);
        mSwipeRefreshLayout.setColorSchemeResources(
                android.R.color.holo_green_light,
                android.R.color.darker_gray,
                android.R.color.holo_blue_bright,
                android.R.color.white);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        refreshData();
        return mainView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Builds the request body from the current account and pageCount; if put throws, the trace is
     * printed and the body is still sent with whatever was put so far.
     */
    private void refreshData() {
        //消息发送时使用的JsonObject
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userMobile", User.UserAccount);
            jsonObject.put("num", pageCount);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        FriendManager.getInstance().getList("/chatlist/list", jsonObject.toString(), new OnMessageEvent() {
            @Override
            public void onSuccess(Object obj) {
                handleObject(obj);
            }
            @Override
            public void onFailed(Error e) {
                // A failure after rows are shown leaves them in place; only an empty list switches
                // to the error view.
                if (data.isEmpty()) listView.showErrorView();
            }
        });
    }

    /**
     * Parses the reply into ChatSession objects and merges them; every path, including the early
     * returns and the caught exceptions, ends in the finally block.
     */
    private void handleObject(Object obj) {
        try {
            List<ChatSession> tempData = (List<ChatSession>)ChatSessionJSON
                    .getInstance().JSON2Beans(obj.toString());
            if (tempData == null || tempData.size() <= 0 ) return;
            //去重
            if (data.containsAll(tempData)) {
                // Reached when every fetched session is already in data by equals; nothing is
                // added, saved or counted, while a batch with even one new session goes on to the
                // merge.
                ToastUtil.ShowShortToast(getContext(), "已是最新数据");
                return;
            }
            // Example: 15 sessions with num 0 move pageCount to 1, so the next request asks for
            // num 1; a batch of 9 leaves it at 0, so the same page is requested again.
            if (tempData.size() == 15)
                pageCount++;
            ListHelper.addAll(data, tempData, true);
            adapter.notifyDataSetChanged();
            //保存至数据库
            EntityDao.getInstance().addOrUpdate(tempData);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (DbException e) {
            // A DbException comes only after the list and adapter were updated, so the new rows
            // stay on screen even when saving fails.
            e.printStackTrace();
        }
        finally {
            // The early return for a null or empty batch also passes through here, so a first
            // reply with no sessions turns the loading view into the empty view.
            if (data.isEmpty()) {
                listView.showEmptyView();
            }
        }

    }

    /*  重写刷新函数的响应事件  */
    @Override
    public void onRefresh() {
        // new Handler() binds to the calling thread's looper, here the UI thread; the request
        // starts 3000 ms after the pull, and the spinner is cleared as soon as the request is
        // sent, before its reply arrives.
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
