/*
 * Builds a popup listing the classes returned by LoginBll.getClasses, and when a row is tapped it
 * highlights the row, saves the class id and name through LocalVariable, shows the name in
 * MainAct.classes and closes the popup. The window, list, adapter and helpers are held in static
 * fields, so each call to getPopuwidow replaces them and the row listener reads the latest list.
 * MainAct.screenWidth and screenHeigh must be set before the call, because they size the window.
 */
package com.drametro.pop;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.drametro.MainAct;
import com.drametro.adapter.ClassesPopAdapter;
import com.drametro.bean.ClassBean;
import com.drametro.bll.LoginBll;
import com.drametro.teacher.R;
import com.drametro.utils.LocalVariable;

import java.util.ArrayList;

public class ClassPop {
    public static PopupWindow popupWindow = null;
    private static LoginBll bll;
    private static ArrayList<ClassBean> data;
    private static BaseAdapter adapter;
    private static LocalVariable lv;

    @SuppressWarnings("deprecation")
    public static PopupWindow getPopuwidow(Activity activity,
                                           View.OnClickListener myOnClicklistener) {

        View view = activity.getLayoutInflater().inflate(R.layout.class_pop,
                null);
        bll = new LoginBll(activity);
        lv = new LocalVariable(activity);
        // Multiplying before dividing keeps the two-thirds ratio in integer math: a 1080 by 1920
        // screen gives a 540 by 1280 window, while screenHeigh * (2 / 3) would be 0.
        popupWindow = new PopupWindow(view, MainAct.screenWidth / 2,
                MainAct.screenHeigh * 2 / 3, true);

        popupWindow.setOutsideTouchable(false);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));// 设置背景为全透明
        popupWindow.setContentView(view);    //添加一个布局到popupwindow

        ListView showClass = (ListView) view.findViewById(R.id.class_pop_lv);
        data = bll.getClasses(100, 1);
        adapter = new ClassesPopAdapter(activity, data);
        showClass.setAdapter(adapter);

        showClass.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                ((ClassesPopAdapter) adapter).setFocus(position);
                // The row position indexes data directly, which holds because the adapter was
                // built from this same list.
                lv.setCid(data.get(position).getcId());//保存相对应的id
                lv.setSClass(data.get(position).getcName());
                MainAct.classes.setText(data.get(position).getcName());

                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
            }
        });
        popupWindow.setOutsideTouchable(false);

        // This replaces the transparent ColorDrawable set earlier, so the window ends up with an
        // empty BitmapDrawable as its background.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());   //二者搭配使用
        return popupWindow;
    }

}
