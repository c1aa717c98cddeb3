/*
 * Shows a list of file paths as thumbnails and exposes its decoder as a static method that
 * PhoneAlbum also calls. Each bind decodes from disk again, and nothing is cached.
 */
package com.drametro.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.drametro.teacher.R;

import java.util.List;

/**
 * GetPicAct's picked photos, one thumbnail per path.
 */
public class PhotoGridViewAdapter extends BaseAdapter {
	/**
	 * Lower bound, in pixels, for a thumbnail's shorter side.
	 */
	private static final int THUMB_SIZE = 120;
	private LayoutInflater mInflater;
	private List<String> arrList;

	public PhotoGridViewAdapter(Context context, List<String> arr) {
		mInflater = LayoutInflater.from(context);
		arrList = arr;
	}

	/**
	 * Decodes path scaled down by a power of two until its shorter side is near THUMB_SIZE
	 * pixels. Null when the file is not a readable picture.
	 */
	public static Bitmap loadThumbnail(String path) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The first pass reads only the dimensions into options, with no pixels allocated.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int side = Math.min(options.outWidth, options.outHeight);
		int sample = 1;
		// For a 4000 by 3000 picture the shorter side is 3000, and sample doubles while
		// 3000/(2*sample) is at least 120: it stops at 16, giving about 250 by 187. An unreadable
		// file reports -1 sizes, which leaves sample at 1.
		while (side / (sample * 2) >= THUMB_SIZE) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		try {
			return BitmapFactory.decodeFile(path, options);
		} catch (OutOfMemoryError err) {
			// Running out of memory while decoding yields null instead of ending the process, and
			// the ImageView then shows nothing.
			return null;
		}
	}

	@Override
	public int getCount() {
		return arrList == null ? 0 : arrList.size();
	}

	@Override
	public Object getItem(int position) {
		return arrList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int pos, View convertView, ViewGroup parent) {
		ImageView imgPhoto;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.photolist_item, null);
			imgPhoto = (ImageView) convertView
					.findViewById(R.id.iv_photoicon_photolist_item);
			convertView.setTag(imgPhoto);
		} else {
			imgPhoto = (ImageView) convertView.getTag();
		}

		// Decoded synchronously on the calling thread for every bind.
		imgPhoto.setImageBitmap(loadThumbnail(arrList.get(pos)));

		return convertView;
	}
}
