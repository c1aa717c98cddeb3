/*
 * Feeds an expandable list from two parallel lists: group i is groupList.get(i), and its children
 * are childList.get(i). Both lists are held by reference, so changes the owner makes appear once
 * the list view is notified. Group and child ids are plain positions and are declared unstable, so
 * the view does not rely on them across data changes. Group and child rows are inflated once and
 * reused, with their text rebound on every call.
 */
package com.drametro.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.drametro.bean.CategoryBean;
import com.drametro.bean.CategoryChildBean;
import com.drametro.teacher.R;

import java.util.ArrayList;

/**
 * Books' categories as groups; childList holds each category's children at the same index.
 */
public class ExpandAdapter extends BaseExpandableListAdapter {
	private LayoutInflater mInflater;
	private ArrayList<CategoryBean> groupList;
	/**
	 * Must have an entry for every group index; a null entry counts as zero children.
	 */
	private ArrayList<ArrayList<CategoryChildBean>> childList;

	public ExpandAdapter(Context context, ArrayList<CategoryBean> groups,
			ArrayList<ArrayList<CategoryChildBean>> children) {
		mInflater = LayoutInflater.from(context);
		groupList = groups;
		childList = children;
	}

	@Override
	public int getGroupCount() {
		return groupList == null ? 0 : groupList.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		ArrayList<CategoryChildBean> children = childList.get(groupPosition);
		return children == null ? 0 : children.size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groupList.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return childList.get(groupPosition).get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// A child's id is only its index within its group, so children of different groups share
		// ids; this is consistent with hasStableIds returning false.
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		if (convertView == null) {
			// The text is set after the null check, so a reused group row always shows the current
			// group's name.
			convertView = mInflater.inflate(R.layout.group_item, null);
		}
		TextView txtGroup = (TextView) convertView.findViewById(R.id.group_text);
		txtGroup.setText(groupList.get(groupPosition).getName());
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Same reuse pattern as the group row: inflate once, rebind the name every time.
			convertView = mInflater.inflate(R.layout.child_item, null);
		}
		TextView txtChild = (TextView) convertView.findViewById(R.id.child_text);
		txtChild.setText(childList.get(groupPosition).get(childPosition)
				.getName());
		return convertView;
	}

	// Children must be selectable, or Books' OnChildClickListener never fires.
	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}
