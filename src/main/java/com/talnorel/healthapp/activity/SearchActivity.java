/*
 * Searches doctors and hospitals by keyword and shows both kinds of result in one list. On start
 * it loads suggested tags from /search/listTag into a TagGroup. Clicking a tag or submitting the
 * search field both call search(), which sends the keyword to /search/search through
 * LoadListHelper. handleSuccess refills resultData with the parsed doctors followed by the
 * hospitals and refreshes the shared SearchResultAdapter.
 */
package com.talnorel.healthapp.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SearchView;

import com.talnorel.healthapp.R;
import com.talnorel.healthapp.adapter.SearchResultAdapter;
import com.talnorel.healthapp.entity.Doctor;
import com.talnorel.healthapp.entity.Hospital;
import com.talnorel.healthapp.entity.Tag;
import com.talnorel.healthapp.entity.json.DoctorJSON;
import com.talnorel.healthapp.entity.json.HospitalJSON;
import com.talnorel.healthapp.entity.json.TagJSON;
import com.talnorel.healthapp.event.OnMessageEvent;
import com.talnorel.healthapp.util.LoadListHelper;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import me.gujun.android.taggroup.TagGroup;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchActivity extends Activity {

    private ListView lvSearch;
    private SearchView searchView;
    private SearchResultAdapter adapter;
    /**
     * One mixed list of Doctor and Hospital objects; the adapter is given this same instance, so
     * handleSuccess clears and refills it instead of replacing it.
     */
    private List<Object> resultData = new ArrayList<>();
    private ImageView ivBack;
    private TagGroup mTagGroup;
    /**
     * Tags received from the server; handleObject appends to this list and nothing here clears it.
     */
    private List<Tag> data = new LinkedList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);

        lvSearch = (ListView) findViewById(R.id.lv_search);
        adapter = new SearchResultAdapter(this, resultData);
        lvSearch.setAdapter(adapter);
        searchView = (SearchView) findViewById(R.id.search_view);
        ivBack = (ImageView) findViewById(R.id.iv_doctor_back);
        mTagGroup = (TagGroup) findViewById(R.id.tag_group_main);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        getRemoteTags();

        mTagGroup.setOnTagClickListener(new TagGroup.OnTagClickListener() {
            @Override
            public void onTagClick(String tag) {
                SearchActivity.this.search(tag);
            }
        });

        // Expands the search field at once so it is ready for typing without a tap on its icon
        // first.
        searchView.onActionViewExpanded();
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false leaves the submit to SearchView's default handling after the
                // search has started.
                SearchActivity.this.search(query);
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Only a submit triggers a search; typing alone does nothing.
                return false;
            }
        });

    }

    //获取远程数据
    public void getRemoteTags() {
        JSONObject jsonObj = new JSONObject();

        // The request body is an empty JSON object, and a failure is ignored, which leaves the tag
        // group empty.
        LoadListHelper.getRemoteData("/search/listTag", jsonObj, new OnMessageEvent() {
            @Override
            public void onSuccess(Object obj) {
                handleObject(obj);
            }

            @Override
            public void onFailed(Error e) {

            }
        });
    }

    /**
     * A null reply is skipped; a JSONException is printed and leaves the tags as they were.
     */
    private void handleObject(Object obj) {
        List<Tag> fbData;
        if (obj != null) {
            try {
                fbData = (List<Tag>) TagJSON.getInstance().JSON2Beans(obj.toString());
                for (Tag tag : fbData) {
                    data.add(tag);
                }
                mTagGroup.setTags(getTagNames(data));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private List<String> getTagNames(List<Tag> tags) {
        List<String> strs = new ArrayList<>();
        // A null or empty argument gives an empty list, so setTags then shows no tags.
        if (tags != null && tags.size() > 0) {
            for (Tag tag : data) {
                strs.add(tag.getTagName());
            }
        }
        return strs;
    }

    private void search(String keyword) {
        JSONObject jsonObject = new JSONObject();
        try {
            // The keyword is sent under the key data.
            jsonObject.put("data", keyword);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        LoadListHelper.getRemoteData("/search/search", jsonObject, new OnMessageEvent() {
            @Override
            public void onSuccess(Object obj) {
                handleSuccess(obj);
            }

            @Override
            public void onFailed(Error e) {

            }
        });
    }

    /**
     * Expects a reply shaped like {"data": {"doctor": [...], "hospital": [...]}}. Doctors are
     * added first and hospitals after them, so with 2 doctors and 1 hospital, positions 0 and 1
     * hold Doctor objects and position 2 holds a Hospital.
     */
    private void handleSuccess(Object obj) {
        // The old results are cleared before parsing, so if parsing throws midway the list keeps
        // only what was added so far and the adapter is not notified.
        resultData.clear();
        try {
            JSONObject jsonObj;
            jsonObj = new JSONObject(obj.toString()).getJSONObject("data");
            JSONArray doctors = (JSONArray) jsonObj.get("doctor");
            JSONArray hospitals = (JSONArray) jsonObj.get("hospital");

            for (int i = 0; i < doctors.length(); i++) {
                JSONObject jsonObject = (JSONObject) doctors.get(i);
                Doctor doctor = (Doctor) DoctorJSON.getInstance().JSON2Bean(jsonObject);
                resultData.add(doctor);
            }

            for (int i = 0; i < hospitals.length(); i++) {
                JSONObject jsonObject = (JSONObject) hospitals.get(i);
                Hospital hospital = (Hospital) HospitalJSON.getInstance().JSON2Bean(jsonObject);
                resultData.add(hospital);
            }
            // The adapter's data field is pointed at resultData before notifying, so it draws the
            // refilled list.
            adapter.data = resultData;
            adapter.notifyDataSetChanged();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
