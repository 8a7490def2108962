/*
 * Binds AcBean entries into item views that always arrive as convertView and are never inflated
 * here. It fills the image, title, distance from AppData.mLatLng, address, prices and like count.
 * Each item's clickable node gets the shared listener with the bean as its tag, so the listener
 * reads the entry from the tapped view.
 */
package com.evrelin.client.home.adapter;

import android.app.Activity;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.example.kumi.R;
import com.evrelin.base.vo.AcBean;
import com.evrelin.client.common.constant.AppData;
import com.evrelin.client.uitl.StrUtil;
import com.evrelin.client.uitl.TextUtils;
import com.evrelin.client.uitl.UtilKumi;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.List;

/**
 * 首页精选活动：把条目绑定到SwitchingView3D给出的格子（home_ac_list_item）里
 */
public class HomeAcAdapter extends BaseAdapter {

	private Activity activity;

	private List<AcBean> data;

	private View.OnClickListener listener;

	/**
	 * Corners are rounded with radius 20; unlike the banner options, no caching is requested.
	 */
	private DisplayImageOptions options = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.ac_bg)
			.showImageOnFail(R.drawable.ac_bg)
			.displayer(new RoundedBitmapDisplayer(20))
			.build();

	public HomeAcAdapter(Activity activity, List<AcBean> data, View.OnClickListener listener) {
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
		// convertView must be non-null and contain every id used below. A missing price or exactly
		// "0.00" is shown as 免费.
		AcBean bean = data.get(position);
		ImageLoader.getInstance().displayImage(bean.getImage(),
				(ImageView) convertView.findViewById(R.id.acImage), options);
		((TextView) convertView.findViewById(R.id.tv_title)).setText(bean.getTitle());
		// The straight-line distance from AppData.mLatLng is truncated to a long and formatted by
		// UtilKumi.distance after a "<".
		LatLng ll = new LatLng(Double.parseDouble(bean.getLat()), Double.parseDouble(bean.getLng()));
		((TextView) convertView.findViewById(R.id.tv_range)).setText(
				"<" + UtilKumi.distance((long) DistanceUtil.getDistance(AppData.mLatLng, ll)));
		((TextView) convertView.findViewById(R.id.tv_content)).setText(bean.getAddress());
		((TextView) convertView.findViewById(R.id.tv_new_price)).setText(
				TextUtils.isNull(bean.getPrice()) || bean.getPrice().equals("0.00") ? "免费" : bean.getPrice());
		TextView oldPrice = (TextView) convertView.findViewById(R.id.tv_old_price);
		// An empty old price hides the view; because item views may be reused, visibility is set
		// in both branches.
		if (StrUtil.isEmpty(bean.getOld_price())) {
			oldPrice.setVisibility(View.GONE);
		} else {
			oldPrice.setVisibility(View.VISIBLE);
			oldPrice.setText(bean.getOld_price());
			// setFlags replaces all paint flags with strike-through plus anti-aliasing instead of
			// adding to the existing ones.
			oldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
		}
		((TextView) convertView.findViewById(R.id.tv_like)).setText(bean.getCounts());
		View node = convertView.findViewById(R.id.acNode);
		node.setOnClickListener(listener);
		// The tag carries the bean, so the shared listener knows which entry was tapped.
		node.setTag(bean);
		return convertView;
	}
}
