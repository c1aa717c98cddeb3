/*
 * Lists PhotoAlbumBean names, each with a CheckBox, using the member row layout. The checked
 * states live in the public static isFocused array, seeded from the caller's ischecked array.
 * setFocus and setAllFocus change those states and redraw, and getView reads them on each bind.
 * Because the array is static, it is shared by every instance, and constructing a new adapter
 * replaces it.
 */
package com.drametro.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.drametro.bean.PhotoAlbumBean;
import com.drametro.teacher.R;

import java.util.List;

public class PhotoAlbumAdapter extends BaseAdapter {
	private final Context mContext;
	private final LayoutInflater mInflater;
	private final List<PhotoAlbumBean> arrList;
	/**
	 * One flag per album in list order; other code can read it directly, and it belongs to the
	 * most recently constructed instance.
	 */
	public static boolean[] isFocused;

	public PhotoAlbumAdapter(Context context, List<PhotoAlbumBean> arr,
			boolean[] ischecked) {
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
		arrList = arr;

		if (arrList != null) {
			isFocused = new boolean[arrList.size()];

			for (int i = 0; i < arrList.size(); i++) {
				// ischecked must be at least as long as the list, or this throws
				// ArrayIndexOutOfBoundsException; the values are copied, not referenced.
				isFocused[i] = ischecked[i];
			}
		}
	}

	/**
	 * position must be within the list.
	 */
	public void setFocus(int position, boolean focus) {
		isFocused[position] = focus;
		notifyDataSetChanged();
	}

	public void setAllFocus(boolean isAll) {
		// Throws NullPointerException if no instance has yet been built with a non-null list.
		for (int i = 0, max = isFocused.length; i < max; i++) {
			isFocused[i] = isAll;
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
			// Reuses the member row layout, so the txtMembersName view holds the album name.
			convertView = mInflater.inflate(R.layout.send_grow_up_members_item,
					null);

			viewHolder = new ViewHolder();
			viewHolder.setTxtAlbumName((TextView) convertView
					.findViewById(R.id.txtMembersName));
			viewHolder.setCbRel((CheckBox) convertView.findViewById(R.id.cbSel));
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		viewHolder.getTxtAlbumName().setText(arrList.get(pos).getName());
		// Rewritten on every bind so a recycled CheckBox shows this album's state.
		viewHolder.getCbRel().setChecked(isFocused[pos]);

		return convertView;
	}

	static final class ViewHolder {
		TextView txtAlbumName = null;
		CheckBox cbRel = null;
		TextView txtAlbum = null;

		public TextView getTxtAlbumName() {
			return txtAlbumName;
		}

		public void setTxtAlbumName(TextView txtAlbumName) {
			this.txtAlbumName = txtAlbumName;
		}

		public CheckBox getCbRel() {
			return cbRel;
		}

		public void setCbRel(CheckBox cbRel) {
			this.cbRel = cbRel;
		}

		public TextView getTxtAlbum() {
			return txtAlbum;
		}

		public void setTxtAlbum(TextView txtAlbum) {
			this.txtAlbum = txtAlbum;
		}
	}
}
