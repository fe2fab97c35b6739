package com.talnorel.healthapp.activity;

import com.talnorel.healthapp.R;
import com.talnorel.healthapp.adapter.ReportAdapter;
import com.talnorel.healthapp.fragment.PageFragment;

/**
 * 资讯、报告讲座、药品价格等列表页，标题由 "title" 给出
 */
public class ListModuleActivity extends BaseActiviity {

    @Override
    int setBaseContentView() {
        return R.layout.activity_list_module;
    }

    @Override
    String setActivityName() {
        return getIntent().getStringExtra("title");
    }

    @Override
    void initView() {
        ReportAdapter adapter = new ReportAdapter(this, android.R.layout.simple_list_item_1,
                new String[0][], new int[]{android.R.id.text1}, false);
        getSupportFragmentManager().beginTransaction()
                .add(R.id.fl_list_module, PageFragment.newInstance(null, adapter)).commit();
    }

    @Override
    void initData() {

    }
}
