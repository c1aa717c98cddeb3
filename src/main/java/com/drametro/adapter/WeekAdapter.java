/*
 * Feeds a list with one week_listview row per WeekBean, showing the day-of-week text, the
 * day-of-month text and a marker image. The public isFocused array holds one flag per position;
 * each flag starts as that bean's isFinish value and can be changed through setFocus, which
 * redraws the list. getView shows the marker, in its selected state, only where the flag is true.
 * Rows are recycled through a ViewHolder kept in the view tag.
 */
package com.drametro.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.drametro.bean.WeekBean;
import com.drametro.teacher.R;

import java.util.ArrayList;

public class WeekAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater mInflater;
    private ArrayList<WeekBean> arrList;
    /**
     * Public, so other code may write flags directly, but only setFocus triggers a redraw. Its
     * length is fixed at the list size when the adapter is built, and it stays null for a null
     * list.
     */
    public boolean[] isFocused;

    public WeekAdapter(Context context, ArrayList<WeekBean> arr) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        arrList = arr;
        if(arrList != null){

            // For example, beans with isFinish true, false, true give flags true, false, true.
            isFocused = new boolean[arrList.size()];
            for (int i = 0; i < arrList.size(); i++) {
                    if(arrList.get(i).isFinish()){
                        isFocused[i] = true;
                    }else {
                        isFocused[i] = false;
                    }
            }
        }
    }

    /**
     * Position must be below the array length; the new flag shows on the next getView for that
     * row.
     */
    public void setFocus(int position, boolean focus) {
        isFocused[position] = focus;
        this.notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        return arrList == null ? 0 : arrList.size();
    }

    /**
     * Always null; callers read beans from their own list by position.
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
    public View getView(final int pos, View view, ViewGroup group) {
        final ViewHolder viewHolder;
        if (view == null) {
            view = mInflater.inflate(R.layout.week_listview,
                    null);
            viewHolder = new ViewHolder();
            viewHolder.setTxtDayOfWeek((TextView) view
                    .findViewById(R.id.txtDayOfWeek));
            viewHolder.setTxtDayOfMonth((TextView) view.findViewById(R.id.txtDayOfMonth));
            viewHolder.setCbRel((ImageView) view
                    .findViewById(R.id.cbSel));

            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        viewHolder.getTxtDayOfWeek().setText(arrList.get(pos).getStrDayOfWeek());
        viewHolder.getTxtDayOfMonth().setText(arrList.get(pos).getStrDayOfMonth());
        // The selected state and the visibility are both set on every call, because a recycled row
        // keeps the previous row's image state.
        viewHolder.getCbRel().setSelected(isFocused[pos]);
        if(isFocused[pos]){
            viewHolder.getCbRel().setVisibility(View.VISIBLE);
        }else {
            // INVISIBLE rather than GONE keeps the image's space, so rows with and without a
            // marker share the same layout.
            viewHolder.getCbRel().setVisibility(View.INVISIBLE);
        }
        return view;
    }

    static final class ViewHolder {

        TextView txtDayOfWeek = null;
        TextView txtDayOfMonth =null;
        ImageView cbRel = null;

        public TextView getTxtDayOfWeek() {
            return txtDayOfWeek;
        }

        public void setTxtDayOfWeek(TextView txtDayOfWeek) {
            this.txtDayOfWeek = txtDayOfWeek;
        }

        public TextView getTxtDayOfMonth() {
            return txtDayOfMonth;
        }

        public void setTxtDayOfMonth(TextView txtDayOfMonth) {
            this.txtDayOfMonth = txtDayOfMonth;
        }

        public ImageView getCbRel() {
            return cbRel;
        }

        public void setCbRel(ImageView cbRel) {
            this.cbRel = cbRel;
        }

    }
}
