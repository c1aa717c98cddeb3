/*
 * Lists the class's photo albums and lets the user tick at most one, then hands its id and name
 * back to the calling screen. onCreate starts MyTask. Its background step fetches the albums and
 * sizes the shared static ischecked array, and its UI step then shows the list or a toast. The
 * item listener keeps the single choice in step across the checkbox, the adapter and ischecked. OK
 * turns the ticked entries into joined strings, sets RESULT_OK and clears the ticks, while Back
 * only clears them.
 */
package com.drametro;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.drametro.adapter.PhotoAlbumAdapter;
import com.drametro.bean.PhotoAlbumBean;
import com.drametro.bll.FunctionBll;
import com.drametro.teacher.R;
import com.drametro.utils.Commons;

import java.util.ArrayList;
import java.util.List;

/**
 * 单选.
 * 
 */
public class SelPicPhotoAlbum extends Activity implements View.OnClickListener {
	private FunctionBll bll;
	private Commons coms;
	private ListView listPhotoAlbum;
	private Button back, btnOK;
	/**
	 * Built on the worker thread by init_data and null until then, which is what onClick checks
	 * before confirming.
	 */
	private PhotoAlbumAdapter adapter = null;
	/**
	 * Raw query result; null makes onPostExecute show a toast instead of the list.
	 */
	private ArrayList<PhotoAlbumBean> arrList = null;
	/**
	 * The list the adapter and finishSel index by position, so ischecked[i] belongs to
	 * arrList1.get(i).
	 */
	private List<PhotoAlbumBean> arrList1 = null;
	private int arrListSize;
	// 各项是否选中
	public static boolean[] ischecked = null;
	/**
	 * Filled by finishSel from the ticks and joined into strAlbumId; strsName is filled in the
	 * same order for the names.
	 */
	private ArrayList<String> strsId = null;
	private ArrayList<String> strsName = null;
	private String strAlbumId = "";
	private String strAlbumName = "";
	private TextView txtEmpty;
	private LinearLayout pb;
	// 单选按钮标识
	private boolean flag = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Requested before setContentView, since a window feature cannot be requested once content
		// is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		DrametroApplication.getInstance().addActivity(this);
		setContentView(R.layout.send_grow_photoalbum_sel);
		bll = new FunctionBll(this);
		coms = new Commons(this);
		init_ctrl();
		new MyTask().execute((Void) null);

	}

	private void init_ctrl() {
		listPhotoAlbum = (ListView) findViewById(R.id.listGrowPhotoAlbum);
		listPhotoAlbum.setOnItemClickListener(itemClickListener);
		back = (Button) findViewById(R.id.bt_back);
		back.setOnClickListener(this);

		btnOK = (Button) findViewById(R.id.btnOK);
		btnOK.setOnClickListener(this);

		txtEmpty = (TextView) findViewById(android.R.id.empty);
		// The empty-view text is fixed here from the network state at start-up: blank when online,
		// a load-failure message when offline.
		if (coms.checkNetState(this)) {
			txtEmpty.setText("");
		} else {
			txtEmpty.setText("加载数据失败,请确认网络正常");
		}
		listPhotoAlbum.setEmptyView(txtEmpty);
		pb = (LinearLayout) findViewById(R.id.pb);
	}

	/**
	 * 初始化数据.
	 */
	private void init_data() {
		strsId = new ArrayList<String>();
		strsName = new ArrayList<String>();
		arrList1 = new ArrayList<PhotoAlbumBean>();
		// Runs on the AsyncTask worker thread; the fields set here are read by the UI only once
		// onPostExecute runs.
		arrList = bll.getPhotoAlbums();
		if (arrList == null) {
			if (ischecked == null) {
				ischecked = new boolean[0];
			}
			arrList1 = new ArrayList<PhotoAlbumBean>();
			adapter = new PhotoAlbumAdapter(this, arrList1, ischecked);
		} else {
			arrListSize = arrList.size();
			// The static array is kept when its length still matches, so ticks made before the
			// activity was recreated survive; a new album count starts from all false.
			if (ischecked == null || ischecked.length != arrListSize) {
				ischecked = new boolean[arrListSize];
			}
			arrList1 = arrList;
			adapter = new PhotoAlbumAdapter(this, arrList1, ischecked);
		}
	}

	private class MyTask extends AsyncTask<Void, Void, Void> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The list stays hidden behind the progress layout until onPostExecute, and stays
			// hidden when the query returns null.
			listPhotoAlbum.setAdapter(null);
			pb.setVisibility(View.VISIBLE);
			listPhotoAlbum.setVisibility(View.GONE);
		}

		@Override
		protected Void doInBackground(Void... params) {
			init_data();
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			pb.setVisibility(View.GONE);
			if (arrList == null) {
				Toast toast = Toast.makeText(SelPicPhotoAlbum.this, "该班级下暂无相册",
						Toast.LENGTH_LONG);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			} else {
				listPhotoAlbum.setVisibility(View.VISIBLE);
				listPhotoAlbum.setAdapter(adapter);
			}

		}
	}

	private final AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> arg0, View v, int position,
				long id) {
			// Scans for a ticked row: any true entry clears flag, and index ends as the last true
			// position, or -1 when none is ticked.
			int index = -1;
			CheckBox cb = (CheckBox) v.findViewById(R.id.cbSel);
			for (int i = 0; i < ischecked.length; i++) {
				if (ischecked[i] == true) {
					flag = false;
					index = i;
				}
			}
			// 如果单选按钮是初始状态
			if (flag) {
				// With nothing ticked, the clicked row becomes the single choice in the checkbox,
				// the adapter and the shared array.
				cb.setChecked(true);
				adapter.setFocus(position, true);
				ischecked[position] = true;
				flag = false;
			} else {
				// Clicking the ticked row again unticks it and frees flag, e.g. row 2 ticked and
				// row 2 clicked gives index 2 == position 2; any other row only gets the one-album
				// toast.
				if (index == position) {
					cb.setChecked(false);
					adapter.setFocus(position, false);
					ischecked[position] = false;
					flag = true;
				} else {
					Toast toast = Toast.makeText(getApplicationContext(),
							"只能选择一个相册", Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				}
			}
		}
	};

	/**
	 * 完成单选.
	 */
	private void finishSel() {
		if (!"".equals(strsId)) {
			// Ticked rows add their id and name, others remove theirs; removing a value that was
			// never added leaves the list unchanged.
			for (int i = 0; i < arrList1.size(); i++) {
				if (ischecked[i]) {
					strsId.add(arrList1.get(i).getId());
					strsName.add(arrList1.get(i).getName());
				} else {
					strsId.remove(arrList1.get(i).getId());
					strsName.remove(arrList1.get(i).getName());
				}
			}
			// List.toString gives "[a, b]" and the substring drops the brackets; one album with id
			// 12 gives "[12]" then "12", and no tick gives "[]" then an empty string.
			strAlbumId = strsId.toString();
			strAlbumId = strAlbumId
					.substring(1, strAlbumId.length() - 1);
			strAlbumName = strsName.toString();
			strAlbumName = strAlbumName.substring(1,
					strAlbumName.length() - 1);
			Intent i = new Intent();
			Bundle b = new Bundle();
			Log.i("联系人", strAlbumId);
			Log.i("联系人dd", strAlbumName);
			b.putString("albumId", strAlbumId);
			b.putString("albumName", strAlbumName);
			// Always sent as "1" alongside the album id and name.
			b.putString("IsSendMsgAlbum", "1");
			i.putExtras(b);
			setResult(Activity.RESULT_OK, i);
			finish();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnOK:
			// Until the background load has built the lists and the adapter, there is nothing to
			// return and OK waits.
			if (adapter == null) {
				break;
			}
			finishSel();
			// finish only schedules the close, so the static ticks can still be cleared after it;
			// clearing them keeps the next opening from showing the old choice.
			finish();
			adapter.setAllFocus(false);
			for (int i = 0; i < ischecked.length; i++) {
				ischecked[i] = false;
			}
			break;
		case R.id.bt_back:
			finish();
			// adapter and ischecked are still null if Back comes before the first load has built
			// them.
			if (adapter != null) {
				adapter.setAllFocus(false);
			}

			if (ischecked != null) {
				for (int i = 0; i < ischecked.length; i++) {
					ischecked[i] = false;
				}
			}
			break;
		}
	}

	// The system back key clears the selection as the back button does.
	@Override
	public void onBackPressed() {
		onClick(back);
	}
}
