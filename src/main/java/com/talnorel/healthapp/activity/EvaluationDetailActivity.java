/*
 * Shows the evaluations for one doctor in a pull-to-refresh list; the doctor's id arrives as the
 * "doctorId" intent extra. onCreate wires the views, builds the adapter over the shared data list
 * and starts the first load, and each later pull calls refreshData again. refreshData asks the
 * server for the list and passes the reply to handleObject. handleObject stores entries not yet
 * saved through EntityDao, prepends them to data and notifies the adapter. Whether the list shows
 * its error or empty view depends on whether data holds anything when a request ends.
 */
package com.talnorel.healthapp.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;

import com.talnorel.healthapp.R;
import com.talnorel.healthapp.adapter.EvaluationAdapter;
import com.talnorel.healthapp.db.EntityDao;
import com.talnorel.healthapp.entity.Evaluation;
import com.talnorel.healthapp.entity.json.EvaluationJSON;
import com.talnorel.healthapp.event.OnMessageEvent;
import com.talnorel.healthapp.util.LoadListHelper;
import com.jensdriller.libs.multistatelistview.MultiStateListView;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.ex.DbException;

public class EvaluationDetailActivity extends Activity implements SwipeRefreshLayout.OnRefreshListener{
    private MultiStateListView list;
    /**
     * The adapter is built over this same list, so handleObject changes it in place and then calls
     * notifyDataSetChanged instead of handing over a new list.
     */
    private List<Evaluation> data = new LinkedList<>();
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private EvaluationAdapter adapter;
    private ImageView ivBack;

    private int doctorId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_evaluation);

        // Falls back to 0 when the extra is absent, and that 0 is then sent as the userto value.
        doctorId = getIntent().getIntExtra("doctorId", 0);

        ivBack = (ImageView) findViewById(R.id.iv_back);
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.evaluation_refresh);
        list = (MultiStateListView) findViewById(R.id.evaluation_list);

        mSwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_green_light,
                android.R.color.darker_gray, android.R.color.holo_blue_bright,
                android.R.color.white);

        mSwipeRefreshLayout.setOnRefreshListener(this);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        adapter = new EvaluationAdapter(this, R.layout.item_evaluation, data);
        list.setAdapter(adapter);

        list.showLoadingView();
        refreshData();
    }

    private void refreshData() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userto", doctorId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        LoadListHelper.getRemoteData("/evaluation/list", jsonObject, Evaluation.class, new OnMessageEvent() {
            @Override
            public void onSuccess(Object obj) {
                // Both callbacks stop the spinner first, so a pull ends whether the request worked
                // or not.
                mSwipeRefreshLayout.setRefreshing(false);
                handleObject(obj);
            }

            @Override
            public void onFailed(Error e) {
                mSwipeRefreshLayout.setRefreshing(false);
                // The error view replaces the list only when nothing has been shown yet; after a
                // failed refresh the earlier entries stay visible.
                if (data == null || data.isEmpty())
                    list.showErrorView();
            }
        });
    }

    @Override
    public void onRefresh() {
        refreshData();
    }

    private void handleObject(Object obj) {
        if (obj == null)
            return;
        try {
            // Only entries whose _id is not stored locally yet are stored, and only entries not shown
            // yet are prepended, so a refresh adds nothing twice and a new visit shows stored ones.
            List<Evaluation> fbData = (List<Evaluation>) EvaluationJSON.getInstance().JSON2Beans(obj.toString());

            // Each entry goes to index 0, so the reply's order is reversed: fetched [A, B] on an
            // empty list gives [B, A].
            for (Evaluation eva : fbData) {
                List<Evaluation> lists = (List<Evaluation>) EntityDao.getInstance().findByTag(Evaluation.class, "_id", "=", "" + eva.getId());
                // Not found locally means it is stored and then prepended; found locally but not
                // in data means it is prepended without storing; found and already shown means it
                // is skipped. The contains check relies on Evaluation's own equality.
                if (lists == null || lists.size() == 0)
                    EntityDao.getInstance().addEntity(eva);
                else if (data.contains(eva))
                    continue;
                data.add(0, eva);
            }
            adapter.notifyDataSetChanged();

        } catch (JSONException e) {
            e.printStackTrace();
        } catch (DbException e) {
            e.printStackTrace();
        } finally {
            // Runs even after a parse or database error, so a failed first load ends on the empty
            // view rather than staying on the loading view.
            if (data == null || data.isEmpty())
                list.showEmptyView();
        }
    }
}
