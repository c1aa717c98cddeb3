/*
 * Lets the user pick pictures from the device in two levels on one screen: a grid of folders and a
 * grid of one folder's pictures, switched by toggling their visibility. A background task lists
 * files under external storage, groups them by folder and fills the folder list. Tapping a folder
 * points the picture grid at that folder's list. Ticks collect in one list across folders, so
 * switching folders keeps earlier choices. OK merges them into GetPicAct.photo_list without
 * duplicates, while back and the back key step out one level at a time.
 */
package com.drametro;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.drametro.adapter.PhotoGridViewAdapter;
import com.drametro.bean.Album;
import com.drametro.teacher.R;
import com.drametro.utils.AlbumTool;
import com.drametro.utils.FileTool;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The phone's pictures grouped by folder. A folder opens its pictures to tick; OK adds the ticked
 * paths to GetPicAct.photo_list and returns RESULT_OK.
 */
public class PhoneAlbum extends Activity implements View.OnClickListener {
	private GridView albumsGrid;
	private GridView photoGrid;
	private TextView title;
	private TextView photoCount;
	private ProgressDialog dlgProgress = null;
	private List<Album> albumList = new ArrayList<Album>();
	/**
	 * Maps each folder key to its picture paths, in the order the scan first met each folder. The
	 * task result replaces it wholesale and albumList is rebuilt from it in the same order, so
	 * position n in the folder grid is the nth key.
	 */
	private Map<String, List<String>> dirMap = new LinkedHashMap<String, List<String>>();
	// The open folder's pictures, and the ticked ones from every folder.
	private List<String> dirPhotos = new ArrayList<String>();
	private List<String> selList = new ArrayList<String>();
	private AlbumAdapter albumAdapter;
	private PhotoAdapter photoAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DrametroApplication.getInstance().addActivity(this);
		setContentView(R.layout.phone_album);
		Button back = (Button) findViewById(R.id.backToHome);
		Button btnOK = (Button) findViewById(R.id.btnOK);
		title = (TextView) findViewById(R.id.photo_album);
		photoCount = (TextView) findViewById(R.id.photo_count);
		albumsGrid = (GridView) findViewById(R.id.albums_gridview);
		photoGrid = (GridView) findViewById(R.id.photo_gridview);
		back.setOnClickListener(this);
		btnOK.setOnClickListener(this);

		// The folder listener uses photoAdapter, which is only assigned further down; that works
		// because a click can only arrive after onCreate has returned.
		albumAdapter = new AlbumAdapter();
		albumsGrid.setAdapter(albumAdapter);
		albumsGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Album album = albumList.get(position);
				// dirPhotos now refers to the map's own list rather than a copy, and the adapter
				// reads dirPhotos on every call, so a notify is enough to switch folders.
				dirPhotos = dirMap.get(album.mName);
				title.setText(album.mName);
				photoAdapter.notifyDataSetChanged();
				albumsGrid.setVisibility(View.GONE);
				photoGrid.setVisibility(View.VISIBLE);
			}
		});

		photoAdapter = new PhotoAdapter();
		photoGrid.setAdapter(photoAdapter);
		photoGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Tapping toggles: a ticked path is removed, any other is appended. The counter
				// therefore shows the selection across all folders, e.g. two ticked in one folder
				// plus one in another reads three.
				String path = dirPhotos.get(position);
				if (selList.contains(path)) {
					selList.remove(path);
				} else {
					selList.add(path);
				}
				photoCount.setText("已选" + selList.size() + "张");
				// Redraws so every visible checkbox is recomputed from selList.
				photoAdapter.notifyDataSetChanged();
			}
		});

		// Started last so that both adapters exist before onPostExecute notifies albumAdapter.
		new LoadTask().execute((Void) null);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.backToHome:
			goBack();
			break;
		case R.id.btnOK:
			// Only paths not already in the shared list are added, so a picture ticked on two
			// visits ends up there once; RESULT_OK tells the caller to refresh.
			for (String path : selList) {
				if (!GetPicAct.photo_list.contains(path)) {
					GetPicAct.photo_list.add(path);
				}
			}
			setResult(RESULT_OK);
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The key is consumed here so that back from the picture grid returns to the folders
		// instead of closing the screen.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	// From a folder's pictures back to the folders; from the folders out of this screen.
	private void goBack() {
		if (photoGrid.getVisibility() == View.VISIBLE) {
			photoGrid.setVisibility(View.GONE);
			albumsGrid.setVisibility(View.VISIBLE);
			title.setText("相册");
		} else {
			finish();
		}
	}

	/**
	 * Scans external storage off the main thread and groups the pictures by folder name.
	 */
	private class LoadTask extends AsyncTask<Void, Void, Map<String, List<String>>> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Indeterminate dialog shown before the scan starts; onPostExecute dismisses it.
			dlgProgress = ProgressDialog.show(PhoneAlbum.this, "请等待...",
					"正在读取图片.....", true);
		}

		@Override
		protected Map<String, List<String>> doInBackground(Void... params) {
			List<String> paths = new ArrayList<String>();
			new FileTool().ListFiles(Environment.getExternalStorageDirectory()
					.getPath(), paths);
			Map<String, List<String>> map = new LinkedHashMap<String, List<String>>();
			for (String path : paths) {
				// Paths are bucketed by the key AlbumTool.getDir returns. A bucket is created only
				// when its first path arrives, so every list in the map holds at least one path.
				String dir = AlbumTool.getDir(path);
				List<String> list = map.get(dir);
				if (list == null) {
					list = new ArrayList<String>();
					map.put(dir, list);
				}
				list.add(path);
			}
			return map;
		}

		@Override
		protected void onPostExecute(Map<String, List<String>> result) {
			super.onPostExecute(result);
			dlgProgress.dismiss();
			// Runs on the main thread after the scan; albumList is cleared first so a previous
			// load's folders are not listed twice.
			dirMap = result;
			albumList.clear();
			for (Map.Entry<String, List<String>> entry : dirMap.entrySet()) {
				Album album = new Album();
				album.mName = entry.getKey();
				// The first path in each folder becomes its cover; get(0) cannot fail because
				// buckets are only created together with a path.
				album.mCoverUrl = entry.getValue().get(0);
				album.mNum = entry.getValue().size() + "";
				albumList.add(album);
			}
			albumAdapter.notifyDataSetChanged();
			// An empty scan leaves the folder grid blank and shows a short toast.
			if (albumList.size() == 0) {
				Toast.makeText(PhoneAlbum.this, "没有找到图片", Toast.LENGTH_SHORT).show();
			}
		}
	}

	private class AlbumAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return albumList.size();
		}

		@Override
		public Object getItem(int position) {
			return albumList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int pos, View view, ViewGroup group) {
			if (view == null) {
				view = LayoutInflater.from(PhoneAlbum.this).inflate(
						R.layout.album_list_item, null);
			}
			// The cover thumbnail is decoded again on the main thread every time a row is bound.
			Album album = albumList.get(pos);
			((ImageView) view.findViewById(R.id.album_cover))
					.setImageBitmap(PhotoGridViewAdapter.loadThumbnail(album.mCoverUrl));
			((TextView) view.findViewById(R.id.album_name)).setText(album.mName);
			((TextView) view.findViewById(R.id.album_num)).setText(album.mNum + "张");
			return view;
		}
	}

	private class PhotoAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return dirPhotos.size();
		}

		@Override
		public Object getItem(int position) {
			return dirPhotos.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int pos, View view, ViewGroup group) {
			if (view == null) {
				view = LayoutInflater.from(PhoneAlbum.this).inflate(
						R.layout.photolist_item, null);
			}
			String path = dirPhotos.get(pos);
			((ImageView) view.findViewById(R.id.iv_photoicon_photolist_item))
					.setImageBitmap(PhotoGridViewAdapter.loadThumbnail(path));
			CheckBox tick = (CheckBox) view.findViewById(R.id.duigou);
			// The tick box is forced visible, and its state is set from selList on every bind, so
			// a recycled cell never keeps the previous picture's tick.
			tick.setVisibility(View.VISIBLE);
			tick.setChecked(selList.contains(path));
			return view;
		}
	}
}
