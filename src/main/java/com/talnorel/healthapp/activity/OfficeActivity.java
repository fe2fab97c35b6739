/*
 * Shows one hospital's picture and description and lists its departments. initView reads the
 * hospital id, description and picture address from the launching intent and binds the list view
 * to the shared data list. initData posts that id to the department list endpoint, appends the
 * parsed departments to the same list and refreshes the adapter. initData reads hosId and adapter,
 * so initView has to run first. Tapping the description opens HosInfoActivity with the full text.
 */
package com.talnorel.healthapp.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.talnorel.healthapp.R;
import com.talnorel.healthapp.adapter.OfficeAdapter;
import com.talnorel.healthapp.entity.Sect;
import com.talnorel.healthapp.entity.json.SectJSON;
import com.talnorel.healthapp.event.OnMessageEvent;
import com.talnorel.healthapp.util.DisplayHelper;
import com.talnorel.healthapp.util.LoadListHelper;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.x;

/**
 * 医院详情：医院图片、简介（点击查看全文）和科室列表
 */
public class OfficeActivity extends BaseActiviity {
    /**
     * Backing list owned by the adapter as well; rows are added to it in place, so the adapter
     * only shows them after notifyDataSetChanged.
     */
    private List<Sect> data = new LinkedList<Sect>();
    private OfficeAdapter adapter;
    private String hosId;
    private String hosDesc;

    @Override
    int setBaseContentView() {
        return R.layout.activity_office;
    }

    @Override
    String setActivityName() {
        return getIntent().getStringExtra("hosName");
    }

    @Override
    void initView() {
        Intent intent = getIntent();
        hosId = intent.getStringExtra("hosId");
        hosDesc = intent.getStringExtra("hosDesc");
        String pic = intent.getStringExtra("hosPic");
        // Uses the hosPic extra when it is present and falls back to hosImg otherwise, so a
        // launcher may pass either key.
        x.image().bind((ImageView) findViewById(R.id.iv_office_hos), pic != null ? pic : intent.getStringExtra("hosImg"));

        TextView tvDesc = (TextView) findViewById(R.id.tv_office_desc);
        tvDesc.setText(DisplayHelper.handleText(hosDesc));
        tvDesc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent info = new Intent(OfficeActivity.this, HosInfoActivity.class);
                // Passes the raw description, while the inline view shows the text after
                // DisplayHelper.handleText.
                info.putExtra("info", hosDesc);
                startActivity(info);
            }
        });

        ListView listView = (ListView) findViewById(R.id.lv_office);
        adapter = new OfficeAdapter(this, R.layout.activity_office_item, data);
        listView.setAdapter(adapter);
    }

    @Override
    void initData() {
        JSONObject jsonObject = new JSONObject();
        try {
            // If the hosId extra was missing, putting a null value leaves the key out, and the
            // request goes out without a hospital id.
            jsonObject.put("hosId", hosId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LoadListHelper.getRemoteData("/sect/list", jsonObject, Sect.class, new OnMessageEvent() {
            @Override
            public void onSuccess(Object obj) {
                try {
                    // JSON2Beans runs before addAll, so a parse error leaves the list exactly as
                    // it was and only prints the stack trace.
                    data.addAll((List<Sect>) SectJSON.getInstance().JSON2Beans(obj.toString()));
                    adapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(Error e) {

            }
        });
    }
}
