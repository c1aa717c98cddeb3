/*
 * Builds one list row per HotChildBean that shows its title, and binds two click routes to the
 * row. Tapping the image button opens ChildCareSend with the item's description and id plus this
 * adapter's typeid, then finishes the host screen. Tapping the title opens ChildCareMessage with
 * the title, message, description and id. The context must be an Activity, because the button
 * handler casts it in order to finish it.
 */
package com.drametro.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.drametro.ChildCareMessage;
import com.drametro.ChildCareSend;
import com.drametro.bean.HotChildBean;
import com.drametro.teacher.R;

import java.util.List;

public class ChildcareAdapters extends BaseAdapter {
	private final Context context;
	private final List<HotChildBean> data;
	private final String typeid;

	public ChildcareAdapters(Context context, List<HotChildBean> data,
			String typeid) {
		this.context = context;
		this.data = data;
		this.typeid = typeid;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so callers cannot tell rows apart by id and must use the
		// position.
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A fresh row is inflated on each call and the recycled convertView is ignored, so no
		// holder is needed and each view's listeners capture only this position.
		convertView = LayoutInflater.from(context).inflate(
				R.layout.childcare_listview, null);
		TextView title = (TextView) convertView
				.findViewById(R.id.childcare_list_title);
		title.setText(data.get(position).getTitle());
		ImageButton btn = (ImageButton) convertView
				.findViewById(R.id.childcare_btn);
		btn.setFocusable(true);
		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, ChildCareSend.class);
				// The extra key is spelled "drscription" here and in the title handler, and the
				// receiving screen must read that same key.
				intent.putExtra("drscription", data.get(position)
						.getDescription());
				intent.putExtra("ispress", "0");
				intent.putExtra("typeid", typeid);
				intent.putExtra("id", data.get(position).getId());
				// The cast below requires context to be an Activity, or it throws
				// ClassCastException; finishing it removes this list once the send screen starts.
				context.startActivity(intent);
				((Activity) context).finish();
			}
		});
		title.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(context, ChildCareMessage.class);
				i.putExtra("title", data.get(position).getTitle());
				i.putExtra("message", data.get(position).getMessage());
				i.putExtra("drscription", data.get(position).getDescription());
				// This route sends the row position as typeid, not the adapter's typeid field; for
				// example, tapping the third row sends "2".
				i.putExtra("typeid", String.valueOf(position));
				i.putExtra("id", data.get(position).getId());
				context.startActivity(i);
			}
		});
		return convertView;
	}

}
