/*
 * Feeds a list with one read-only detail_item row per StudentBean, showing the date, the time and
 * a label chosen by is_mac. No selection state is kept. Each getView call fills a recycled or
 * newly inflated row through a ViewHolder stored in the view tag, and a null list gives zero rows.
 */
package com.drametro.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.drametro.bean.StudentBean;
import com.drametro.teacher.R;

import java.util.ArrayList;

public class StudentDetailAdapter extends BaseAdapter {

    private  Context mContext;
    private  LayoutInflater mInflater;
    private  ArrayList<StudentBean> arrList;

    public StudentDetailAdapter(Context context, ArrayList<StudentBean> arr) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        arrList = arr;
    }

    @Override
    public int getCount() {
        return arrList == null ? 0 : arrList.size();
    }

    /**
     * Always null; row data is read from arrList by position, and only inside getView.
     */
    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup arg2) {
        final ViewHolder viewHolder;
        if (view == null) {
            // Inflated without a parent. Only the date, time and is_mac views are looked up, so
            // the holder's isMac field stays null.
            view = mInflater.inflate(R.layout.detail_item,
                    null);
            viewHolder = new ViewHolder();
            viewHolder.setDate((TextView) view
                    .findViewById(R.id.date));
            viewHolder.setTime((TextView) view
                    .findViewById(R.id.time));
            viewHolder.setIs_mac((TextView) view
                    .findViewById(R.id.is_mac));

            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        // is_mac 1 picks the first fixed label and any other value picks the second. The time is
        // set the same way in both branches, and the label is written on every call because the
        // view may be recycled.
        if(arrList.get(position).getIs_mac() == 1){ //mac
            viewHolder.getTime().setText(arrList.get(position).getTime());
            viewHolder.getIs_mac().setText("考勤机刷卡");
        }else{   //hand
            viewHolder.getTime().setText(arrList.get(position).getTime());
            viewHolder.getIs_mac().setText("手机签到");
        }

        viewHolder.getDate().setText(arrList.get(position).getDate());

        return view;
    }

    /**
     * Cached child views of one row, attached with setTag and read back with getTag.
     */
    static final class ViewHolder {



        TextView date = null;
        TextView time = null;
        TextView is_mac =null;
        TextView isMac =null;
        public TextView getIs_mac() {
            return is_mac;
        }

        public void setIs_mac(TextView is_mac) {
            this.is_mac = is_mac;
        }
        public TextView getDate() {
            return date;
        }

        public void setDate(TextView date) {
            this.date = date;
        }
        public TextView getTime() {
            return time;
        }

        public void setTime(TextView time) {
            this.time= time;
        }
        public TextView getIsMac() {
            return isMac;
        }

        public void setIsMac(TextView isMac) {
            this.isMac = isMac;
        }
    }
}
