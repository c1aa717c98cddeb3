/*
 * Lets the user take a photo with the camera or pick one from a gallery app, then decodes and
 * rotates it on a worker thread, hands the result to app.setPicBitmap and opens SendPictureAct.
 * onClick starts the picker with request code 0 (camera) or 1 (gallery). onActivityResult stores
 * that code in loadType, works out the file path, shows a progress dialog and starts loadThread
 * running runnable. runnable calls loadImageToShow and then messages handler, which dismisses the
 * dialog on the UI thread and, depending on isReady, either opens SendPictureAct or shows a
 * failure toast. The bitmap, both paths, the dialog, loadType and isReady are static, so they are
 * shared by every instance and outlive one activity.
 */
package com.drametro;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.hardware.SensorManager;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.KeyEvent;
import android.view.OrientationEventListener;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.drametro.teacher.R;
import com.drametro.utils.Commons;
import com.drametro.utils.LocalVariable;
import com.umeng.analytics.MobclickAgent;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class GetPictureAct extends Activity implements View.OnClickListener {

	private DrametroApplication app = null;
	// 图片加载线程
	private Thread loadThread = null;

	private static Bitmap bitmap = null; // 加载的图片
	/**
	 * Set in onClick from the MediaStore row created before the camera starts; the camera branch
	 * of onActivityResult ignores the returned Intent, so this is its only source for the photo's
	 * location.
	 */
	private static String CameraPath = ""; // 拍照的图片地址
	private static String PhotoPath = ""; // 图库的图片地址
	private static AlertDialog dlgProgress = null; // 加载进度框
	/**
	 * Holds the request code of the latest result, written in onActivityResult before the worker
	 * starts; loadImageToShow switches on it, and the back key resets it to GETIMAGE_FROM_CAMERA.
	 */
	private static int loadType = 0;
	/**
	 * Written on the worker thread and read by handler on the UI thread after message 1; it
	 * becomes true only after a rotated bitmap has been passed to app.setPicBitmap.
	 */
	private static boolean isReady = false;
	/**
	 * Null for camera results and the gallery's Uri otherwise; CompressionLoadImage opens it as a
	 * stream, and the gallery branch of loadImageToShow runs only when it is non-null.
	 */
	private Uri imgUri = null;

	private static final int GETIMAGE_FROM_CAMERA = 0;
	private static final int GETIMAGE_FROM_PHOTO = 1;

	private Button btnCamera, back;
	private Button btnGallery;

	private Commons coms = null;
	private LocalVariable lv = null;
	private MyOrientationEventListener m_orientationeventListener = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MobclickAgent.onError(this);
		DrametroApplication.getInstance().addActivity(this);
		setContentView(R.layout.get_photo);

		coms = new Commons(this);
		lv = new LocalVariable(this);
		app = (DrametroApplication) getApplication();

		init_ctrl();

	}

	private void init_ctrl() {
		btnCamera = (Button) findViewById(R.id.btnCamera);
		btnCamera.setOnClickListener(this);

		btnGallery = (Button) findViewById(R.id.btnGallery);
		btnGallery.setOnClickListener(this);

		back = (Button) findViewById(R.id.picback);
		back.setOnClickListener(this);
		// Enabled only when the device can report orientation, while onDestroy disables it in
		// every case; its callback is empty, so it has no effect on how images are rotated.
		m_orientationeventListener = new MyOrientationEventListener(
				GetPictureAct.this, SensorManager.SENSOR_DELAY_NORMAL);
		// 监听.
		if (m_orientationeventListener.canDetectOrientation()) {
			m_orientationeventListener.enable();
			Log.i("应用旋转", "************");
			lv.getInfo();
		} else {

			Log.i("应用旋转", "***********88*");
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// loadType is overwritten for every result, cancelled ones included, but loading starts
		// only when resultCode is RESULT_OK.
		loadType = requestCode;
		// 拍照照片返回
		if (requestCode == GETIMAGE_FROM_CAMERA && resultCode == RESULT_OK) {

			// Clearing imgUri stops a Uri left over from an earlier gallery pick from being used;
			// the camera file is read through CameraPath instead.
			imgUri = null;
			dlgProgress = ProgressDialog
					.show(GetPictureAct.this, "请等待...", "正在处理图片.....", true);
			dlgProgress.show();
			dlgProgress.setCancelable(true);

			loadThread = new Thread(runnable) {

			};
			loadThread.start();

		}
		// 相册选择照片返回
		else if (requestCode == GETIMAGE_FROM_PHOTO && resultCode == RESULT_OK
				&& data != null) {

			imgUri = data.getData();

			String[] proj = { MediaStore.Images.Media.DATA };

			// managedQuery ties the cursor to the activity's lifecycle, so it is not closed here.
			// A null Uri, a null cursor, a missing DATA column or an empty result all leave
			// PhotoPath null.
			Cursor cursor = imgUri == null ? null : managedQuery(imgUri, proj, null, null, null);

			int column_index = cursor == null ? -1 : cursor.getColumnIndex(MediaStore.Images.Media.DATA);

			PhotoPath = column_index != -1 && cursor.moveToFirst() ? cursor.getString(column_index) : null;
			// Loading starts only for a Uri with a file path. Otherwise a toast asks the user to
			// choose again.
			if (PhotoPath != null) {
				dlgProgress = ProgressDialog.show(GetPictureAct.this, "请等待...",
						"正在处理图片.....", true);
				dlgProgress.show();
				dlgProgress.setCancelable(true);

				loadThread = new Thread(runnable) {

				};
				loadThread.start();
			} else {
				Toast.makeText(this, "获取图片失败，请重新选择！", Toast.LENGTH_SHORT)
						.show();
			}

		} else if (requestCode == GETIMAGE_FROM_PHOTO && resultCode == RESULT_OK
				&& data == null) {
			Toast.makeText(this, "获取图片失败，请重新选择！", Toast.LENGTH_SHORT).show();

		}
	}

	/**
	 * Maps the EXIF orientation of the file at path to the angle passed to rotaingImageView.
	 * ROTATE_90 gives 0, ROTATE_180 gives -270 and ROTATE_270 gives 180, while any other tag
	 * value, or an IOException while reading, keeps the starting value of -90.
	 */
	public static int readPictureDegree(String path) {
		int degree = -90;
		try {
			ExifInterface exifInterface = new ExifInterface(path);
			int orientation = exifInterface.getAttributeInt(
					ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);
			switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				degree = 0;
				break;
			case ExifInterface.ORIENTATION_ROTATE_180:
				degree = -270;
				break;
			case ExifInterface.ORIENTATION_ROTATE_270:
				degree = 180;
				break;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return degree;
	}

	// 加载图片
	private void loadImageToShow() {
		if (null != bitmap) // 首先要清空图片
		{
			bitmap = null;
		}
		// Reset before decoding, so a failed load makes handler show the failure toast rather than
		// send an earlier picture; app's bitmap is cleared for the same reason.
		isReady = false;
		app.setPicBitmap(null);

		switch (loadType) {
		case GETIMAGE_FROM_CAMERA:
			// This first decode only acts as a check: if it returns null the camera branch stops
			// with isReady false. Otherwise CameraPath is decoded again with inSampleSize 2, so a
			// 4000x3000 photo becomes 2000x1500 before it is rotated.
			bitmap = CompressionLoadImage(GETIMAGE_FROM_CAMERA);

			if (bitmap != null) {
				int degree = readPictureDegree(CameraPath);
				BitmapFactory.Options opts = new BitmapFactory.Options();
				opts.inSampleSize = 2;
				Bitmap cbitmap = BitmapFactory.decodeFile(CameraPath, opts);
				Bitmap newbitmap = rotaingImageView(degree, cbitmap);
				bitmap = lv.rotatePhoto(newbitmap);
				app.setPicBitmap(bitmap);
				isReady = true;
			}

			break;

		case GETIMAGE_FROM_PHOTO:
			bitmap = CompressionLoadImage(GETIMAGE_FROM_PHOTO);

			// This branch goes on whenever imgUri is set, whatever CompressionLoadImage returned,
			// and decodes again from PhotoPath; a file that does not decode leaves isReady false.
			if (imgUri != null) {
				int degree = readPictureDegree(PhotoPath);
				Log.i("图片", PhotoPath + degree + "");
				BitmapFactory.Options opts = new BitmapFactory.Options();
				opts.inSampleSize = 2;
				Bitmap cbitmap = BitmapFactory.decodeFile(PhotoPath, opts);
				if (cbitmap != null) {
					Bitmap newbitmap = rotaingImageView(degree, cbitmap);
					bitmap = lv.rotatePhoto(newbitmap);
					app.setPicBitmap(bitmap);
					isReady = true;
				}

			}
			break;
		}
	}

	/**
	 * Draws the bitmap through a matrix rotated by angle degrees, with filtering on; createBitmap
	 * sizes the result to the rotated bounds, so 90 or -270 swaps width and height. The input
	 * bitmap is not recycled.
	 */
	public static Bitmap rotaingImageView(int angle, Bitmap bitmap) {
		// 旋转图片 动作
		Matrix matrix = new Matrix();
		matrix.postRotate(angle);

		System.out.println("angle2=" + angle);
		// 创建新的图片
		Bitmap resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0,
				bitmap.getWidth(), bitmap.getHeight(), matrix, true);
		return resizedBitmap;
	}

	// 读取图片线程
	private Runnable runnable = new Runnable() {
		// Runs on loadThread. The message is sent once loading returns, whether or not it
		// succeeded, so handler dismisses the dialog in both cases and decides from isReady.
		public void run() {
			loadImageToShow();

			handler.sendEmptyMessage(1);
		}
	};

	/**
	 * 响应返回键事件
	 */

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The static state is cleared here because it would otherwise carry over to the next
			// visit; coms.delPic and an ACTION_MEDIA_MOUNTED broadcast for the external storage
			// root run before finish.
			this.bitmap = null;
			this.CameraPath = "";
			this.loadType = GETIMAGE_FROM_CAMERA;
			isReady = false;
			coms.delPic();
			this.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri
					.parse("file://" + Environment.getExternalStorageDirectory())));
			finish();

		} else {
			handled = super.onKeyDown(keyCode, event);
		}

		return handled;
	}

	// 压缩算法
	private Bitmap CompressionLoadImage(int _loadType) {

		// Decodes from CameraPath for the camera, or from imgUri through the ContentResolver
		// otherwise. It returns null when the source cannot be opened or decoded, and failures are
		// reported through MobclickAgent.reportError rather than thrown.
		try {
			Bitmap b = null;
			int be = 1;

			try {
				// 压缩显示
				BitmapFactory.Options options = new BitmapFactory.Options();
				// The first pass fills only outWidth and outHeight without allocating pixels. The
				// gallery stream is closed and reopened for the second pass because the first read
				// used it up.
				options.inJustDecodeBounds = true;
				if (_loadType == GETIMAGE_FROM_CAMERA)
					BitmapFactory.decodeFile(CameraPath, options);
				else {
					InputStream in = getContentResolver().openInputStream(imgUri);
					BitmapFactory.decodeStream(in, null, options);
					in.close();
				}
				options.inJustDecodeBounds = false;

				// The sample size is the longer side divided by 1024, truncated, and never below
				// 1. A 3000x2000 image gives 2.93, so be is 2 and decodes at 1500x1000; sides up
				// to 2047 give 1. The decoder may round other values down to a power of two.
				if (options.outWidth > options.outHeight) {
					if (options.outWidth > 1024) {
						be = (int) (options.outWidth / (float) 1024);
					}
				} else {
					if (options.outHeight > 1024) {
						be = (int) (options.outHeight / (float) 1024);
					}
				}
				if (be <= 0)
					be = 1;
				options.inSampleSize = be;

				if (_loadType == GETIMAGE_FROM_CAMERA)
					b = BitmapFactory.decodeFile(CameraPath, options);
				else {
					InputStream in = getContentResolver().openInputStream(imgUri);
					b = BitmapFactory.decodeStream(in, null, options);
					in.close();
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				MobclickAgent.reportError(this, e.getLocalizedMessage());
			} catch (Exception e) {
				e.printStackTrace();
				MobclickAgent.reportError(this, e.getLocalizedMessage());

			}

			return b;
		} finally {
		}
	}

	@SuppressLint("SimpleDateFormat")
	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.btnCamera:

			// The timestamp becomes the TITLE of a new MediaStore row. The camera writes to that
			// row's Uri through EXTRA_OUTPUT, and its DATA path is kept in CameraPath and passed
			// to lv.setPicPath.
			if (coms.existSDcard()) {
				coms.delPic();// 每次拍照前先删除sd卡中保存的原图
				SimpleDateFormat timeStampFormat = new SimpleDateFormat(
						"yyyy-MM-dd HH:mm:ss");
				String filename = timeStampFormat.format(new Date());
				ContentValues values = new ContentValues();
				values.put(MediaStore.Images.Media.TITLE, filename);
				Uri imageUri = getContentResolver().insert(
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
				CameraPath = getRealPathFromURI(imageUri, getContentResolver()); // 保存图片的绝对路径
				lv.setPicPath(CameraPath);

				Intent cameraintent = new Intent(
						MediaStore.ACTION_IMAGE_CAPTURE);
				cameraintent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
				startActivityForResult(cameraintent, GETIMAGE_FROM_CAMERA);

			} else {
				Toast.makeText(this, "请检查sd卡是否可用", Toast.LENGTH_LONG).show();
			}

			break;

		case R.id.btnGallery:
			coms.delPic();// 先删除sd卡中保存的原图

			Intent intent = new Intent();
			intent.setType("image/*");// 设置图片类型
			intent.setAction(Intent.ACTION_GET_CONTENT);
			Intent chooser = Intent.createChooser(intent, "选择图片");
			startActivityForResult(chooser, GETIMAGE_FROM_PHOTO);

			break;

		case R.id.picback:
			finish();
			break;
		}

	}

	/**
	 * Reads the DATA column of the first row for contentUri and closes the cursor;
	 * getColumnIndexOrThrow throws IllegalArgumentException if the provider has no such column.
	 */
	public static String getRealPathFromURI(Uri contentUri, ContentResolver cr) {
		String[] proj = { MediaStore.Images.Media.DATA };
		/* 查询图片路径列 */
		Cursor cursor = cr.query(contentUri, proj, null, null, null);
		/* 获取图片路径所在列的索引，并将游标移至开头 */
		int column_index = cursor
				.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
		cursor.moveToFirst();
		/* 最后根据索引值获取图片路径 */
		String result = cursor.getString(column_index);
		cursor.close();
		return result;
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
		// The static dialog can still be showing if the activity is destroyed mid-load, so it is
		// dismissed here before the activity's window goes away.
		if (null != dlgProgress && dlgProgress.isShowing()) {
			dlgProgress.dismiss();
		}
		m_orientationeventListener.disable();
		super.onDestroy();
	}

	/**
	 * Built with the no-argument constructor while the activity is constructed on the UI thread,
	 * so handleMessage runs on that thread and may touch views; only what == 1 is handled.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() { // 线程回调，切换主界面

		public void handleMessage(Message msg) {
			switch (msg.what) {

			case 1:

				try {

					if (dlgProgress != null && dlgProgress.isShowing()) {
						dlgProgress.dismiss();
					}
					if (isReady == true) {

						Intent i = new Intent();
						i.setClass(GetPictureAct.this, SendPictureAct.class);
						startActivity(i);
					} else {
						Toast.makeText(GetPictureAct.this, "图片处理失败，请重新操作！",
								Toast.LENGTH_SHORT).show();
					}
				} catch (Exception ex) {
					ex.printStackTrace();
				}

				break;
			}
		}
	};

	public static Bitmap loadBitmap(String imgpath) {
		return BitmapFactory.decodeFile(imgpath);
	}

	/**
	 * Unlike readPictureDegree, this maps ROTATE_90, ROTATE_180 and ROTATE_270 to 90, 180 and 270
	 * and any other value to 0. It rotates only when the angle is non-zero, so an upright photo
	 * comes back as decoded, and an unreadable EXIF block also leaves the angle at 0.
	 */
	public static Bitmap loadBitmap(String imgpath, boolean adjustOritation) {
		if (!adjustOritation) {
			return loadBitmap(imgpath);
		} else {
			Bitmap bm = loadBitmap(imgpath);
			int digree = 0;
			ExifInterface exif = null;
			try {
				exif = new ExifInterface(imgpath);
			} catch (IOException e) {
				e.printStackTrace();
				exif = null;
			}
			if (exif != null) {
				int ori = exif.getAttributeInt(
						ExifInterface.TAG_ORIENTATION,
						ExifInterface.ORIENTATION_UNDEFINED);
				switch (ori) {
				case ExifInterface.ORIENTATION_ROTATE_90:
					digree = 90;
					break;
				case ExifInterface.ORIENTATION_ROTATE_180:
					digree = 180;
					break;
				case ExifInterface.ORIENTATION_ROTATE_270:
					digree = 270;
					break;
				default:
					digree = 0;
					break;
				}
			}
			if (digree != 0) {
				Matrix m = new Matrix();
				m.postRotate(digree);
				bm = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(),
						bm.getHeight(), m, true);
			}
			return bm;

		}
	}

	// 方向改变的监听器
	class MyOrientationEventListener extends OrientationEventListener {
		public MyOrientationEventListener(Context context, int rate) {
			super(context, rate);
		}

		@Override
		public void onOrientationChanged(int arg0) {
		}
	}

}
