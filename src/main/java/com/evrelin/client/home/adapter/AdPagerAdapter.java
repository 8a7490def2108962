/*
 * Pager adapter for the home banner that builds one ImageView per page and loads its ad image
 * through the activity's shared ImageLoader. With loop on, getCount reports 1000 times the ad
 * count so swiping can go on, and instantiateItem maps a page back to an ad by taking the position
 * modulo the ad count.
 */
package com.evrelin.client.home.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.example.kumi.R;
import com.evrelin.base.vo.AdBean;
import com.evrelin.client.home.HomeActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

/**
 * 首页广告轮播，循环时页数放大1000倍，位置按广告数取模
 */
public class AdPagerAdapter extends PagerAdapter {

	private HomeActivity activity;

	private List<AdBean> data;

	private boolean loop;

	/**
	 * The same placeholder is used while loading, for an empty address and on failure; images are
	 * cached in memory and on disk.
	 */
	private DisplayImageOptions options = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.ad_bg)
			.showImageForEmptyUri(R.drawable.ad_bg)
			.showImageOnFail(R.drawable.ad_bg)
			.cacheInMemory(true)
			.cacheOnDisk(true)
			.build();

	public AdPagerAdapter(HomeActivity activity, List<AdBean> data) {
		this.activity = activity;
		this.data = data;
	}

	/**
	 * This changes getCount, so the pager must be notified with notifyDataSetChanged afterwards.
	 */
	public void setLoop(boolean loop) {
		this.loop = loop;
	}

	public void setData(List<AdBean> data) {
		this.data = data;
	}

	@Override
	public int getCount() {
		int size = data == null ? 0 : data.size();
		// For example, 3 ads with loop give 3000 pages, and page 1234 shows ad 1234 % 3 = 1; with
		// no data the count is 0 either way.
		return loop ? size * 1000 : size;
	}

	// 数据更换后重建所有页面
	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView view = new ImageView(activity);
		view.setScaleType(ImageView.ScaleType.CENTER_CROP);
		// data must be non-empty here, which holds whenever getCount is nonzero.
		activity.imageLoader.displayImage(data.get(position % data.size()).getImage(), view, options);
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
}
