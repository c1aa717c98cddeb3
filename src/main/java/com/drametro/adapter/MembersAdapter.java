/*
 * Lists MembersBean names, each with a CheckBox whose state comes from the public static isFocused
 * array. The constructor copies the starting states from the caller's ischecked array. setFocus
 * and setAllFocus change entries and then redraw through notifyDataSetChanged. Because the array
 * is public and static, other code can read the current choices directly, and constructing another
 * instance replaces them for every instance.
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

public class MembersAdapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater mInflater;
	private List<MembersBean> arrList;
	/**
	 * One flag per member, in list order, belonging to the most recently constructed adapter.
	 */
	public static boolean[] isFocused;

	public MembersAdapter(Context context, List<MembersBean> arr, boolean[] ischecked) {
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
		arrList = arr;

		if (arrList != null) {
			isFocused = new boolean[arrList.size()];

			for (int i = 0; i < arrList.size(); i++) {
				// ischecked must be at least as long as the list, or this throws
				// ArrayIndexOutOfBoundsException; its values are copied, so later changes to
				// ischecked are not seen here.
				isFocused[i] = ischecked[i];
			}
		}
	}

	public void setFocus(int position, boolean focus) {
		isFocused[position] = focus;
		notifyDataSetChanged();
	}
	
	public void setAllFocus(boolean isAll){
		// Spans the array, which matches the list size; if no constructor has built an array yet,
		// isFocused is null and this throws NullPointerException.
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
		// Set on every bind so a recycled CheckBox does not keep another row's state; with no
		// listener attached here, flags change only through setFocus or setAllFocus.
		viewHolder.getCbRel().setChecked(isFocused[pos]);
		
		return convertView;
	}


	static final class ViewHolder {
		TextView txtMembersName = null;
		CheckBox cbRel = null;
		TextView txtMember=null;
		public TextView getTxtMembersName() {
			return txtMembersName;
		}

		public void setTxtMembersName(TextView txtMember) {
			this.txtMembersName = txtMember;
		}
		
		public TextView getTxtMember() {
			return txtMember;
		}

		public void setTxtMember(TextView txtMember) {
			this.txtMember = txtMember;
		}

		public CheckBox getCbRel() {
			return cbRel;
		}

		public void setCbRel(CheckBox cbRel) {
			this.cbRel = cbRel;
		}
	}
}
