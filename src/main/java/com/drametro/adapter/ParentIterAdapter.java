/*
 * Renders RemindChildBean feed rows. Each row shows a type label colored by its name, the author
 * name, a title line, and a time formatted by FunctionBll.getTime. It also shows either text
 * content or a picture, plus an avatar. Pictures come from the ImageDownloadThread singleton:
 * downloadWithCache returns a cached bitmap or null right away, and the supplied callback later
 * looks up the ImageView tagged with the URL inside the parent list and sets the bitmap. Each
 * view's tag must be set before the request so that the callback can find it.
 */
package com.drametro.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.drametro.bean.RemindChildBean;
import com.drametro.bll.FunctionBll;
import com.drametro.teacher.R;
import com.drametro.utils.ImageDownloadThread;

import java.util.List;

public class ParentIterAdapter extends BaseAdapter {
	private Context context;
	private List<RemindChildBean> data;
	/**
	 * Scratch holders for the cache lookups in getView, cleared to null after each use.
	 */
	private Bitmap bitmap = null;
	private Bitmap imageBitmap = null;
	private View view = null;
	/**
	 * Used only to format each row's time string.
	 */
	FunctionBll bll = null;

	public ParentIterAdapter(Context context, List<RemindChildBean> data) {
		bll = new FunctionBll(context);
		this.context = context;
		this.data = data;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		// convertView is dropped and a new row is inflated every time. Both download callbacks
		// search the whole list for the image view tagged with their URL when they fire.
		view = convertView;
		view = LayoutInflater.from(context).inflate(R.layout.parentiter_item,
				null);
		TextView type = (TextView) view.findViewById(R.id.parentiter_type);
		TextView content = (TextView) view.findViewById(R.id.parentiter_content);
		TextView pnglun = (TextView) view.findViewById(R.id.pinglun);
		TextView date = (TextView) view.findViewById(R.id.pinglundate);
		ImageView touxiang = (ImageView) view.findViewById(R.id.avatar);
		TextView name = (TextView) view.findViewById(R.id.name);
		ImageView img = (ImageView) view
				.findViewById(R.id.parentiter_iv);
		type.setText(data.get(position).getTypeName());
		// Compared against four fixed labels, and any other value keeps the layout's default
		// color; a null type name throws NullPointerException at the first equals.
		String typeName = data.get(position).getTypeName();
		if (typeName.equals("教学计划")) {
			type.setTextColor(context.getResources().getColor(R.color.green));
		} else if (typeName.equals("食谱")) {
			type.setTextColor(context.getResources().getColor(R.color.huise));
		} else if (typeName.equals("班级通知")) {
			type.setTextColor(context.getResources().getColor(R.color.red));
		} else if (typeName.equals("成长手册")) {
			type.setTextColor(context.getResources().getColor(R.color.yellow));
		}
		name.setText(data.get(position).getName());
		pnglun.setText(data.get(position).getZtititle());
		String m_time=data.get(position).getZtime();
		m_time=bll.getTime(m_time);
		date.setText(m_time);
		String contentUrl = data.get(position).getUrl();
		String avatarUrl = data.get(position).getAvatar();
		// A URL that contains "class" selects text mode, which shows the title as text; otherwise
		// the title field holds the picture's URL.
		if (contentUrl.contains("class")) {
			content.setVisibility(View.VISIBLE);
			String title = data.get(position).getTitle();
			content.setText(title);
			img.setVisibility(View.GONE);
		} else {
			content.setVisibility(View.GONE);
			img.setVisibility(View.VISIBLE);
			ImageDownloadThread.ImageDownloadItem imageItem = new ImageDownloadThread.ImageDownloadItem();
			imageItem.imageUrl = data.get(position).getTitle();
			// Tagging with the URL lets the callback find this view; if no view in the list
			// carries the tag when the download ends, the update does nothing, and if two rows
			// share a URL, findViewWithTag returns the first match.
			img.setTag(imageItem.imageUrl);
			imageItem.callback = new ImageDownloadThread.ImageDownloadCallback() {
				@Override
				public void update(Bitmap bitmap, String imageUrl) {
					ImageView imageView = (ImageView) parent
							.findViewWithTag(imageUrl);
					if (imageView != null) {
						imageView.setImageBitmap(bitmap);
						// Redraws the list, and because getView inflates every row anew, all
						// visible rows are rebuilt.
						notifyDataSetChanged();
					}
				}
			};
			// 先检查一下是不是在缓存里面
			this.imageBitmap = ImageDownloadThread.getInstance()
					.downloadWithCache(imageItem);
			// 如果在缓存就直接使用
			if (imageBitmap != null) {
				img.setImageBitmap(imageBitmap);
			}
			// 如果不在缓存则什么都不作(不显示空白对img不做处理，处理无意义)
			this.imageBitmap = null;
		}
		// The avatar follows the same cache-then-callback route, with its URL as the tag.
		ImageDownloadThread.ImageDownloadItem item = new ImageDownloadThread.ImageDownloadItem();
		item.imageUrl = avatarUrl;
		touxiang.setTag(avatarUrl);
		item.callback = new ImageDownloadThread.ImageDownloadCallback() {
			@Override
			public void update(Bitmap bitmap, String imageUrl) {
				ImageView imageView = (ImageView) parent
						.findViewWithTag(imageUrl);
				if (imageView != null) {
					imageView.setImageBitmap(bitmap);
					notifyDataSetChanged();
				}
			}
		};
		// 先检查一下是不是在缓存里面
		this.bitmap = ImageDownloadThread.getInstance().downloadWithCache(item);
		// 如果在缓存就直接使用
		if (bitmap != null) {
			// On a cache miss the avatar keeps the layout's default image until the callback
			// fires.
			touxiang.setImageBitmap(bitmap);
		}
		// 如果不在缓存则什么都不作(不显示空白对img不做处理，处理无意义)
		this.bitmap = null;
		return view;
	}
}
