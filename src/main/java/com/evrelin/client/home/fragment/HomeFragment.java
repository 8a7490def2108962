/*
 * Builds a home screen of an auto-scrolling ad pager with indicator dots, two card groups shown
 * through SwitchingView3D, category shortcuts and city and search buttons, all inside a
 * pull-to-refresh scroll view. HomeController receives this fragment and the shared map;
 * updateScreen takes a HomeData result and rebuilds the ads, the ac cards and the rc cards in that
 * order. One ItemClickListener handles every click by view id, either opening another activity
 * with a Bundle or rotating a switching view. The total field links initAd, the page listener and
 * onResume: it holds the ad count used to map looped pager positions to dots.
 */
package com.evrelin.client.home.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.example.kumi.R;
import com.evrelin.base.vo.AcBean;
import com.evrelin.base.vo.AdBean;
import com.evrelin.base.vo.HomeData;
import com.evrelin.base.vo.RcBean;
import com.evrelin.client.common.constant.AppData;
import com.evrelin.client.common.view.listview.PullToRefreshBase;
import com.evrelin.client.common.view.listview.PullToRefreshScrollView;
import com.evrelin.client.home.HomeActivity;
import com.evrelin.client.home.adapter.AdPagerAdapter;
import com.evrelin.client.home.adapter.HomeAcAdapter;
import com.evrelin.client.home.adapter.HomeRcAdapter;
import com.evrelin.client.home.controller.HomeController;
import com.evrelin.client.other.AcDetailsActivity;
import com.evrelin.client.other.CityActivity;
import com.evrelin.client.other.ClassifyActivity;
import com.evrelin.client.other.ContentDetailsActivity;
import com.evrelin.client.other.SearchActivity;
import com.evrelin.client.other.SpecialListActivity;
import com.evrelin.client.view.SwitchingView3D;
import com.evrelin.client.view.viewpager.AutoScrollViewPager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomeFragment extends Fragment {
	
	private AdPagerAdapter adapter;
	
	/**
	 * One indicator dot per ad, rebuilt on each load; setImageBackground indexes into it.
	 */
	private ImageView[] tips = null;
	
	private HomeController controller;
	
	private SwitchingView3D switchingView1;
	
	private SwitchingView3D switchingView2;
	
	private TextView acRefresh;
	
	private TextView rcRefresh;
	
	private RelativeLayout rcRefresh_layout;
	private RelativeLayout acRefresh_layout;
	
	private TextView type1;
	
	private TextView type2;
	
	private TextView type3;
	
	private TextView type4;
	
	private AutoScrollViewPager pager;
	
	private LinearLayout layout;
	
	private ImageView search;
	
	private TextView tv_city;
	
	/**
	 * Ad count from the last non-empty ad list; pager positions are reduced modulo this value to
	 * find the shown ad.
	 */
	private int total = 0;
	
	private Map<String, String> map = new HashMap<String, String>();
	
	private PullToRefreshScrollView scrollView;
	
	private ItemClickListener listener;
	
	private View view;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		this.view =  inflater.inflate(R.layout.activity_home, container, false);
		return this.view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The listener must exist before init, which attaches it to every button; built later,
		// those buttons would get null.
		this.listener = new ItemClickListener();
		this.init();
		this.controller = new HomeController(this);
		this.getData(0);
	}

	private void getData(int type) {
		// Auto-scroll pauses while a load is in flight; initAd restarts it when the new ads
		// arrive.
		this.pager.stopAutoScroll();
		this.controller.getData(this.map, type);
	}
	
	public void updateScreen(HomeData result) {
		// Ends the pull animation before the three sections are rebuilt from the result.
		this.scrollView.onRefreshComplete();
		this.initAd(result.getAdData());
		this.initAc(result.getAcData());
		this.initRc(result.getRcData());
	}

	private void init() {
		this.search = (ImageView) this.view.findViewById(R.id.searchBtn);
		this.acRefresh = (TextView) this.view.findViewById(R.id.acRefreshBtn);
		// Looked up in the activity's view hierarchy, unlike the other views, which come from this
		// fragment's inflated view.
		this.rcRefresh = (TextView) getActivity().findViewById(R.id.rcRefreshBtn);
		this.rcRefresh_layout = (RelativeLayout) view.findViewById(R.id.rcTitleView);
		this.acRefresh_layout = (RelativeLayout) view.findViewById(R.id.acTitleView);
		this.search.setOnClickListener(listener);
		this.acRefresh.setOnClickListener(listener);
		this.rcRefresh.setOnClickListener(listener);
		this.type1 = (TextView) this.view.findViewById(R.id.type1);
		this.type2 = (TextView) this.view.findViewById(R.id.type2);
		this.type3 = (TextView) this.view.findViewById(R.id.type3);
		this.type4 = (TextView) this.view.findViewById(R.id.type4);
		this.type1.setOnClickListener(listener);
		this.type2.setOnClickListener(listener);
		this.type3.setOnClickListener(listener);
		this.type4.setOnClickListener(listener);
		
		this.switchingView1 = (SwitchingView3D) this.view.findViewById(R.id.switchingView1);
		this.switchingView2 = (SwitchingView3D) this.view.findViewById(R.id.switchingView2);
		this.layout = (LinearLayout) this.view.findViewById(R.id.activity_home_pager_index);
		this.pager = (AutoScrollViewPager) this.view.findViewById(R.id.activity_home_pager);
		this.scrollView = (PullToRefreshScrollView) this.view.findViewById(R.id.contentViewBar);
		// Only pull-down is enabled, since the home screen has no further pages to load.
		this.scrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		this.scrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
				// Type 1 marks a pull-down reload, the same type onResume uses when
				// AppData.isRefresh is set.
				HomeFragment.this.getData(1);
			}
		});
		this.tv_city = (TextView) this.view.findViewById(R.id.tv_city);
		this.tv_city.setOnClickListener(listener);
	}

	private void initAd(List<AdBean> result) {
		
		if (result != null && result.size() > 0) {
			// The dots are rebuilt on every load, one per ad, with the shown ad's dot selected.
			this.layout.removeAllViews();
			this.tips = null;
			this.tips = new ImageView[result.size()];
			this.total = result.size();
			for (int i = 0; i < this.total; i++) {
				ImageView imageView = new ImageView(getActivity());
				this.tips[i] = imageView;
				// On the first load the adapter is still null, so dot 0 is selected; later the dot
				// follows the pager, e.g. with 3 ads and current item 301, 301 % 3 = 1 selects dot
				// 1.
				if (i == (this.adapter == null ? 0 : this.pager.getCurrentItem() % this.total)) {
					this.tips[i].setBackgroundResource(R.drawable.dot_select);
				} else {
					this.tips[i].setBackgroundResource(R.drawable.dot_normal);
				}
				// Each dot is 20 by 20 pixels with 10 pixels of margin on each side.
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(20, 20); 
				this.tips[i].setLayoutParams(layoutParams); 
				layoutParams.setMargins(10, 0, 10, 0); 
				this.layout.addView(this.tips[i], layoutParams); 
			}
			
	        AdPagerListener listener =new AdPagerListener();
			if (this.adapter == null) {
				this.adapter = new AdPagerAdapter((HomeActivity) getActivity(), result);
				this.adapter.setLoop(true);
				this.pager.setOnPageChangeListener(listener);
				this.pager.setAdapter(this.adapter);
				this.pager.startAutoScroll();
				this.pager.setInterval(4000);
				this.pager.setStopScrollWhenTouch(true);
				// Starts far from position 0 so the looped pager can be swiped backwards; with 3
				// ads it lands on 300, and 300 % 3 = 0 matches the dot selected above.
				this.pager.setCurrentItem(result.size() * 100);
			} else {
				this.adapter.setData(result);
				this.adapter.notifyDataSetChanged();
			}
			// Auto-scroll runs only with two or more ads; a lone ad stays still.
			if (result.size() > 1) {
				this.pager.startAutoScroll();
			} else {
				this.pager.stopAutoScroll();
			}
		} else {
			// With no ads the dots are removed and the adapter, if any, is emptied; total and tips
			// keep their last values.
			this.layout.removeAllViews();
			if (this.adapter != null) {
				this.adapter.setData(null);
				this.adapter.notifyDataSetChanged();
			}
		}
	}
	
	private void initRc(List<RcBean> result) {
		if (result != null && result.size() > 0) {
			rcRefresh_layout.setVisibility(View.VISIBLE);
			switchingView2.setVisibility(View.VISIBLE);
			// With one card the refresh button and the second and fourth slots are hidden; with
			// two the slots show but the button stays hidden; with three or more the button shows
			// as well.
			if(result.size() == 1){  
				rcRefresh.setVisibility(View.GONE);
				switchingView2.findViewById(R.id.homeRc2).setVisibility(View.GONE);
				switchingView2.findViewById(R.id.homeRc4).setVisibility(View.GONE);
			}else{  
				switchingView2.findViewById(R.id.homeRc2).setVisibility(View.VISIBLE);
				switchingView2.findViewById(R.id.homeRc4).setVisibility(View.VISIBLE);
				if(result.size() == 2){  
					rcRefresh.setVisibility(View.GONE);
				}else{ 
					rcRefresh.setVisibility(View.VISIBLE);
				}
			}
		}else{
			rcRefresh_layout.setVisibility(View.GONE);
			switchingView2.setVisibility(View.GONE);
		}
		// A new adapter is built on every load, including a null or empty list, and it receives
		// the shared click listener.
		HomeRcAdapter adapter = new HomeRcAdapter((HomeActivity) getActivity(), result, this.listener);
		this.switchingView2.setMinNumber(3);
		this.switchingView2.setAdapter(adapter);
	}
	
	private void initAc(List<AcBean> result) {
		if (result != null && result.size() > 0) {
			acRefresh_layout.setVisibility(View.VISIBLE);
			switchingView1.setVisibility(View.VISIBLE);
			// Same visibility rules as initRc: one card hides the refresh button and slots homeAc2
			// and homeAc4, two cards hide only the button, three or more show everything.
			if(result.size() == 1){  
				acRefresh.setVisibility(View.GONE);
				switchingView1.findViewById(R.id.homeAc2).setVisibility(View.GONE);
				switchingView1.findViewById(R.id.homeAc4).setVisibility(View.GONE);
			}else{  
				switchingView1.findViewById(R.id.homeAc2).setVisibility(View.VISIBLE);
				switchingView1.findViewById(R.id.homeAc4).setVisibility(View.VISIBLE);
				if(result.size() == 2){  
					acRefresh.setVisibility(View.GONE);
				}else{ 
					acRefresh.setVisibility(View.VISIBLE);
				}
			}
		}else{
			acRefresh_layout.setVisibility(View.GONE);
			switchingView1.setVisibility(View.GONE);
		}
		HomeAcAdapter adapter = new HomeAcAdapter(getActivity(), result, this.listener);
		this.switchingView1.setMinNumber(3);
		this.switchingView1.setAdapter(adapter);
	}
	
	 private class AdPagerListener implements ViewPager.OnPageChangeListener {   
		   
	        @Override   
	        public void onPageScrollStateChanged(int arg0) {   
	   
	        }   
	           
	        @Override   
	        public void onPageScrolled(int arg0, float arg1, int arg2) {   
	   
	        }   
	   
	        @Override   
	        public void onPageSelected(int arg0) {   
	            // Reduces the looped position to an ad index, e.g. position 302 with 3 ads gives
	            // dot 2.
	            setImageBackground(arg0 % total);
	        }   
	    }   
	     
	    // Highlights the indicator dot of the selected ad page
	    private void setImageBackground(int selectItems){   
	        // Every other dot is reset to normal, so one dot stays selected while selectItems is
	        // within range.
	        for(int i=0; i<tips.length; i++){   
	            if(i == selectItems){   
	                tips[i].setBackgroundResource(R.drawable.dot_select);
	            }else{   
	                tips[i].setBackgroundResource(R.drawable.dot_normal);
	            }   
	        }   
	    }
	    
	    private class ItemClickListener implements View.OnClickListener {

			@Override
			public void onClick(View v) {
				Bundle bundle = null;
				switch (v.getId()) {
				case R.id.tv_city:
					((HomeActivity) getActivity()).intent(CityActivity.class);
					break;
				case R.id.searchBtn:
					((HomeActivity) getActivity()).intent(SearchActivity.class);
					break;
				// The refresh buttons rotate their switching view to the next set of cards rather
				// than fetching new data.
				case R.id.acRefreshBtn:
					switchingView1.nextView();
					break;
				case R.id.rcRefreshBtn:
					switchingView2.nextView();
					break;
				case R.id.acNode:
					// The clicked view's tag must hold the AcBean; a type of "1" opens
					// AcDetailsActivity, any other type ContentDetailsActivity, each given the
					// item id.
					AcBean vo = (AcBean) v.getTag();
					bundle = new Bundle();
					bundle.putString("id", vo.getId());
					if (vo.getType().equals("1")) {
						((HomeActivity) getActivity()).intent(AcDetailsActivity.class, bundle);
					} else {
						((HomeActivity) getActivity()).intent(ContentDetailsActivity.class, bundle);
					}
					break;
				case R.id.rcNode:
					// The tag must hold the RcBean whose id is passed to SpecialListActivity.
					RcBean rc = (RcBean) v.getTag();
					bundle = new Bundle();
					bundle.putString("id", rc.getId());
					((HomeActivity) getActivity()).intent(SpecialListActivity.class, bundle);
					break;
				// Each category shortcut opens ClassifyActivity with its own fixed type code in
				// the Bundle.
				case R.id.type1:
					bundle = new Bundle();
					bundle.putString("type", "6");
					((HomeActivity) getActivity()).intent(ClassifyActivity.class, bundle);
					break;
				case R.id.type2:
					bundle = new Bundle();
					bundle.putString("type", "23");
					((HomeActivity) getActivity()).intent(ClassifyActivity.class, bundle);
					break;
				case R.id.type3:
					bundle = new Bundle();
					bundle.putString("type", "22");
					((HomeActivity) getActivity()).intent(ClassifyActivity.class, bundle);
					break;
				case R.id.type4:
					bundle = new Bundle();
					bundle.putString("type", "21");
					((HomeActivity) getActivity()).intent(ClassifyActivity.class, bundle);
					break;
				}
			}
	    }
	    
	    /**
	     * Image options that show ad_bg while loading, for an empty URI and on failure, wait 1000
	     * ms before loading, cache in memory and on disk, and decode to RGB_565, which stores 2
	     * bytes per pixel.
	     */
	    DisplayImageOptions options = new DisplayImageOptions.Builder()
	     .showImageOnLoading(R.drawable.ad_bg)
	     .showImageForEmptyUri(R.drawable.ad_bg)
	     .showImageOnFail(R.drawable.ad_bg)
	     .resetViewBeforeLoading(true)
	     .delayBeforeLoading(1000)
	     .cacheInMemory(true)
	     .cacheOnDisk(true)
	     .considerExifParams(false)
	     .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
	     .bitmapConfig(Bitmap.Config.RGB_565)
	     .build();
	    
	    @Override
		public void onPause() {
			super.onPause();
			// Auto-scroll is halted while the fragment is not visible; onResume restarts it.
			this.pager.stopAutoScroll();
		}

		@Override
		public void onResume() {
			super.onResume();
			// The city label is reread on every resume so a change made in CityActivity shows on
			// return.
			tv_city.setText(AppData.currCity);
			// As in initAd, a single ad never auto-scrolls.
			if (this.total > 1) {
				this.pager.startAutoScroll();
			}
			if (AppData.isRefresh) {
				// The flag is cleared before the reload so one request to refresh triggers one
				// fetch.
				AppData.isRefresh = false;
				this.getData(1);
			}
		}
		
		public void errorDeal() {
			// Only ends the pull animation; the sections already shown stay as they are.
			this.scrollView.onRefreshComplete();
		}
}
