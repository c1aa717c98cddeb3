/*
 * Lists the class members fetched in a background task and lets the user tick any number of them,
 * one at a time or with a select-all toggle. The ticks live in the public static ischecked array,
 * which the adapter is built with and which is indexed by list position. OK joins the ticked
 * members' ids and names into comma-separated strings, returns them with RESULT_OK and clears the
 * ticks. Back and the system back key clear them without setting a result.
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

import com.drametro.adapter.MembersAdapter;
import com.drametro.bean.MembersBean;
import com.drametro.bll.FunctionBll;
import com.drametro.teacher.R;
import com.drametro.utils.Commons;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择成员.
 * 
 */
public class SendGrowMembersSelAct extends Activity implements
		View.OnClickListener {
	private FunctionBll bll;
	private Commons coms;
	private ListView listMembers;
	private Button back, btnOK, allBtn;
	/**
	 * Built in init_data over arrList1 and ischecked, and set on the list in onPostExecute whether
	 * or not members were found.
	 */
	private MembersAdapter adapter = null;
	private ArrayList<MembersBean> arrList = null;
	/**
	 * The same list as arrList once loaded; finishSel and select-all index it in step with
	 * ischecked.
	 */
	private List<MembersBean> arrList1 = null;
	private int arrListSize;
	// 各项是否选中
	public static boolean[] ischecked = null;
	private ArrayList<String> strsId = null;
	private ArrayList<String> strsName = null;
	private String strMembersId = "";
	private String strMembersName = "";
	/**
	 * Select-all state, changed only by the select-all button; single taps leave it as it is.
	 */
	private boolean allSelected = false;
	private TextView txtEmpty = null;
	private LinearLayout pb = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Requested before setContentView, since a window feature cannot be requested once content
		// is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		DrametroApplication.getInstance().addActivity(this);
		MobclickAgent.onError(this);
		setContentView(R.layout.send_grow_members_sel);
		bll = new FunctionBll(this);
		coms = new Commons(SendGrowMembersSelAct.this);
		init_ctrl();
		new MyTask().execute((Void) null);
	}

	private void init_ctrl() {
		listMembers = (ListView) findViewById(R.id.listGrowMembers);
		listMembers.setOnItemClickListener(itemClickListener);
		back = (Button) findViewById(R.id.bt_back);
		back.setOnClickListener(this);

		btnOK = (Button) findViewById(R.id.btnOK);
		btnOK.setOnClickListener(this);

		txtEmpty = (TextView) findViewById(android.R.id.empty);
		// The empty text is set once from the network state: blank when online, a load-failure
		// message when offline.
		if (coms.checkNetState(SendGrowMembersSelAct.this)) {
			txtEmpty.setText("");
		} else {
			txtEmpty.setText("加载数据失败,请确认网络正常");
		}
		listMembers.setEmptyView(txtEmpty);
		pb = (LinearLayout) findViewById(R.id.pg);
		allBtn = (Button) findViewById(R.id.allselparent);
		allBtn.setOnClickListener(this);
	}

	/**
	 * 初始化数据.
	 */
	private void init_data() {
		strsId = new ArrayList<String>();
		strsName = new ArrayList<String>();
		arrList1 = new ArrayList<MembersBean>();
		arrList = bll.getMembers();
		// With no members an existing array is kept as it is and only a missing one becomes empty;
		// arrList1 takes arrList even when that is null.
		if (arrList == null || arrList.size() == 0) {
			Log.i("%%%%%%%", "*******");
			if (ischecked == null) {
				ischecked = new boolean[0];
			}
			arrList1 = arrList;
			adapter = new MembersAdapter(this, arrList1, ischecked);
		} else {
			arrListSize = arrList.size();
			// The array is reused when the length matches, so ticks survive a rotation; closing the
			// screen clears them. A new length starts from all false.
			if (ischecked == null || ischecked.length != arrListSize) {
				ischecked = new boolean[arrListSize];
			}
			Log.i("*****", "*******");
			Log.i("arrList是否有内容", arrList.size() + "");
			arrList1 = arrList;
			adapter = new MembersAdapter(this, arrList1, ischecked);
		}

	}

	private class MyTask extends AsyncTask<Void, Void, Void> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Detaches the old adapter and hides the list behind the progress layout until the
			// load ends.
			listMembers.setAdapter(null);
			pb.setVisibility(View.VISIBLE);
			listMembers.setVisibility(View.GONE);
		}

		@Override
		protected Void doInBackground(Void... params) {
			init_data();
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);

			// Only a null result gets the toast; an empty list is shown with its empty view and no
			// toast.
			if (arrList == null) {
				Toast toast = Toast.makeText(SendGrowMembersSelAct.this,
						"该班级下无订阅的人", Toast.LENGTH_LONG);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
			pb.setVisibility(View.GONE);
			listMembers.setVisibility(View.VISIBLE);
			listMembers.setAdapter(adapter);
		}
	}

	private final AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> arg0, View view, int pos,
				long arg3) {
			CheckBox cbSel = (CheckBox) view.findViewById(R.id.cbSel);
			// Toggles from the row's own checkbox state; the checkbox, the adapter focus and
			// ischecked[pos] change together so they stay in step.
			if (cbSel.isChecked()) {
				cbSel.setChecked(false);
				adapter.setFocus(pos, false);
				ischecked[pos] = false;
			} else {
				cbSel.setChecked(true);
				adapter.setFocus(pos, true);
				ischecked[pos] = true;
			}

		}
	};

	/**
	 * 完成选择.
	 */

	private void finishSel() {
		// strsId is null until init_data has run, and arrList1 is null when the member query
		// returned none; then no result is set. The caller finishes the screen, since this
		// method only sets the result.
		if (strsId != null && arrList1 != null) {
			// Example: with three members and only rows 0 and 2 ticked, the id list becomes [a,
			// c], toString makes "[a, c]", and the substring below leaves "a, c".
			for (int i = 0; i < arrList1.size(); i++) {
				if (ischecked[i]) {

					strsId.add(arrList1.get(i).getStrId());
					strsName.add(arrList1.get(i).getStrName());
				} else {
					strsId.remove(arrList1.get(i).getStrId());
					strsName.remove(arrList1.get(i).getStrName());

				}

			}
			strMembersId = strsId.toString();
			Log.i("strMembersId", strMembersId);

			strMembersId = strMembersId.substring(1, strMembersId.length() - 1);
			strMembersName = strsName.toString();
			strMembersName = strMembersName.substring(1,
					strMembersName.length() - 1);
			Intent i = new Intent();
			Bundle b = new Bundle();
			b.putString("membersId", strMembersId);
			b.putString("membersName", strMembersName);
			i.putExtras(b);
			setResult(Activity.RESULT_OK, i);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnOK:
			finishSel();
			finish();
			// Cleared after the result is set so the next open starts blank. Confirm can arrive
			// before loading finishes, while ischecked is still null.
			if (ischecked != null) {
				for (int i = 0; i < ischecked.length; i++) {
					ischecked[i] = false;
				}
			}
			break;
		case R.id.allselparent:
			// With a null member list there is nothing to select, so this button closes the screen
			// without setting a result.
			if (arrList == null) {
				// 班级下无人订阅，点击全选按钮直接返回
				finish();
			} else if (allSelected == false) {
				// The first press ticks every row and the next clears them all; with 4 members,
				// ischecked becomes four true values, then four false. Rows unticked by hand in
				// between do not change which way the next press goes.
				allSelected = true;
				// 如果是未选
				adapter.setAllFocus(allSelected);
				int size = arrList1.size();
				for (int i = 0; i < size; i++) {
					ischecked[i] = true;
				}
			} else if (allSelected == true) {
				allSelected = false;
				// 如果是已选
				adapter.setAllFocus(allSelected);
				int size = arrList1.size();
				for (int i = 0; i < size; i++) {
					ischecked[i] = false;
				}
			}
			break;
		case R.id.bt_back:
			// Closes without setting a result; the ticks are cleared so the next opening starts
			// blank.
			finish();
			if (ischecked != null) {
				for (int i = 0; i < ischecked.length; i++) {
					ischecked[i] = false;
				}
			}
			break;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Reports the pause to Umeng analytics, matching the onResume call below.
		MobclickAgent.onPause(this);

	}

	// The system back key clears the selection as the back button does.
	@Override
	public void onBackPressed() {
		onClick(back);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}
}
