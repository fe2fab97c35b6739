/*
 * Binds case history records to list rows and reuses row views through a ViewHolder kept in each
 * row's tag. A row shows the record's id, hospital, visit date and doctor note, plus a name, age
 * and gender parsed from its other field. The delete icon removes the record through
 * CaseHistoryManager and then from the shared list. The checkbox stores its state in checkedIds
 * and tells the SelectEvent listener. Tapping the edit area clears MeFragment.isclickcaseinfo and
 * calls the OnItemClickEvent.
 */
package com.talnorel.healthapp.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.daimajia.swipe.SwipeLayout;
import com.talnorel.healthapp.R;
import com.talnorel.healthapp.bean.CaseHistoryBean;
import com.talnorel.healthapp.entitymanager.CaseHistoryManager;
import com.talnorel.healthapp.event.OnItemClickEvent;
import com.talnorel.healthapp.event.SelectEvent;
import com.talnorel.healthapp.fragment.MeFragment;

import java.text.SimpleDateFormat;
import java.util.List;

public class CaseHistoryAdapter extends ArrayAdapter<CaseHistoryBean.DataBean> implements Filterable {
    private int resourceID;
    /**
     * The same list handed to ArrayAdapter, so removing from it here also changes what getItem and
     * getCount return.
     */
    private List<CaseHistoryBean.DataBean> objects;
    private OnItemClickEvent event;
    private SelectEvent listener;
    private boolean selectOnly;
    /**
     * Checked state is keyed by record id, not row position, so a tick stays with its record when
     * rows are recycled or shift after a delete.
     */
    private SparseBooleanArray checkedIds = new SparseBooleanArray();

    public CaseHistoryAdapter(Context context, int resource, List<CaseHistoryBean.DataBean> objects, OnItemClickEvent event, boolean selectOnly, SelectEvent listener) {
        super(context, resource, objects);
        this.resourceID = resource;
        this.objects = objects;
        this.event = event;
        this.selectOnly = selectOnly;
        this.listener = listener;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final CaseHistoryBean.DataBean caseHistory = getItem(position);
        View view;
        final ViewHolder viewHolder;
        // A null convertView means there is no row to reuse, so the views are looked up once and
        // kept in the tag; otherwise the holder is read back from the recycled row.
        if (convertView == null) {
            view = LayoutInflater.from(getContext()).inflate(resourceID, null);
            viewHolder = new ViewHolder();
            viewHolder.age = (TextView) view.findViewById(R.id.tv_case_history_age);
            viewHolder.caseID = (TextView) view.findViewById(R.id.tv_case_history_id);
            viewHolder.doctor = (TextView) view.findViewById(R.id.tv_case_history_doctor);
            viewHolder.gender = (TextView) view.findViewById(R.id.tv_case_history_gender);
            viewHolder.hospital = (TextView) view.findViewById(R.id.tv_case_history_hospital);
            viewHolder.name = (TextView) view.findViewById(R.id.tv_case_history_name);
            viewHolder.time = (TextView) view.findViewById(R.id.tv_case_history_create_time);
            viewHolder.advice = (TextView) view.findViewById(R.id.list_doctor_advice_note);
            viewHolder.delete = (ImageView) view.findViewById(R.id.iv_case_item_delete);
            viewHolder.swipeLayout = (SwipeLayout) view.findViewById(R.id.swipe_case);
            viewHolder.relativeLayout = (RelativeLayout) view.findViewById(R.id.case_edit);
            viewHolder.cbSelect = (CheckBox) view.findViewById(R.id.cb_check);
            view.setTag(viewHolder);
        } else {
            view = convertView;
            viewHolder = (ViewHolder) view.getTag();
        }
        viewHolder.delete.setTag(position);
        viewHolder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Any exception from the stored delete shows a failure toast and returns
                    // before the list is touched.
                    CaseHistoryManager.deleteCaseHistory(caseHistory.getId());
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(getContext(),"删除失败",Toast.LENGTH_SHORT).show();
                    return;
                }
                // The list entry is removed only once the stored delete was sent.
                objects.remove(position);
                // The position used above was captured at bind time; this redraw rebinds every
                // row, so later rows get their shifted indices.
                notifyDataSetChanged();
                Toast.makeText(getContext(),"已删除",Toast.LENGTH_SHORT).show();
            }
        });

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String message = caseHistory.getOther();
        if (!TextUtils.isEmpty(message)) {
            // The other field must hold at least three space-separated tokens in the order name,
            // age, gender; for example "Li 30 male" gives name Li, age 30 and gender male.
            String[] arr = message.split(" ");
            viewHolder.age.setText(arr[1]);
            viewHolder.name.setText(arr[0]);
            viewHolder.gender.setText(arr[2]);
        } else {
            // Cleared so that a recycled row does not keep the previous record's text.
            viewHolder.age.setText("");
            viewHolder.name.setText("");
            viewHolder.gender.setText("");
        }
        // Formatted with %d so the id shows as text; a bare int passed to setText would be read as
        // a resource id.
        viewHolder.caseID.setText(String.format("%d", caseHistory.getId()));
        viewHolder.hospital.setText(caseHistory.getHosname());
        // A missing visit date clears the field, for the same reuse reason as the name fields.
        if (caseHistory.getVisitdate() != null) {
            viewHolder.time.setText(caseHistory.getVisitdate());
        } else {
            viewHolder.time.setText("");
        }
        viewHolder.advice.setText(caseHistory.getDoctornote());
        // Only ever makes the checkbox visible; its default visibility comes from the row layout.
        if (selectOnly) {
            viewHolder.cbSelect.setVisibility(View.VISIBLE);
        }
        // The checked state is bound per record; the old listener is dropped first so that a
        // recycled checkbox reports nothing for the row it showed before.
        viewHolder.cbSelect.setOnCheckedChangeListener(null);
        viewHolder.cbSelect.setChecked(checkedIds.get(caseHistory.getId()));
        viewHolder.cbSelect.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                checkedIds.put(caseHistory.getId(), isChecked);
                // The listener gets the bound position, while checkedIds uses the record id.
                listener.onSelect(isChecked, position);
            }
        });
        viewHolder.relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The static flag is cleared before the item click callback runs, so the callback
                // sees it as false.
                MeFragment.isclickcaseinfo = false;
                event.onItemClick(position);
            }
        });
        return view;
    }

    class ViewHolder {
        ImageView delete;
        TextView caseID;
        TextView hospital;
        TextView doctor;
        TextView name;
        TextView age;
        TextView gender;
        TextView time;
        TextView advice;
        CheckBox cbSelect;
        SwipeLayout swipeLayout;
        RelativeLayout relativeLayout;
    }
}
