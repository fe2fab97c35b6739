/*
 * Shows a vertical list of four appointment options and opens a different activity for whichever
 * row is tapped. onCreate first builds the layout managers, then inflates the layout and attaches
 * one manager to the list. It then fills the option lists and only after that creates the
 * adapters, so they receive filled data. Taps reach this activity through a click callback set on
 * the first adapter, which maps row positions to target screens.
 */
package com.talnorel.healthapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.common.api.GoogleApiClient;
import com.talnorel.healthapp.R;
import com.talnorel.healthapp.adapter.AppointmentsAdapter_One;
import com.talnorel.healthapp.adapter.AppointmentsAdapter_Two;

import java.util.ArrayList;
import java.util.List;

public class AppointmentsActivity extends AppCompatActivity  {
    private RecyclerView recyclerView_one;
    private RecyclerView.LayoutManager layoutManager;
    private RecyclerView.LayoutManager layoutManagertwo;
    private FrameLayout frameLayout;
    /**
     * Row labels for the visible list, filled in initData and handed to the first adapter.
     */
    private List<String> list_one=new ArrayList<>();
    /**
     * Labels for the second adapter, which is built but never attached to a view here.
     */
    private List<String> list_two=new ArrayList<>();
    private boolean state=true;
    private Fragment hospitalFragment;
    /**
     * App Indexing API client.
     */
    private GoogleApiClient client;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both managers must exist before initLayout runs, because initLayout attaches
        // layoutManager to the RecyclerView.
        layoutManager=new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        layoutManagertwo=new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        initLayout();
        // initData runs before initViewData so the lists already hold their entries when the
        // adapters are created from them.
        initData();
        initViewData();
        client = new GoogleApiClient.Builder(this).addApi(AppIndex.API).build();
    }
    private void initLayout() {
        setContentView(R.layout.activity_appointments);
        recyclerView_one=(RecyclerView)findViewById(R.id.appointment_recycleView);
        recyclerView_one.setLayoutManager(layoutManager);
    }
    private void initViewData() {
        AppointmentsAdapter_Two adapter_two=new AppointmentsAdapter_Two(this, list_two);
        AppointmentsAdapter_One adapter_one=new AppointmentsAdapter_One(this, list_one);
        recyclerView_one.setAdapter(adapter_one);
        adapter_one.setAppointmentsClick(new AppointmentsAdapter_One.AppointmentsClick() {
           @Override
           public void amClick(int position) {
               // Each case index follows the order in which initData adds list_one entries. For
               // example, position 2 is the third entry and opens PhoneAppointmentActivity.
               // Positions above 3 match no case and do nothing.
               switch (position){
                   case 0:
                       startActivity(new Intent(AppointmentsActivity.this,CommonRegisterActivity.class));
                       break;
                   case 1:
                       specialist();
                       break;
                   case 2:
                       startActivity(new Intent(AppointmentsActivity.this,PhoneAppointmentActivity.class));
                       break;
                   case 3:
                       startActivity(new Intent(AppointmentsActivity.this,BookingFormActivity.class));
                       break;
               }
           }
           });
    }

    /*
    起点专家预约
     */

    private void specialist() {
        startActivity(new Intent(this,SpecialistActivity.class));
    }

    private void setViewShow2Hide(boolean bool) {
        frameLayout.setVisibility(bool?View.GONE:View.VISIBLE);
    }

    /**
     * Reordering or inserting list_one entries changes which screen each row opens, since the
     * click switch in initViewData relies on these indexes.
     */
    private void initData() {
        list_one.add("普通挂号");
        list_one.add("专家挂号");
        list_one.add("电话预约");
        list_one.add("挂号单");
        list_two.add("西区(本部)");
        list_two.add("东区");
        list_two.add("南湖");
    }

}
