/*
 * Backs a list of class names with a parallel boolean array that records which row is highlighted.
 * The constructor copies each bean's isSel into the array, so the starting mark follows the data.
 * Later setFocus calls change only the array, never the beans.
 */
package com.drametro.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.drametro.bean.ClassBean;
import com.drametro.teacher.R;

import java.util.ArrayList;

/**
 * The class names in MainAct's class popup. The current class (isSel) starts marked; setFocus
 * moves the mark to the tapped row.
 */
public class ClassesPopAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private ArrayList<ClassBean> arrList;
	/**
	 * Same length and order as arrList at construction, and null when a null list was passed in.
	 */
	private boolean[] isFocused;

	public ClassesPopAdapter(Context context, ArrayList<ClassBean> arr) {
		mInflater = LayoutInflater.from(context);
		arrList = arr;

		if (arrList != null) {
			isFocused = new boolean[arrList.size()];
			for (int i = 0; i < arrList.size(); i++) {
				isFocused[i] = arrList.get(i).isSel();
			}
		}
	}

	/**
	 * Marks position and clears every other row. Position must be within the list.
	 */
	public void setFocus(int position) {
		// With an in-range position exactly one row ends up marked, e.g. setFocus(2) on four rows
		// gives false, false, true, false; the notify then repaints the colours.
		for (int i = 0; i < isFocused.length; i++) {
			isFocused[i] = (i == position);
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return arrList == null ? 0 : arrList.size();
	}

	@Override
	public Object getItem(int position) {
		// Always null, so callers must read the ClassBean from their own list by position.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int pos, View convertView, ViewGroup parent) {
		TextView txtClassName;

		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.class_pop_item, null);
			txtClassName = (TextView) convertView
					.findViewById(R.id.class_pop_item_show);
			// The TextView itself is stored as the tag, so a reused row needs no lookup.
			convertView.setTag(txtClassName);
		} else {
			txtClassName = (TextView) convertView.getTag();
		}

		txtClassName.setText(arrList.get(pos).getcName());
		// Colours are set on every bind, so a recycled row never keeps another row's mark.
		if (isFocused[pos]) {
			txtClassName.setBackgroundColor(0xFF4CAF50);
			txtClassName.setTextColor(0xFFFFFFFF);
		} else {
			txtClassName.setBackgroundColor(0xFFFFFFFF);
			txtClassName.setTextColor(0xFF333333);
		}

		return convertView;
	}
}
