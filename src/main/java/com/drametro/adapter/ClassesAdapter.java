/*
 * Shows ClassBean rows with id, name, leader and member count, and a check image that is visible
 * where isFocused is true. The selection state lives in the static isFocused array and the static
 * whichClick index, so every instance shares it, and building a new adapter replaces it for all of
 * them. The constructor seeds the state from each bean's isSel flag, setFocus moves the mark, and
 * getView reads isFocused to show or hide the image.
 */
package com.drametro.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.drametro.bean.ClassBean;
import com.drametro.teacher.R;

import java.util.ArrayList;

public class ClassesAdapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater mInflater;
	private ArrayList<ClassBean> arrList;
	/**
	 * Static, so one array serves every instance; its length follows the list passed to the most
	 * recent constructor, and getView indexes it by row.
	 */
	private static boolean[] isFocused;
	/**
	 * Index of the row last marked, or -1 when the constructor found no bean marked selected.
	 */
	private static int whichClick = -1;

	public ClassesAdapter(Context context, ArrayList<ClassBean> arr) {
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
		arrList = arr;

		// Reset; the loop below makes the row marked selected the previous selection, and with
		// none marked the first setFocus treats row 0 as it.
		whichClick = -1;

		// With a null list, isFocused keeps whatever a previous instance left behind, while
		// getCount reports 0.
		if (arrList != null) {
			isFocused = new boolean[arrList.size()];

			for (int i = 0; i < arrList.size(); i++) {
				if (arrList.get(i).isSel() == true) {
					isFocused[i] = true;
					// If several beans are marked, all stay true but only the last becomes
					// whichClick; for example, with rows 1 and 3 marked, setFocus(0) clears row 3
					// and leaves row 1 shown.
					whichClick = i;
				} else {
					isFocused[i] = false;
				}
			}
		}
	}

	/**
	 * Unmarks the last clicked row (at first the row marked selected, else row 0), then marks
	 * position and redraws.
	 * Position must be within the list, and an empty list throws on isFocused[0]. Example:
	 * setFocus(2) then setFocus(4) clears 2 and marks 4.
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
		// Always null, so callers read beans from the list they passed in.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int pos, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;

		// Views are looked up only when a row is first inflated; recycled rows reuse the holder,
		// and every field below is rewritten so a recycled row shows the current bean.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.class_item, null);

			viewHolder = new ViewHolder();
			viewHolder.setTxtClassId((TextView) convertView
					.findViewById(R.id.txtClassId));
			viewHolder.setTxtClassName((TextView) convertView
					.findViewById(R.id.txtClassNames));
			viewHolder.setTxtLeader((TextView) convertView
					.findViewById(R.id.txtLeader));
			viewHolder.setTxtMembers((TextView) convertView
					.findViewById(R.id.txtMembers));
			viewHolder.setCbRel((ImageView) convertView
					.findViewById(R.id.cbSel));
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		viewHolder.getTxtClassId().setText(arrList.get(pos).getcId());
		viewHolder.getTxtClassName().setText(arrList.get(pos).getcName());
		viewHolder.getTxtLeader().setText(arrList.get(pos).getcLeader());
		viewHolder.getTxtMembers().setText(
				arrList.get(pos).getcMembers() + "位成员");

		// Both branches set visibility, because a recycled row may still carry the previous row's
		// state.
		if (isFocused[pos]) {
			viewHolder.getCbRel().setVisibility(View.VISIBLE);
		} else {
			viewHolder.getCbRel().setVisibility(View.GONE);
		}

		return convertView;
	}

	/**
	 * Caches one row's child views so findViewById runs only at inflation.
	 */
	static final class ViewHolder {
		TextView txtClassName = null;
		TextView txtClassId = null;
		TextView txtLeader = null;
		TextView txtMembers = null;
		ImageView cbRel = null;

		public TextView getTxtClassName() {
			return txtClassName;
		}

		public void setTxtClassName(TextView txtClassName) {
			this.txtClassName = txtClassName;
		}

		public TextView getTxtClassId() {
			return txtClassId;
		}

		public void setTxtClassId(TextView txtClassId) {
			this.txtClassId = txtClassId;
		}

		public TextView getTxtLeader() {
			return txtLeader;
		}

		public void setTxtLeader(TextView txtLeader) {
			this.txtLeader = txtLeader;
		}

		public TextView getTxtMembers() {
			return txtMembers;
		}

		public void setTxtMembers(TextView txtMembers) {
			this.txtMembers = txtMembers;
		}

		public ImageView getCbRel() {
			return cbRel;
		}

		public void setCbRel(ImageView cbRel) {
			this.cbRel = cbRel;
		}
	}
}
