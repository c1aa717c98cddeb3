/*
 * Lists SchoolBean rows that show a school id and name. A single selection is tracked in the
 * static isFocused array and the static whichClick index, which all instances share. The
 * constructor seeds isFocused from each bean's isSel flag, and setFocus moves the selection and
 * requests a redraw. getView fills only the id and name views.
 */
package com.drametro.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.drametro.bean.SchoolBean;
import com.drametro.teacher.R;

import java.util.ArrayList;

public class SchoolAdapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater mInflater;
	private ArrayList<SchoolBean> arrList;
	/**
	 * Static, so the newest instance's array serves every instance.
	 */
	private static boolean[] isFocused;
	private static int whichClick = -1;

	public SchoolAdapter(Context context, ArrayList<SchoolBean> arr) {
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
		arrList = arr;

		// The loop below does not set whichClick, so it stays -1 after construction; the first
		// setFocus then clears row 0. For example, with row 2 marked, setFocus(4) clears row 0,
		// leaves row 2 true and marks row 4.
		whichClick = -1;

		mInflater = LayoutInflater.from(context);

		if (arrList != null) {
			isFocused = new boolean[arrList.size()];

			for (int i = 0; i < arrList.size(); i++) {
				if (arrList.get(i).isSel() == true) {
					isFocused[i] = true;
				} else {
					isFocused[i] = false;
				}
			}
		}
	}

	/**
	 * position must be within the list, and an empty list throws at isFocused[0]; for example,
	 * setFocus(1) followed by setFocus(3) clears row 1 and marks row 3.
	 */
	public void setFocus(int position) {
		if (whichClick == -1) {
			isFocused[0] = false;
			whichClick = position;
		} else {
			isFocused[whichClick] = false;
			whichClick = position;
		}
		isFocused[position] = true;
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

		// Views are found once per inflated row and kept in the holder; recycled rows have both
		// texts rewritten below.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.sel_school_list_item,
					null);

			viewHolder = new ViewHolder();
			viewHolder.setTxtSchoolId((TextView) convertView
					.findViewById(R.id.txtSchoolId));
			viewHolder.setTxtSchoolName((TextView) convertView
					.findViewById(R.id.txtSchoolName));
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		viewHolder.getTxtSchoolId().setText(arrList.get(pos).getsId());
		viewHolder.getTxtSchoolName().setText(arrList.get(pos).getsName());

		return convertView;
	}

	/**
	 * Holds a row's id and name views.
	 */
	static final class ViewHolder {
		TextView txtSchoolName = null;
		TextView txtSchoolId = null;
		ImageView rbSel = null;

		public TextView getTxtSchoolName() {
			return txtSchoolName;
		}

		public void setTxtSchoolName(TextView txtSchoolName) {
			this.txtSchoolName = txtSchoolName;
		}

		public TextView getTxtSchoolId() {
			return txtSchoolId;
		}

		public void setTxtSchoolId(TextView txtSchoolId) {
			this.txtSchoolId = txtSchoolId;
		}

		public ImageView getRbSel() {
			return rbSel;
		}

		public void setRbSel(ImageView rbSel) {
			this.rbSel = rbSel;
		}
	}
}
