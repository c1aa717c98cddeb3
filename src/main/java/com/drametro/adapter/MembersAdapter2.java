/*
 * Lists MembersBean names with a CheckBox per row, and every row starts unchecked. The flags live
 * in a private static array, so all instances share them and each constructor resets them.
 * setFocus changes one row, setAllFocus changes every row, and both call notifyDataSetChanged so
 * getView rebinds each visible row's CheckBox from the array.
 */
package com.drametro.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.drametro.bean.MembersBean;
import com.drametro.teacher.R;

import java.util.List;

public class MembersAdapter2 extends BaseAdapter {
	private Context mContext;
	private LayoutInflater mInflater;
	private List<MembersBean> arrList;

	/**
	 * Private but static, so only this class reads the selection, and the newest instance's array
	 * replaces earlier ones.
	 */
	private static boolean[] isFocused;

	public MembersAdapter2(Context context, List<MembersBean> arr) {
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
		arrList = arr;

		if (arrList != null) {
			isFocused = new boolean[arrList.size()];

			for (int i = 0; i < arrList.size(); i++) {
				// Java already fills a new boolean array with false; the loop states the starting
				// value explicitly.
				isFocused[i] = false;
			}
		}
	}

	/**
	 * position must lie within the list, or the array access throws.
	 */
	public void setFocus(int position, boolean focus) {
		isFocused[position] = focus;
		notifyDataSetChanged();
	}
	
	public void setAllFocus(boolean isAll){
		// Throws NullPointerException if no constructor has received a non-null list yet.
		for(int i=0,max=isFocused.length;i<max;i++){
			isFocused[i]=isAll;
		}
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return arrList == null ? 0 : arrList.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int pos, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;

		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.send_grow_up_members_item,
					null);

			viewHolder = new ViewHolder();
			viewHolder.setTxtMembersName((TextView) convertView
					.findViewById(R.id.txtMembersName));
			viewHolder.setCbRel((CheckBox) convertView.findViewById(R.id.cbSel));
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		viewHolder.getTxtMembersName().setText(arrList.get(pos).getStrName());
		// Reapplied on every bind, because recycled rows would otherwise show a previous row's
		// check.
		viewHolder.getCbRel().setChecked(isFocused[pos]);

		return convertView;
	}


	/**
	 * Holds a row's name view and CheckBox so they are looked up only once per inflated row.
	 */
	static final class ViewHolder {
		TextView txtMembersName = null;
		CheckBox cbRel = null;

		public TextView getTxtMembersName() {
			return txtMembersName;
		}

		public void setTxtMembersName(TextView txtMember) {
			this.txtMembersName = txtMember;
		}

		public CheckBox getCbRel() {
			return cbRel;
		}

		public void setCbRel(CheckBox cbRel) {
			this.cbRel = cbRel;
		}
	}
}
