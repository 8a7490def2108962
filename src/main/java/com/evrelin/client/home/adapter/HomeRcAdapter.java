/*
 * Binds RcBean topic entries into item views that always arrive as convertView and are never
 * inflated here. It sets the title and loads the topic image through the activity's shared
 * ImageLoader. Each item's clickable node shares one listener and carries its bean as the tag,
 * which is how the listener tells topics apart.
 */
package com.evrelin.client.home.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.kumi.R;
import com.evrelin.base.vo.RcBean;
import com.evrelin.client.home.HomeActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

/**
 * 首页专题推荐：把专题绑定到SwitchingView3D给出的格子（home_rc_list_item）里
 */
public class HomeRcAdapter extends BaseAdapter {

	private HomeActivity activity;

	private List<RcBean> data;

	private View.OnClickListener listener;

	/**
	 * A placeholder is shown while loading and on failure; no rounding or caching is requested.
	 */
	private DisplayImageOptions options = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.ac_bg)
			.showImageOnFail(R.drawable.ac_bg)
			.build();

	public HomeRcAdapter(HomeActivity activity, List<RcBean> data, View.OnClickListener listener) {
		this.activity = activity;
		this.data = data;
		this.listener = listener;
	}

	@Override
	public int getCount() {
		return data == null ? 0 : data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView must be non-null and contain rc_image, rc_title and rcNode.
		RcBean bean = data.get(position);
		activity.imageLoader.displayImage(bean.getImage(),
				(ImageView) convertView.findViewById(R.id.rc_image), options);
		((TextView) convertView.findViewById(R.id.rc_title)).setText(bean.getTitle());
		View node = convertView.findViewById(R.id.rcNode);
		node.setOnClickListener(listener);
		node.setTag(bean);
		return convertView;
	}
}
