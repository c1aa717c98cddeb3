/*
 * Shows the members from FunctionBll.getMembers as a multi-select list and returns the chosen ids
 * and names, each joined by ", ", to the calling activity as its result. Which rows are checked is
 * held in the static ischecked array, indexed by row and given to MembersAdapter, so the adapter,
 * the row checkboxes and the result loop share one state. MyTask loads the list in the background;
 * row taps toggle one entry, the select-all button toggles all of them, and OK builds the result
 * in finishSel and then clears the selection. The back button and the system back key clear the
 * selection and close without setting a result.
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
 * 选择被订阅的人
 */
public class SelPicPeopleAct extends Activity implements View.OnClickListener {

	/** 联系人列表 */
	private ListView listMembers;

	/** 完成 */
	private Button btnOK;

	/** 全选 */
	private Button allBtn;

	/** 存放被选中联系人的id */
	private ArrayList<String> strsId;

	/** 存放被选中联系人的name */
	private ArrayList<String> strsName;

	/** 获取联系人列表 */
	private FunctionBll bll;

	/** 联系人列表 */
	private ArrayList<MembersBean> arrList;

	/** 联系人列表 */
	private List<MembersBean> arrList1;

	/** 联系人列表长度 */
	private int arrListSize;

	/** 联系人列表适配器 */
	private MembersAdapter adapter;

	/** 判断是否被点击 */
	public static boolean[] ischecked;

	/** 联系人id */
	private String strMembersId = "";

	/** 联系人名字 */
	private String strMembersName = "";

	private TextView txtEmpty = null;

	private LinearLayout pb = null;

	private Commons coms = null;

	private Button back;
	
	/**
	 * Tracks the select-all toggle; it starts false, so the first press selects every row.
	 */
	private boolean flag = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// The no-title feature has to be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		super.onCreate(savedInstanceState);
		DrametroApplication.getInstance().addActivity(this);
		MobclickAgent.onError(this);
		setContentView(R.layout.send_grow_members_sel);

		bll = new FunctionBll(this);
		coms = new Commons(this);

		init_ctrl();

		// 启用异步任务加载联系人列表
		new MyTask().execute((Void) null);
	}

	/**
	 * 控件初始化
	 */
	private void init_ctrl() {

		listMembers = (ListView) findViewById(R.id.listGrowMembers);
		listMembers.setOnItemClickListener(itemClickListener);

		btnOK = (Button) findViewById(R.id.btnOK);
		btnOK.setOnClickListener(this);
		
		back = (Button) findViewById(R.id.bt_back);
		back.setOnClickListener(this);

		txtEmpty = (TextView) findViewById(android.R.id.empty);
		// 判断网络是否可用
		if (coms.checkNetState(this)) {
			// With the network up the empty text is blank; the no-members case is shown by a toast
			// in onPostExecute instead.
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
	 * 得到联系人列表及适配器
	 */
	private void init_data() {
		// 请求接口

		strsId = new ArrayList<String>();
		strsName = new ArrayList<String>();

		arrList1 = new ArrayList<MembersBean>();

		// Runs on MyTask's background thread; a null result leaves the list hidden.
		arrList = bll.getMembers();

		if (arrList == null) {
			// ischecked is static, so it is shared by every instance of this activity. It is
			// allocated again when the class size differs and is cleared on OK and on back.
			if (ischecked == null) {
				ischecked = new boolean[0];
			}
			arrList1 = new ArrayList<MembersBean>();
			// 创建适配器
			adapter = new MembersAdapter(this, arrList1, ischecked);
		} else {

			arrListSize = arrList.size();
			// The array is kept when the size matches, so checks from an earlier visit survive;
			// for example, 30 members keep the old 30 flags, while 31 get a new array that is all
			// false.
			if (ischecked == null || ischecked.length != arrListSize) {
				ischecked = new boolean[arrListSize];
			}
			// With a list, arrList1 points to the same list as arrList. The loops that fill the result
			// index into it.
			arrList1 = arrList;
			adapter = new MembersAdapter(this, arrList1, ischecked);
		}
	}

	/**
	 * 点击某一行的事件，处理内容
	 */
	private final AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		public void onItemClick(AdapterView<?> arg0, View view, int pos,
				long arg3) {

			// The checkbox, the adapter's focus and ischecked are changed together so all three
			// agree on the row.
			CheckBox cb = (CheckBox) view.findViewById(R.id.cbSel);
			if (cb.isChecked()) {
				cb.setChecked(false);
				adapter.setFocus(pos, false);
				ischecked[pos] = false;
			} else {
				cb.setChecked(true);
				adapter.setFocus(pos, true);
				ischecked[pos] = true;
			}
		}

	};
	
	/**
	 * 选择完成，存储选中的人的信息
	 * */
	private void finishSel() {
		// 判断是否有联系人被选中
		if ("".equals(strsId)) {

		} else {
			// Walks every member in list order, adding the checked ones and removing the unchecked
			// ones, which leaves the ids and names in the same order as the rows.
			for (int i = 0; arrList1 != null && i < arrList1.size(); i++) {
				// 循环判断监听器的状态
				if (ischecked[i]) {
					strsId.add(arrList1.get(i).getStrId());
					strsName.add(arrList1.get(i).getStrName());
				} else {
					strsId.remove(arrList1.get(i).getStrId());
					strsName.remove(arrList1.get(i).getStrName());
				}
			}

			// 去除id前后符号
			strMembersId = strsId.toString();
			strMembersId = strMembersId.substring(1,
					strMembersId.length() - 1);

			// 去除name前后符号
			strMembersName = strsName.toString();
			strMembersName = strMembersName.substring(1,
					strMembersName.length() - 1);

			// 传递值到上一个页面
			Intent i = new Intent();
			Bundle b = new Bundle();
			Log.i("联系人", strMembersId);
			Log.i("联系人dd", strMembersName);
			b.putString("membersId", strMembersId);
			b.putString("membersName", strMembersName);
			// This flag is always set to "1" when a result is returned.
			b.putString("IsSendMsgPeople", "1");
			i.putExtras(b);
			// The caller reads membersId, membersName and
			// IsSendMsgPeople from the extras.
			setResult(RESULT_OK, i);

			// 跳转到上一个页面
			finish();
		}
	}
	
	/*
	 * 异步任务进行数据加载
	 */
	private class MyTask extends AsyncTask<Void, Void, Void> {

		public MyTask() {

		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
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
			pb.setVisibility(View.GONE);
			// With no members only the toast shows, and the list stays hidden.
			if (arrList == null) {
				Toast toast = Toast.makeText(SelPicPeopleAct.this,
						"该班级下无订阅的人", Toast.LENGTH_LONG);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			} else {
				listMembers.setVisibility(View.VISIBLE);
				listMembers.setAdapter(adapter);
			}

		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnOK: // 完成
				// Until the background load has built the lists and the adapter, there is nothing to
				// return and OK waits.
				if (adapter == null) {
					break;
				}
				finishSel();
				finish();
				// finish does not end this method, so the adapter and the shared array are cleared
				// here and the next visit starts with nothing checked.
				adapter.setAllFocus(false);
				for (int i = 0; i < ischecked.length; i++) {
					ischecked[i] = false;
				}
				break;
		case R.id.allselparent:
			// With no member list, select-all just closes the screen.
			if (arrList == null) {
				finish();
			} else {
				if (!flag) {
					flag = true;
					adapter.setAllFocus(flag);
					// ischecked was sized to this list, so this bound keeps the index in range.
					int max = arrList1.size();
					for (int i = 0; i < max; i++) {
						ischecked[i] = true;
					}
				} else {
					flag = false;
					adapter.setAllFocus(flag);
					int max = arrList1.size();
					for (int i = 0; i < max; i++) {
						ischecked[i] = false;
					}
				}
			}
			break;
		case R.id.bt_back:
				finish();
				// Back may be pressed before the load finishes, when the adapter and array can
				// still be null.
				if (adapter != null) {
					adapter.setAllFocus(false);
				}
				if (ischecked != null) {
					for (int i = 0; i < ischecked.length; i++) {
						ischecked[i] = false;
					}
				}
				break;
		default:
			break;
		}
	}

	// The system back key clears the selection as the back button does.
	@Override
	public void onBackPressed() {
		onClick(back);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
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
