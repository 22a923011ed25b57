/*
 * Builds the news list rows: each map item gives a title, a date string that gets dashes inserted,
 * and an image url that the shared ImageCacheLoader displays into the row. Recycled rows keep
 * their three views in a NewsViewHolder tag.
 */
package com.draneza.community.app.service.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.draneza.community.AppBean;
import com.draneza.community.R;
import com.draneza.community.common.imgUtil.ImageCacheLoader;
import com.draneza.community.common.imgUtil.ImageViewTarget;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 小区服务新闻列表适配器
 */
public class NewsAdapter extends BaseAdapter {

	private LayoutInflater inflater;				// 布局服务
	/**
	 * Fetched once in the constructor and used for every row's image.
	 */
	private ImageCacheLoader imageLoader;			// 新闻首图加载器
	private List<Map<String, Object>> items =		// 列表数据
			new ArrayList<Map<String, Object>>();

	public NewsAdapter(Context context, List<Map<String, Object>> items, AppBean appBean) {
		inflater = LayoutInflater.from(context);
		this.items = items;
		this.imageLoader = ImageCacheLoader.getInstance(appBean);
	}

	/**
	 * 将对象转换成字符串
	 * 
	 * @param obj 任意对象
	 * @return 如果为空,返回空字符串;否则,返回对应的字符串表示
	 */
	private String toStringOrEmpty(Object obj) {
		return (obj != null) ? obj.toString() : "";
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		NewsViewHolder holder;
		if (convertView == null) {
			holder = new NewsViewHolder(this);
			convertView = inflater.inflate(R.layout.service_news_list_item, null);
			holder.imageView = (ImageView) convertView.findViewById(R.id.ivNewsImg);
			holder.contentText = (TextView) convertView.findViewById(R.id.tvNewsContent);
			holder.timeText = (TextView) convertView.findViewById(R.id.tvNewsTime);
			convertView.setTag(holder);
		} else {
			holder = (NewsViewHolder) convertView.getTag();
		}

		Map<String, Object> item = items.get(position);
		String content = toStringOrEmpty(item.get("title"));
		// Exactly six characters gives a trailing dash, so 202405 shows as 2024-05-, and anything
		// after the sixth character is kept whole.
		String dateTime = toStringOrEmpty(item.get("datetime"));
		holder.contentText.setText(content);
		// Shorter than six characters (or absent) it shows as it is. For example, "12345678" shows
		// as "1234-56-78".
		holder.timeText.setText(dateTime.length() < 6 ? dateTime : dateTime.substring(0, 4) + "-" +
				dateTime.substring(4, 6) + "-" + dateTime.substring(6));

		// A missing img gives an empty url, which is still tagged and passed to the loader.
		String url = toStringOrEmpty(item.get("img"));
		// The tag is set on every bind, so it always names the url of the row the view currently
		// shows.
		holder.imageView.setTag(url);
		// A new target is built on every bind, recycled view or not, carrying the view, the url
		// and R.drawable.image_xq1.
		ImageViewTarget target = new ImageViewTarget(holder.imageView, url, R.drawable.image_xq1, true);
		imageLoader.displayImage(url, target, this);
		return convertView;
	}
}
