/*
 * Shows payment records, one row per PayRecordBean.ListBean, with the amount, payment channel and
 * time. getView takes the item from ArrayAdapter, reuses the row through its holder and writes the
 * three fields.
 */
package com.talnorel.healthapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.talnorel.healthapp.R;
import com.talnorel.healthapp.bean.PayRecordBean;

import java.util.List;

public class TraderRecordAdapter extends ArrayAdapter<PayRecordBean.ListBean>{




	private List<PayRecordBean.ListBean> data;
	private int resource;
	private LayoutInflater layoutInflater;
	private Context context;

	public TraderRecordAdapter(Context context, int resource, List<PayRecordBean.ListBean> objects) {
		super(context, resource, objects);
		this.resource = resource;
		this.data = objects;
		this.context=context;
		layoutInflater = LayoutInflater.from(context);
	}

	
	
	

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View view;
		ViewHolder viewHolder;

		// getItem reads from the list passed to super, which is the same list kept in data.
		PayRecordBean.ListBean listBean = getItem(position);
		

		if (convertView == null) {
			view = layoutInflater.inflate(resource, null);
			viewHolder = new ViewHolder();
			viewHolder.money = (TextView) view.findViewById(R.id.money);
			viewHolder.pay_state = (TextView) view.findViewById(R.id.pay_state);
			viewHolder.pay_time = (TextView) view.findViewById(R.id.pay_time);

			view.setTag(viewHolder);
		} else {
			view = convertView;
			viewHolder = (ViewHolder) view.getTag();
		}

		viewHolder.money.setText(listBean.getAmount());
		// The amount is followed by "/元", so an amount of 20 shows as "20/元".
		viewHolder.money.setText(listBean.getAmount()+"/元");
		// A paytype of 3 shows Alipay, and any other value, including unknown codes, shows WeChat.
		viewHolder.pay_state.setText(listBean.getPaytype()==3?"支付宝":"微信");
		// The value of getFqsj is shown unchanged in the time field.
		viewHolder.pay_time.setText(listBean.getFqsj());


		return view;


	}

	private final class ViewHolder {
		public TextView money;
		public TextView pay_state;
		public TextView pay_time;
	
	}
	

}
