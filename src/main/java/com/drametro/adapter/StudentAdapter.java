/*
 * Feeds a list with one attendance_list_item row per StudentBean, showing the name, the time and
 * either a CheckBox or the is_mac text view. The boolean array isFocused is sized to the list when
 * the adapter is built and holds the tick state for each position. setFocus and setAllFocus change
 * that array and call notifyDataSetChanged so the list redraws. getView reads the array to tick
 * the CheckBox, and it also writes true for any row whose id is neither empty nor the text "null".
 * Rows are recycled through a ViewHolder stored in the view tag.
 */
package com.drametro.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.drametro.bean.StudentBean;
import com.drametro.bll.FunctionBll;
import com.drametro.teacher.R;

import java.util.ArrayList;
import java.util.List;

public class StudentAdapter extends BaseAdapter {

    private final Context mContext;
    private final LayoutInflater mInflater;
    private final List<StudentBean> arrList;
    /**
     * One flag per row position, all false after the constructor; it stays null when the list
     * passed in is null.
     */
    private boolean[] isFocused;
    /**
     * Gets one false per row in the constructor, in step with isFocused.
     */
    List<Boolean> mChecked = new ArrayList<Boolean>();
    FunctionBll bll ;
    int flag;

    public StudentAdapter(Context context, List<StudentBean> arr) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        arrList = arr;
        bll =  new FunctionBll(mContext);
        if(arrList != null){

            isFocused = new boolean[arrList.size()];
            for (int i = 0; i < arrList.size(); i++) {
                    isFocused[i] = false;
                    mChecked.add(false);

            }
        }
    }

    /**
     * Position must be below the list size seen in the constructor, because the array length is
     * fixed then. For a row whose id is set, getView sets the flag back to true, so a false
     * written here does not last past the redraw.
     */
    public void setFocus(int position, boolean focus) {
        isFocused[position] = focus;
        this.notifyDataSetChanged();
    }

    /**
     * Sets every flag to isAll in one pass and redraws once. For example, after a call with false,
     * rows whose id is set appear ticked again when getView next draws them.
     */
    public void setAllFocus(boolean isAll) {
        int max = isFocused.length;
        for (int i = 0; i < max; i++) {
            isFocused[i] = isAll;
        }
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return arrList == null ? 0 : arrList.size();
    }

    /**
     * Always null, so callers must look items up in their own list by position.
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
            // Inflated with no parent; the holder caches the four child views so recycled rows
            // skip findViewById.
            view = mInflater.inflate(R.layout.attendance_list_item,
                    null);
            viewHolder = new ViewHolder();
            viewHolder.setTextName((TextView) view
                    .findViewById(R.id.name));
            viewHolder.setTextTime((TextView) view.findViewById(R.id.time));
            viewHolder.setCbRel((CheckBox) view
                    .findViewById(R.id.check));
            viewHolder.setIs_mac((TextView) view
                    .findViewById(R.id.is_mac));

            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        viewHolder.getTextName().setText(arrList.get(pos).getName());
        viewHolder.getTextTime().setText(arrList.get(pos).getTime());


        // Side effect: the flag becomes true and is never cleared here, so a row with id "5" is
        // shown ticked whatever setFocus left behind. Ids that are empty or the text "null" keep
        // the stored flag.
        if(!(arrList.get(pos).getId().equals("null")) && !(arrList.get(pos).getId().equals(""))){
            isFocused[pos] = true;
        }


        // Both branches set both visibilities because a recycled view may still carry the other
        // branch's state. is_mac 1 hides the CheckBox and shows the is_mac text; any other value
        // does the reverse.
        if( arrList.get(pos).getIs_mac() == 1){ //刷卡
            viewHolder.getCbRel().setVisibility(View.GONE);
            viewHolder.getIs_mac().setVisibility(View.VISIBLE);
        }else{
            viewHolder.getCbRel().setVisibility(View.VISIBLE);
            viewHolder.getIs_mac().setVisibility(View.GONE);
        }

        // Runs after the id check, so the tick includes any change made just above.
        viewHolder.getCbRel().setChecked(isFocused[pos]);

        Log.i("dd\\",":"+arrList.get(pos).getIs_mac()+isFocused[pos]+":::"+arrList.get(pos).getId());

        return view;
    }

    /**
     * Holds one row's child views, attached with setTag and read back with getTag when the row is
     * recycled.
     */
    static final class ViewHolder {

        TextView text_name = null;
        CheckBox cbRel = null;
        TextView text_time = null;
        TextView is_mac = null;
        public TextView getIs_mac() {
            return is_mac;
        }
        public void setIs_mac(TextView is_mac) {
            this.is_mac = is_mac;
        }
        public TextView getTextName() {
            return text_name;
        }
        public void setTextName(TextView textName) {
            this.text_name = textName;
        }

        public TextView getTextTime() {
            return text_time;
        }

        public void setTextTime(TextView textTime) {
            this.text_time = textTime;
        }

        public CheckBox getCbRel() {
            return cbRel;
        }

        public void setCbRel(CheckBox cbRel) {
            this.cbRel = cbRel;
        }

    }
}
