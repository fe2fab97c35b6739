/*
 * Builds a static two-line list from string resources and shows it in a PageFragment. The
 * _page_type extra selects the array list_module_<n>. Each entry is split on the bar character
 * into columns for a ReportAdapter using simple_list_item_2.
 */
package com.talnorel.healthapp.activity;

import com.talnorel.healthapp.R;
import com.talnorel.healthapp.adapter.ReportAdapter;
import com.talnorel.healthapp.fragment.PageFragment;

/**
 * 资讯、报告讲座、药品价格等列表页，标题由 "title" 给出，各行由 "_page_type" 从 res/values/list_module.xml 取出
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
        String[] lines = getResources().getStringArray(getResources().getIdentifier(
                "list_module_" + getIntent().getIntExtra("_page_type", 0), "array", getPackageName()));
        String[][] rows = new String[lines.length][];
        for (int i = 0; i < lines.length; i++) {
            // The bar is escaped because split takes a regular expression. "a|b" gives {"a","b"},
            // paired by index with text1 and text2 below.
            rows[i] = lines[i].split("\\|");
        }
        ReportAdapter adapter = new ReportAdapter(this, android.R.layout.simple_list_item_2,
                rows, new int[]{android.R.id.text1, android.R.id.text2}, false);
        getSupportFragmentManager().beginTransaction()
                .add(R.id.fl_list_module, PageFragment.newInstance(null, adapter)).commit();
    }

    @Override
    void initData() {

    }
}
