/*
 * Adapter for a grid of menu tiles in which each MyMenu supplies a drawable resource id and a
 * name. Each cell is inflated once and its two views are cached in a ViewHolder tag, so recycling
 * only rebinds the icon and the text.
 */
package com.drametro.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.drametro.bean.MyMenu;
import com.drametro.teacher.R;

import java.util.List;

/**
 * MainAct's tiles: one icon and one name per MyMenu, in list order.
 */
public class GridViewAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private List<MyMenu> arrList;

	public GridViewAdapter(Context context, List<MyMenu> arr) {
		mInflater = LayoutInflater.from(context);
		arrList = arr;
	}

	@Override
	public int getCount() {
		// A null list gives an empty grid instead of an exception.
		return arrList == null ? 0 : arrList.size();
	}

	@Override
	public Object getItem(int position) {
		return arrList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int pos, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;

		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.gridview_item, null);

			viewHolder = new ViewHolder();
			viewHolder.imgMenu = (ImageView) convertView
					.findViewById(R.id.gv_item_showimg);
			viewHolder.txtMenu = (TextView) convertView
					.findViewById(R.id.gv_item_showname);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// getImg must return a valid drawable resource id, because it goes straight to
		// setImageResource.
		viewHolder.imgMenu.setImageResource(arrList.get(pos).getImg());
		viewHolder.txtMenu.setText(arrList.get(pos).getMenu_name());

		return convertView;
	}

	/**
	 * Holds one cell's looked-up views so that rebinding skips findViewById.
	 */
	static final class ViewHolder {
		ImageView imgMenu = null;
		TextView txtMenu = null;
	}
}
