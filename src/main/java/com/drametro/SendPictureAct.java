/*
 * Shows the picture taken from DrametroApplication, converts it to bytes in the background, and
 * uploads it with optional text to chosen members and an album through FunctionBll. onCreate loads
 * the bitmap and starts MyTask to fill btye, and MyTask's onPostExecute enables the send button.
 * Members and album come back from SelPicPeopleAct and SelPicPhotoAlbum through onActivityResult
 * into fields that send() reads on comitThread. Unlike the other send screens, send() here never
 * posts to handler; loadProgress posts 1 or 2 from its boolean result. onDestroy recycles the
 * bitmap and calls coms.delPic().
 */
package com.drametro;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.drametro.bll.FunctionBll;
import com.drametro.teacher.R;
import com.drametro.utils.Commons;
import com.umeng.analytics.MobclickAgent;

/**
 * Screen that uploads the picture held by DrametroApplication, together with optional text, to the
 * chosen members.
 */
public class SendPictureAct extends Activity implements View.OnClickListener {

	private ImageView imgPic = null;
	private Button btnSendPic = null;
	private Button back = null;
	private Button member = null;
	private Button photoAlbum = null;

	private FunctionBll bll = null;
	private Bitmap bitmap = null;
	private AlertDialog dlgProgress = null;
	private String strMessage = "";
	private Thread comitThread = null;
	private DrametroApplication app = null;
	private Commons coms = null;
	/**
	 * Picture bytes written by MyTask off the main thread and read by send(); null means no
	 * picture or a failed conversion.
	 */
	private byte[] btye = null;

	private ProgressBar pb = null;
	private LinearLayout llPannel = null;
	private EditText txtMsg = null;

	private String strMembersId = "";
	private String strMembers = "";
	/**
	 * Flag returned by the member picker, stored as given.
	 */
	private String strIsSendMsgPeople="";
	
	private String strAlbumId = "";
	private String strAlbum = "";
	private String strIsSendMsgAlbum="";
	
	private TextView names = null;
	private TextView photoAlbum_names = null;

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			try {
				switch (msg.what) {
				case 1:
					Toast.makeText(SendPictureAct.this, strMessage, Toast.LENGTH_LONG).show();
					if (dlgProgress != null && dlgProgress.isShowing()) {
						dlgProgress.dismiss();
					}
					finish();
					break;
				case 2:
					if (dlgProgress != null && dlgProgress.isShowing()) {
						dlgProgress.dismiss();
					}
					Toast.makeText(SendPictureAct.this, strMessage, Toast.LENGTH_LONG).show();
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DrametroApplication.getInstance().addActivity(this);
		MobclickAgent.onError(this);

		setContentView(R.layout.send_picture);
		app = (DrametroApplication) this.getApplication();
		bll = new FunctionBll(this);
		coms = new Commons(this);
		init_ctrl();
		init_data();
	}

	private void init_ctrl() {
		imgPic = (ImageView) findViewById(R.id.imgPic);
		btnSendPic = (Button) findViewById(R.id.btnSendPic);
		btnSendPic.setOnClickListener(this);
		pb = (ProgressBar) findViewById(R.id.pb);
		llPannel = (LinearLayout) findViewById(R.id.llPannel);
		txtMsg = (EditText) findViewById(R.id.txtMsg);

		back = (Button) findViewById(R.id.picture_back);
		back.setOnClickListener(this);

		member = (Button) findViewById(R.id.choose_btnMembers);
		member.setOnClickListener(this);

		photoAlbum = (Button) findViewById(R.id.choose_btnPhotoAlbum);
		photoAlbum.setOnClickListener(this);

		names = (TextView) findViewById(R.id.names);
		photoAlbum_names = (TextView) findViewById(R.id.photoAlbum_names);
	}

	private void init_data() {
		bitmap = app.getPicBitmap();
		// The bitmap goes onto the view right away while MyTask converts it in the background.
		new MyTask().execute((Void) null);
		imgPic.setImageBitmap(bitmap);
	}

	private class MyTask extends AsyncTask<Void, Void, Void> {
		protected void onPreExecute() {
			super.onPreExecute();
		}

		protected Void doInBackground(Void... unused) {
			CompassByte();
			return null;
		}

		@SuppressWarnings("deprecation")
		protected void onPostExecute(Void unused) {
			super.onPostExecute(unused);
			// doInBackground has returned before this runs, so btye holds its final value when the
			// form and send button become usable.
			pb.setVisibility(LinearLayout.GONE);
			llPannel.setVisibility(LinearLayout.VISIBLE);
			btnSendPic.setEnabled(true);
		}
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.choose_btnMembers:

			Intent membersIntent = new Intent(SendPictureAct.this, SelPicPeopleAct.class);
			membersIntent.setClass(SendPictureAct.this, SelPicPeopleAct.class);
			// Request code GROW_MEMBERS_SEL selects the members branch of onActivityResult; the
			// album picker uses GROW_PHOTRALBUM_SEL.
			startActivityForResult(membersIntent, SendPictureAct.GROW_MEMBERS_SEL);
			break;
		case R.id.choose_btnPhotoAlbum:

			Intent albumIntent = new Intent(SendPictureAct.this,
					SelPicPhotoAlbum.class);
			albumIntent.setClass(SendPictureAct.this, SelPicPhotoAlbum.class);
			startActivityForResult(albumIntent, SendPictureAct.GROW_PHOTRALBUM_SEL);

			break;
		case R.id.btnSendPic:
			loadProgress();
			break;

		case R.id.picture_back:
			finish();
			break;
		case R.id.txtMsg:
			InputMethodManager inputs = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			inputs.showSoftInput(v, 0);
			break;
		}
	}

	public static final int GROW_MEMBERS_SEL = 0;
	public static final int GROW_WORDS_SEL = 1;
	
	public static final int GROW_PHOTRALBUM_SEL = 2;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == SendPictureAct.GROW_MEMBERS_SEL && resultCode == RESULT_OK) {
			Log.i("*****", "****");
			Bundle bundle = data.getExtras();
			strMembersId = bundle.getString("membersId");
			strMembers = bundle.getString("membersName");
			strIsSendMsgPeople = bundle.getString("IsSendMsgPeople");
			Log.i("get联系人id", strMembersId);
			Log.i("get联系人name", strMembers);
			
			// An empty id resets the label to the select-members text instead of leaving it blank.
			if ("".equals(strMembersId)) {
				names.setText(getResources().getString(R.string.btnMembersSel));
			} else {
				names.setText(strMembers);
			}
		}
		else if (requestCode == SendPictureAct.GROW_PHOTRALBUM_SEL && resultCode == RESULT_OK) {
			Log.i("*****", "****");
			Bundle bundle = data.getExtras();
			strAlbumId = bundle.getString("albumId");
			strAlbum = bundle.getString("albumName");
			strIsSendMsgAlbum = bundle.getString("IsSendMsgAlbum");
			Log.i("get相册id", strAlbumId);
			Log.i("get相册name", strAlbum);
			
			if ("".equals(strAlbumId)) {
				photoAlbum_names.setText(getResources().getString(R.string.btnAlbumSel));
			} else {
				photoAlbum_names.setText(strAlbum);
			}
		}
	}

	/**
	 * A null bitmap leaves btye untouched. Any exception from Bitmap2Bytes sets it to null, so
	 * send() then reports the missing-picture message.
	 */
	private void CompassByte() {
		if (bitmap != null) {
			try {
				btye = coms.Bitmap2Bytes(bitmap);
			} catch (Exception e) {
				btye = null;
			}
		}
	}

	/**
	 * Runs on comitThread. Without bytes it fails with a prompt to check the picture. Otherwise
	 * the reply is split at '#': code 1 returns true, anything else returns false, and the text
	 * after '#' becomes strMessage either way. Member and album ids go out as stored, which is the
	 * empty string if they were never chosen.
	 */
	private boolean send() {
		boolean result = false;
		String strMsg = txtMsg.getText().toString().trim();
		Log.i("短信信息", ":" + strMsg);

		if (btye != null) {
			String str = bll.sendPic(btye, strMembersId, strMsg, "1", strAlbumId);
			if (str.split("#")[0].equals("1")) {
				strMessage = str.split("#")[1];
				result = true;
			} else {
				strMessage = str.split("#")[1];
			}

		} else {
			strMessage = "请确认存在将上传图片！";
		}
		return result;
	}

	private void loadProgress() {
		// Shows an indeterminate progress dialog with a wait title and message; the handler
		// dismisses it.
		dlgProgress = ProgressDialog.show(this, "请等待...", "正在进行操作.....", true);
		dlgProgress.show();
		comitThread = new Thread() {
			public void run() {
				try {
					boolean b = send();
					// This send() posts nothing itself, so both outcomes are posted here.
					if (b) {
						handler.sendEmptyMessage(1);
					} else {
						handler.sendEmptyMessage(2);
					}
				} catch (Exception ex) {
					strMessage = ex.getLocalizedMessage();
					handler.sendEmptyMessage(2);
				}
			}
		};
		comitThread.start();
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
		// Recycling is skipped for a bitmap that is already recycled.
		if (bitmap != null) {
			if (!bitmap.isRecycled()) {
				bitmap.recycle();
			}
		}
		btye = null;
		coms.delPic();
		super.onDestroy();
	}
}
