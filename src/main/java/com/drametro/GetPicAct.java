/*
 * Runs a compose screen for posting photos. Photos come from the camera or from a gallery screen
 * and are kept as local paths in the shared static photo_list. Members and an album are chosen on
 * child screens, and their ids come back through onActivityResult. Sending checks the form, shows
 * a progress dialog and starts MyTask. MyTask sends each photo through FunctionBll.addPicture with
 * one batch timestamp, commits the batch with commitPictrue, then closes the screen. uploadFile is
 * a direct multipart POST helper that fills photoUrlList and photoIdList from the server reply.
 */
package com.drametro;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.drametro.adapter.PhotoGridViewAdapter;
import com.drametro.bll.FunctionBll;
import com.drametro.datagateway.DataSource;
import com.drametro.teacher.R;
import com.drametro.utils.BitmapUtilities;
import com.drametro.utils.Commons;
import com.drametro.utils.LocalVariable;
import com.umeng.analytics.MobclickAgent;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import kankan.wheel.widget.MGridView;

import org.json.JSONObject;

public class GetPicAct extends Activity implements View.OnClickListener {
    
	/**
	 * Request codes for the member and album pickers; onClick also uses 0 for the camera and 1 for
	 * the gallery screen, so the four must stay distinct.
	 */
	public static final int GROW_MEMBERS_SEL = 3;
	public static final int GROW_PHOTRALBUM_SEL = 4; 
    private ImageButton camera,album;
    private Button btn_left,btn_right,member,photoAlbum;
    private TextView txt_clear;
    private EditText content;
    private RadioGroup radioGroup;
    private TextView names,photoAlbum_names;
    /**
     * Set to 1 when the radio button labelled "是" is checked, otherwise 0, and passed as a string
     * to commitPictrue.
     */
    private int sms=0;
    PhotoGridViewAdapter adapter;
    MGridView record_gridview;
    /**
     * Static, so it outlives this activity and other screens can reach it; it holds local file
     * paths, and an entry is set to "" once its upload succeeds.
     */
    public static List<String> photo_list=new ArrayList<String>();
	public List<String> themp_list=new ArrayList<String>();
	Context mContext=null;
    Map<String, String> map = new HashMap<String, String>();
    /**
     * Static path of the MediaStore file the camera writes to; onActivityResult reads it for
     * request 0 and skips that branch if it is null.
     */
    private static String CameraPath;
    private LocalVariable lv = null;
	String filename ; 
	File file; 
	List<String> photoIdList = new ArrayList<String>();
	List<String> photoUrlList = new ArrayList<String>();
	String Str_content;
	private AlertDialog dlgProgress = null;
	/**
	 * Starts true and is only set to false when a send begins, so a second tap on send just shows
	 * a wait toast until the activity finishes.
	 */
	private boolean sendFlag = true;
	private Commons coms = null;
	FileOutputStream output;

	/**
	 * Counts photos whose addPicture result starts with "1"; onPostExecute shows it in the final
	 * toast.
	 */
	private int ImageUpNum = 0;
	private String strMembersId = "";
	private String strMembers = "";
	private String strAlbumId = "";
	private String strAlbum = "";
	private FunctionBll bll=null;
	/**
	 * Batch key shared by every addPicture call of one send and by the closing commitPictrue call;
	 * it is set to null once the commit is done.
	 */
	private String flag = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MobclickAgent.onError(this);
        setContentView(R.layout.get_picture);
       
		new DataSource(this);
		// 获取本地变量操作类
		lv = new LocalVariable(this);
		
		coms = new Commons(this);
		
		bll=new FunctionBll(this);
        mContext=this;
        DrametroApplication.getInstance().addActivity(this);
        initCtrl();
    }
    @Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	

    private void initCtrl() {
    	// The list is static and may still hold paths from an earlier instance, so each new screen
    	// starts empty.
    	photo_list.clear();
    	btn_left=(Button)findViewById(R.id.record_back);
    	btn_right=(Button)findViewById(R.id.record_send);
    	camera=(ImageButton)findViewById(R.id.record_camera);
    	album=(ImageButton)findViewById(R.id.record_album);
    	txt_clear=(TextView)findViewById(R.id.record_clear);
    	content=(EditText)findViewById(R.id.record_content);
    	member=(Button)findViewById(R.id.choose_btnMembers);
		member.setOnClickListener(this);
		photoAlbum=(Button)findViewById(R.id.choose_btnPhotoAlbum);
		photoAlbum.setOnClickListener(this);
		
        radioGroup=(RadioGroup)findViewById(R.id.radioGroup);  
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
        	  //重写onCheckedChanged方法  
            @Override  
            public void onCheckedChanged(RadioGroup group, int checkedId) {  
               // Looks up the checked button by id and compares its label, so the sms value
               // depends on the layout text staying "是".
               RadioButton radioButton=(RadioButton)findViewById(checkedId);  
               if(radioButton.getText().toString().equals("是")){
            	   sms=1;
               }else
               {
            	   sms=0;
               }
            }  
        }); 
		names=(TextView)findViewById(R.id.names);
		photoAlbum_names=(TextView)findViewById(R.id.photoAlbum_names);
        record_gridview=(MGridView)findViewById(R.id.record_gridview);
        // Long press asks for confirmation, then removes that position and builds a new adapter;
        // returning false reports the long click as not consumed.
        record_gridview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view,
            		final int position, long id) {
            	AlertDialog.Builder builder=new AlertDialog.Builder(mContext);
            	builder.setMessage("确定删除此张照片么？");
				builder.setTitle("提示");
				builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						photo_list.remove(position);
						adapter=new PhotoGridViewAdapter(mContext,photo_list);
						record_gridview.setAdapter(adapter);
		            	dialog.dismiss();
					}
				});
				builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});

				builder.create().show();
                return false;
            }
        });
        btn_left.setOnClickListener(this);
        btn_right.setOnClickListener(this);
        camera.setOnClickListener(this);
        album.setOnClickListener(this);
        txt_clear.setOnClickListener(this);
        
        // Each value is a ready query fragment such as "uid=<value>&", ending in "&" so fragments
        // can be joined directly.
        map.put("uid", "uid=" + lv.getUid() + "&");
        map.put("sid", "sid=" + lv.getSid() + "&");
        map.put("cid", "cid=" + lv.getCid() + "&");
        map.put("hvLogin", "hvLogin=" + lv.getHvLogin() + "&");
    }
    
    @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The gallery screen returns no data here; the grid is just rebuilt from photo_list as it
		// now stands.
		if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
			Log.i("dd",photo_list.size()+"");
			adapter=new PhotoGridViewAdapter(mContext,photo_list);
			record_gridview.setAdapter(adapter);			
		}else if(requestCode == 0 && resultCode == Activity.RESULT_OK && CameraPath != null){
			Log.i("onActivityResult geto photo from cam:", CameraPath);
			Bitmap bm = BitmapUtilities.CompressionLoadImage(CameraPath);
			bm = BitmapUtilities.rotaingImageView
					(BitmapUtilities.readPictureDegree(CameraPath), bm);
			try {
				output = new FileOutputStream(new File(CameraPath));
				bm.compress(Bitmap.CompressFormat.JPEG, 70, output);
				output.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			photo_list.add(CameraPath);
			Log.i("onActivityResult photo_list.size()",photo_list.size()+"");
			adapter=new PhotoGridViewAdapter(mContext,photo_list);
			record_gridview.setAdapter(adapter);
		}else if(requestCode == GetPicAct.GROW_MEMBERS_SEL && resultCode == Activity.RESULT_OK){
			Log.i("*****","****");
			Bundle bundle = data.getExtras();
	        strMembersId = bundle.getString("membersId");
	        strMembers = bundle.getString("membersName");
	        bundle.getString("IsSendMsgPeople");
	        Log.i("get联系人id",strMembersId);
	        Log.i("get联系人name",strMembers);
	        if("".equals(strMembersId)){
	        	names.setText(getResources().getString(R.string.btnMembersSel));
	        }else{
	        	names.setText(strMembers);
	        }
		}else if(requestCode == GetPicAct.GROW_PHOTRALBUM_SEL && resultCode == Activity.RESULT_OK){
			Log.i("*****","****");
			Bundle bundle = data.getExtras();
	        strAlbumId = bundle.getString("albumId");
	        strAlbum = bundle.getString("albumName");
	        bundle.getString("IsSendMsgAlbum");
	        Log.i("get相册id",strAlbumId);
	        Log.i("get相册name",strAlbum);
	        if("".equals(strAlbumId)){
	        	photoAlbum_names.setText(getResources().getString(R.string.btnAlbumSel));
	        }else{
	        	photoAlbum_names.setText(strAlbum);
	        }
		}
		
	}
      @Override
    public void onClick(View v) {
		switch (v.getId()) 
		{
    	case R.id.record_back:
    		 finish();
    		 break;
        case R.id.record_send:
    		Str_content=content.getText().toString().trim();
    		// Checks run in this order: an upload already running, then no photos, then a generic
    		// message for empty text or an empty album label; the member choice is not checked.
    		if (Str_content.equals("") || photoAlbum_names.getText().toString().trim().equals("") || 
    				photo_list.size() <= 0 || !sendFlag) {
    			if (!sendFlag) {
					Toast.makeText(mContext,"请稍后再上传！",Toast.LENGTH_SHORT).show();
					break;
				}
    			if (photo_list.size() == 0) {
    				Toast.makeText(mContext,"最少选取一张照片",Toast.LENGTH_LONG).show();
    				break;
				}
    			Toast.makeText(mContext,"请确保信息完整",Toast.LENGTH_SHORT).show();
    			break;
			}
    		// Cleared before the task starts so a repeated tap during the upload is rejected.
    		sendFlag = false;
            dlgProgress = ProgressDialog.show(mContext, "请等待...", "上传中.....",
					true);
			dlgProgress.show();
			new MyTask().execute((Void) null);
            break;
	    case R.id.choose_btnMembers:
			Intent membersIntent=new Intent(GetPicAct.this,SelPicPeopleAct.class);
			membersIntent.setClass(GetPicAct.this, com.drametro.SelPicPeopleAct.class);
			startActivityForResult(membersIntent,GROW_MEMBERS_SEL);
			break;
	    case R.id.choose_btnPhotoAlbum:
			Intent albumIntent=new Intent(GetPicAct.this,SelPicPhotoAlbum.class);
			albumIntent.setClass(GetPicAct.this, com.drametro.SelPicPhotoAlbum.class);
			startActivityForResult(albumIntent,GROW_PHOTRALBUM_SEL);
			break;
        case R.id.record_camera:
        	if(coms.existSDcard()){
//            	重命名图片
				SimpleDateFormat timeStampFormat = new SimpleDateFormat(
						"yyyy-MM-dd HH:mm:ss");
				 // The timestamp is only used as the MediaStore title; the insert creates an image
				 // row whose file path becomes CameraPath, and the camera is told to write to that
				 // row's uri.
				 String filename = timeStampFormat.format(new Date());
				 
				 ContentValues values = new ContentValues();
				
		         values.put(MediaStore.Images.Media.TITLE, filename);
		         Uri photoUri = getContentResolver().insert(
		                 MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
		         CameraPath = getRealPathFromURI(photoUri,getContentResolver());
		         Log.i("cameraPath===========>",CameraPath);
		        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
				startActivityForResult(intent, 0);
        	}else{
        		Toast.makeText(mContext,"请检查sd卡是否可用",Toast.LENGTH_LONG).show();
        	}

            break;
        case R.id.record_album:
			Intent go_record_child = new Intent();
			go_record_child.setClass(GetPicAct.this,PhoneAlbum.class);
			startActivityForResult(go_record_child, 1);  
			break;
        case R.id.record_clear:
        	// Clearing resets both labels, the text, both ids and the photo list; strMembers,
        	// strAlbum and sms are left unchanged.
        	if(photo_list.size()==0 && names.getText().toString().trim().equals("") && photoAlbum_names.getText().toString().trim().equals("") && content.getText().toString().trim().equals(""))
        	{
        		Toast.makeText(mContext,"没有内容可以清除",Toast.LENGTH_SHORT).show();
        	}else
        	{
        		names.setText("");
        		photoAlbum_names.setText("");
        		content.setText("");
        		strMembersId = "";
        		strAlbumId = "";
        		photo_list.clear();
        		adapter=new PhotoGridViewAdapter(mContext,photo_list);
        		record_gridview.setAdapter(adapter);
        	}
    		break;
			default:
				break;
    	}
    } 
    
	
    
    /**
     * Sends one file as a multipart POST part named "file" and returns the raw response body, or
     * null when the status is not 200 or an IO error is caught. The query is appended directly to
     * RequestURL, so the caller must pass a URL that already ends with "?" or "&".
     */
    public String uploadFile(String photofilename ,String RequestURL) {
		String result = null;
		String CHARSET = "utf-8";
		String TAG = "uploadFile";
		File file = new File(photofilename);

		int TIME_OUT = 10000; // 超时时间
		// A random UUID is used as the multipart boundary so it will not appear in the file bytes.
		String BOUNDARY = UUID.randomUUID().toString(); // 内容分隔符

		try {

		    String notdecode = "1";//为不解码
			String url = RequestURL + "notdecode=" + notdecode + "&" + 
					"uid=" + lv.getUid() + "&" + "sid=" + lv.getSid() + "&" + 
					"hvLogin=" + lv.getHvLogin();
			Log.i(TAG, RequestURL);
			URL urls = new URL(url);
			HttpURLConnection conn = (HttpURLConnection) urls.openConnection();
			conn.setReadTimeout(TIME_OUT);
			conn.setConnectTimeout(TIME_OUT);
			conn.setDoInput(true); // 允许输入流
			conn.setDoOutput(true); // 允许输出流
			conn.setUseCaches(false); // 不允许使用缓存
			conn.setRequestMethod("POST"); // 请求方式
			conn.setRequestProperty("Charset", CHARSET); // 设置编码
			conn.setRequestProperty("connection", "keep-alive");
			conn.setRequestProperty("Content-Type", "multipart/form-data;"
					+ "boundary=" + BOUNDARY);
			if (file != null) {
				Log.i(TAG + " file大小", "" + file.length());
				DataOutputStream dos = new DataOutputStream(
						conn.getOutputStream());
				StringBuffer sb = new StringBuffer();
				sb.append("--");
				sb.append(BOUNDARY);
				sb.append("\r\n");
				sb.append("Content-Disposition: form-data; name=\"" + "file"
						+ "\"; filename=\"" + file.getName() + "\";"
						+ "content=\"" + file.getName() + "\"");
				sb.append("\r\n");
				sb.append("Content-Type: application/octet-stream; charset="
						+ CHARSET);
				sb.append("\r\n");
				sb.append("\r\n");
				dos.write(sb.toString().getBytes());

				InputStream is = new FileInputStream(file);
				byte[] bytes = new byte[1024];
				int len = 0;
				try {
					while ((len = is.read(bytes)) != -1) {
						dos.write(bytes, 0, len);
					}
				} finally {
					is.close();
				}
				
				
				dos.write("\r\n".getBytes());
				// The closing boundary is the opening one with a trailing "--", which ends the
				// multipart body.
				byte[] end_data = ("--" + BOUNDARY + "--" + "\r\n").getBytes(); // 请求结束标志
				dos.write(end_data);
				dos.flush();
				// 获取响应码 200=成功
				// 当响应成功，获取响应的流
				int res = conn.getResponseCode();
				if (res == 200) {
					String imgurl = "photoUrlList[]=";
					String imgId = "photoIdList[]=";
					InputStream input = conn.getInputStream();
					ByteArrayOutputStream body = new ByteArrayOutputStream();
					int b;
					while ((b = input.read()) != -1) {
						body.write(b);
					}
					input.close();
					result = body.toString(CHARSET);
					try {
						JSONObject jo = new JSONObject(result);
						String str = jo.getString("result");
						// The "result" field holds a JSON string that is parsed again; when its
						// "success" is 1, the url and id are stored as "photoUrlList[]=<url>&" and
						// "photoIdList[]=<id>&" fragments.
						JSONObject jo1 = new JSONObject(str);
						if (jo1.getInt("success") == 1) {
							// 把id放进集合
							
							photoUrlList.add(imgurl + jo1.getString("url")+"&");
							photoIdList.add(imgId + jo1.getString("id")+"&");
						}
						
							
					} catch (Exception e) {
						e.printStackTrace();
					}
					Log.e(TAG, "result : " + result);

				}

				conn.disconnect();
				return result;

			}

		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();

		}
		return result;
	}
    
  
    /**
     * Reads the DATA column of the first row for the uri, which for MediaStore images is the file
     * path; the query must return at least one row.
     */
    public String getRealPathFromURI(Uri contentUri,
			ContentResolver contentResolver) {
		String[] proj = { MediaStore.Images.Media.DATA };
		Cursor cursor = contentResolver.query(contentUri, proj, null, null,
				null);
		int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
		cursor.moveToFirst();
		String path = cursor.getString(column_index);
		
		cursor.close();
		return path;
	}
    
    /**
     * Encodes the bitmap as JPEG at quality 70 into memory.
     */
    public byte[] Bitmap2Bytes(Bitmap bm)
	{
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bm.compress(Bitmap.CompressFormat.JPEG, 70, baos);
		return baos.toByteArray();
	}
    
    private class MyTask extends AsyncTask<Void, Void, Void> {

    	@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... params) {
			// For each path, decodes and rotates the image, then converts it with
			// coms.Bitmap2Bytes; if the bitmap is null or conversion throws, btye stays null and
			// addPicture is still called.
			if(photo_list!=null)
		    {
				int len=photo_list.size();
				Log.i("photo_list长度====>>>>",len+"");
				// Seconds since the epoch as text, for example 12345678 ms gives "12345", so one
				// send shares a single key.
				flag = System.currentTimeMillis() / 1000 + "";
				for(int i1=0;i1<len;i1++)
				{
					byte[] btye = null;
					Bitmap bitmap=BitmapUtilities.CompressionLoadImage(photo_list.get(i1));
					bitmap = BitmapUtilities.rotaingImageView
							(BitmapUtilities.readPictureDegree(photo_list.get(i1)), bitmap);
					if(bitmap != null)
					try {
						btye = coms.Bitmap2Bytes(bitmap);
					} catch (Exception e) {
					}
					// Full-width commas are changed to ASCII commas, so "3，5" becomes "3,5"; this
					// is redone for every photo and again for the commit.
					String members=strMembersId.replaceAll("，", ",");
					String album=strAlbumId.replaceAll("，", ",");									
					String result = bll.addPicture(
							btye, members, Str_content, album,flag);
					// A result starting with "1" counts as success; the entry is blanked rather
					// than removed so the loop indexes stay valid.
					if(null != result && result.startsWith("1")){
						photo_list.set(i1, "");
						ImageUpNum++;
					}
				}
				String members=strMembersId.replaceAll("，", ",");
				String album=strAlbumId.replaceAll("，", ",");									
				// Commit runs once after the loop, whatever each photo's outcome, with the same
				// flag and the sms choice.
				bll.commitPictrue(members, Str_content, album, flag, sms+"");
				flag = null;
		    }
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			photo_list.clear();
			themp_list.clear();
			finish();
	    	dlgProgress.dismiss();
			Toast.makeText(mContext,ImageUpNum+"张图片上传成功",Toast.LENGTH_SHORT).show();
		}
    }
    
}
