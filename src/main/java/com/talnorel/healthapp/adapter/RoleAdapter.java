/*
 * Shows Role entries in swipeable rows with the name, age, a gender label and an icon chosen by
 * age band and gender. The delete button removes the role through RoleInfoManager and EntityDao,
 * then from the backing list, and refreshes the list. Tapping the edit area passes the row
 * position to the OnItemClickEvent supplied at construction.
 */
package com.talnorel.healthapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.alertview.AlertView;
import com.daimajia.swipe.SwipeLayout;
import com.talnorel.healthapp.R;
import com.talnorel.healthapp.db.EntityDao;
import com.talnorel.healthapp.entity.Role;
import com.talnorel.healthapp.entitymanager.RoleInfoManager;
import com.talnorel.healthapp.event.OnItemClickEvent;

import java.util.List;

import org.xutils.ex.DbException;

public class RoleAdapter extends ArrayAdapter<Role> {
    private int resourceID;
    private OnItemClickEvent event;
    /**
     * This is the same list given to ArrayAdapter, so removing from it changes what getItem and
     * getCount return.
     */
    private List<Role> objects;
    private RadioButton rbFemale;
    private RadioButton rbMale;
    private EditText etAge;
    private EditText etName;
    private AlertView mAlertViewExt;
    private Role roleEntity;
    private int ps;

     public RoleAdapter(Context context, int resource, List<Role> objects,OnItemClickEvent event){
        super(context,resource,objects);
         resourceID=resource;
         this.event=event;
         this.objects=objects;
    }
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final Role role = getItem(position);
        View view;
        ViewHolder viewHolder;
        if (convertView == null) {
            view = LayoutInflater.from(getContext()).inflate(resourceID, null);
            viewHolder = new ViewHolder();
            viewHolder.nameText = (TextView) view.findViewById(R.id.tv_role_name);
            viewHolder.ageText = (TextView) view.findViewById(R.id.tv_role_age);
            viewHolder.genderText = (TextView) view.findViewById(R.id.tv_role_gender);
            viewHolder.iv_delete=(ImageView)view.findViewById(R.id.iv_role_item_delete);
            viewHolder.iv_icon=(ImageView)view.findViewById(R.id.iv_item_role_icon);
            viewHolder.swipeLayout=(SwipeLayout) view.findViewById(R.id.swipe_role);
            viewHolder.linearLayout=(LinearLayout)view.findViewById(R.id.role_edit);

            view.setTag(viewHolder);
        } else {
            view = convertView;
            viewHolder = (ViewHolder) view.getTag();
        }
        viewHolder.nameText.setText(role.getUserName());
        // Formats the age with %d under the default locale.
        viewHolder.ageText.setText(String.format("%d", role.getAge()));
        // The gender label is chosen only by getMale().
        if (role.getMale()){
            viewHolder.genderText.setText("女");
        }else{
            viewHolder.genderText.setText("男");
        }

        // Age bands are 20 and under, 21 to 50, and over 50, for each getMale() value, and every
        // branch sets family_icon.
        if (role.getAge() <= 20 && role.getMale()) {
            viewHolder.iv_icon.setImageResource(R.drawable.family_icon);
        } else if (role.getAge() > 20 && role.getAge() <= 50 && role.getMale()) {
            viewHolder.iv_icon.setImageResource(R.drawable.family_icon);
        } else if (role.getAge() > 50 && role.getMale()) {
            viewHolder.iv_icon.setImageResource(R.drawable.family_icon);
        }
        else if (role.getAge() <= 20 && !role.getMale()) {
            viewHolder.iv_icon.setImageResource(R.drawable.family_icon);
        } else if (role.getAge() > 20 && role.getAge() <= 50 && !role.getMale()) {
            viewHolder.iv_icon.setImageResource(R.drawable.family_icon);
        } else if (role.getAge() > 50 && !role.getMale()) {
            viewHolder.iv_icon.setImageResource(R.drawable.family_icon);
        }
        viewHolder.iv_delete.setTag(position);
        viewHolder.iv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The steps run in order: the manager removes the role, then the database delete
                // runs, and a DbException there is printed without stopping the steps. Then the
                // role is removed from the list by index, and the list is refreshed.
                RoleInfoManager.Deleteinfo(role);
                try{
                    EntityDao.getInstance().deleteEntity(role);
                }catch(DbException e){
                    e.printStackTrace();
                }
                // This removes by index, so the captured position must still point at this role.
                // notifyDataSetChanged rebinds every row with fresh positions.
                objects.remove(position);
               RoleAdapter.this.notifyDataSetChanged();
                Toast.makeText(getContext(),"已删除",Toast.LENGTH_SHORT).show();
            }

        });
        viewHolder.linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // event must be non-null, and it receives the position this row had when it was
                // last bound.
                event.onItemClick(position);
            }
        });
        return view;
    }

    class ViewHolder {
        ImageView iv_icon;
        TextView nameText;
        TextView ageText;
        TextView genderText;
        ImageView iv_delete;
        SwipeLayout swipeLayout;
        LinearLayout linearLayout;
    }
}
