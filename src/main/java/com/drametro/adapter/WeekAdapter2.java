/*
 * Binds week_listview rows the same way WeekAdapter does, with one flag array driving a selected,
 * visible marker image for each position. The difference is in the starting flags: positions 15
 * and 16 start false even when their bean's isFinish is true, and every other position copies
 * isFinish. setFocus can still set those two positions true later, and it redraws the list.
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

public class WeekAdapter2 extends BaseAdapter {

    private Context mContext;
    private LayoutInflater mInflater;
    private ArrayList<WeekBean> arrList;
    /**
     * Public and fixed at the list size when the adapter is built; it stays null for a null list,
     * and direct writes do not redraw the list.
     */
    public boolean[] isFocused;

    public WeekAdapter2(Context context, ArrayList<WeekBean> arr) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        arrList = arr;
        if(arrList != null){

            isFocused = new boolean[arrList.size()];
            for (int i = 0; i < arrList.size(); i++) {
                // Example: with 20 beans all finished, flags are true for positions 0 to 14 and 17
                // to 19 and false for 15 and 16. With 15 or fewer beans, the two index checks
                // never apply.
                if(arrList.get(i).isFinish() && i!=15 && i!=16){
                    isFocused[i] = true;
                }else {
                    isFocused[i] = false;
                }
            }
        }
    }

    /**
     * Position must be below the array length; this can set positions 15 and 16 true even though
     * the constructor starts them false.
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
        // The selected state and the visibility are written on every call, because a recycled row
        // keeps the previous row's image state.
        viewHolder.getCbRel().setSelected(isFocused[pos]);
        if(isFocused[pos]){
            viewHolder.getCbRel().setVisibility(View.VISIBLE);
        }else {
            // INVISIBLE keeps the image's space, so every row keeps the same layout whether or not
            // its marker shows.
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
