/*
 * Shows the user's medical records and routes additions and edits to NewCaseHistoryActivity. Each
 * resume reloads two views of the records: the local CaseHistory entities from CaseHistoryManager,
 * and the list rows fetched from the server for User.id. The fetched rows replace the contents of
 * data and refresh the adapter. A row click pairs the clicked row with the local entity of the
 * same id and sends both to the editor with a modification flag. The title-bar icon opens the
 * editor with no extras.
 */
package com.talnorel.healthapp.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.talnorel.healthapp.R;
import com.talnorel.healthapp.adapter.CaseHistoryAdapter;
import com.talnorel.healthapp.bean.CaseHistoryBean;
import com.talnorel.healthapp.entity.CaseHistory;
import com.talnorel.healthapp.entitymanager.CaseHistoryManager;
import com.talnorel.healthapp.event.OnItemClickEvent;
import com.talnorel.healthapp.event.OnMessageEvent;
import com.talnorel.healthapp.event.OnOkEvent;
import com.talnorel.healthapp.http.HttpHelper;
import com.talnorel.healthapp.util.User;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

//我的病历：列表、侧滑删除，点击修改，标题栏图标添加
public class CaseHistoryActivity extends BaseActiviity implements OnItemClickEvent {
    /**
     * Server rows. The adapter was built on this same list, so it is cleared and refilled in place
     * rather than reassigned.
     */
    private List<CaseHistoryBean.DataBean> data = new ArrayList<>();
    /**
     * Local entities. The CaseHistoryManager callback replaces this list wholesale, and it is used
     * only to find the entity that matches a clicked row.
     */
    private List<CaseHistory> caseHistories = new ArrayList<>();
    private CaseHistoryAdapter adapter;

    @Override
    int setBaseContentView() {
        return R.layout.activity_case_history;
    }

    @Override
    String setActivityName() {
        return "我的病历";
    }

    @Override
    void initView() {
        // This activity is passed as the adapter's OnItemClickEvent, which is how row clicks reach
        // onItemClick below.
        adapter = new CaseHistoryAdapter(this, R.layout.item_case_history, data, this, false, null);
        ((ListView) findViewById(R.id.lv_case_history)).setAdapter(adapter);
        // The title bar's message icon is reused as the add button, with its image swapped and
        // made visible.
        ImageView ivAdd = (ImageView) findViewById(R.id.iv_msg);
        ivAdd.setImageResource(R.drawable.ic_add);
        ivAdd.setVisibility(View.VISIBLE);
        ivAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(CaseHistoryActivity.this, NewCaseHistoryActivity.class));
            }
        });
    }

    @Override
    void initData() {
    }

    @Override
    protected void onResume() {
        // Loading here rather than in initData means the list is fetched again each time the user
        // returns from the editor.
        super.onResume();
        // 病历实体（本地缓存，修改时作为 caseHistory1）
        CaseHistoryManager.getCaseHistory(new OnOkEvent() {
            @Override
            public void onSuccess(Object obj) {
                // The callback's result replaces the whole local list.
                caseHistories = (List<CaseHistory>) obj;
            }
        });
        // 列表行（CaseHistoryBean.DataBean）
        JSONObject jsonObject = new JSONObject();
        try {
            // User.id selects whose records the server returns.
            jsonObject.put("id", User.id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpHelper.getInstance().getMessage("/medicalrecord/list", jsonObject.toString(), new OnMessageEvent() {
            @Override
            public void onSuccess(Object obj) {
                CaseHistoryBean caseHistoryBean = new Gson().fromJson(obj.toString(), CaseHistoryBean.class);
                // Clearing first means a reply with no data leaves an empty list instead of the
                // previous rows.
                data.clear();
                if (caseHistoryBean.getData() != null) {
                    data.addAll(caseHistoryBean.getData());
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailed(Error e) {

            }
        });
    }

    @Override
    public void onItemClick(int position) {
        CaseHistoryBean.DataBean caseHistory2 = data.get(position);
        CaseHistory caseHistory1 = null;
        for (CaseHistory caseHistory : caseHistories) {
            // If no local entity has the row's id, caseHistory1 stays null and is sent as null. If
            // several entities share the id, the last match wins.
            if (caseHistory.getID() == caseHistory2.getId()) {
                caseHistory1 = caseHistory;
            }
        }
        Intent intent = new Intent(this, NewCaseHistoryActivity.class);
        // Unlike the add button, this path sets modification to true and passes both the local
        // entity and the server row.
        intent.putExtra("modification", true);
        intent.putExtra("caseHistory1", caseHistory1);
        intent.putExtra("caseHistory2", caseHistory2);
        startActivity(intent);
    }
}
