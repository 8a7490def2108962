/*
 * Shows a paged list of items for the category type passed in the intent, filtered through four
 * dropdown groups (type, area, time, price). The options for those groups are built from the
 * category data in a response and posted through the handler so they are added and measured on the
 * UI thread. Requests go through ClassifyController.getData with a state code (0 first load, 1
 * next page, 2 reload from page 1), and the public initScreen, loadScreen, refreshScreen and
 * errorDeal methods update the list with the results. The isBusy flag blocks clicks while a menu
 * slides or the picked-option animation runs. Picking an option stores its id, moves its label
 * onto the tab, closes the menu and reloads page 1 with every chosen filter.
 */
package com.evrelin.client.other;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.kumi.R;
import com.evrelin.base.vo.classify.Category;
import com.evrelin.base.vo.classify.CategoryBean;
import com.evrelin.base.vo.classify.ClassifyVO;
import com.evrelin.base.vo.classify.TextVO;
import com.evrelin.client.common.activity.BaseActivity;
import com.evrelin.client.common.anim.AnimTranslateScale;
import com.evrelin.client.common.anim.LayoutAnimationTool;
import com.evrelin.client.common.constant.AppData;
import com.evrelin.client.common.view.listview.PullToRefreshBase;
import com.evrelin.client.common.view.listview.PullToRefreshListView;
import com.evrelin.client.other.adapter.ProjectListAdapter;
import com.evrelin.client.other.controller.ClassifyController;
import com.evrelin.client.uitl.TextUtils;
import com.evrelin.client.view.LImageViewGroup;
import com.evrelin.client.view.LProgressBar;
import com.evrelin.client.view.MenuViewToTop;

import java.util.HashMap;
import java.util.Map;

/**
 * 分类列表页面
 */
public class ClassifyActivity extends BaseActivity implements View.OnClickListener {

	/* activity_classify_group */
	private MenuViewToTop groupView;
	/* 下拉标题 */
	private TextView moveView;
	/** 动作管理器 */
	private AnimTranslateScale ats;
	/** 当前激活的组标签，通过该值切换下拉列表 */
	private int currentPosition = 0;
	/** 选项框，设置点击监听器，控制下拉菜单选项上下滑动 */
	private TextView[] groupTexts = new TextView[4];
	/** 下拉菜单选项容器 */
	private LImageViewGroup[] groups = new LImageViewGroup[4];
	/** 列表数据模型 */
	private ProjectListAdapter adapter;
	/** 网络请求单元 */
	private ClassifyController controller;
	/** 数据加载进度条 */
	private LProgressBar progressBar;
	/** listview */
	private PullToRefreshListView listView;
	/** 搜索参数 */
	private Map<String, String> map = new HashMap<String, String>();
	/* 搜索条件ID */
	private String typeid = "",areaid = "",timeid = "",priceid = "";
	/* 当前页码 */
	private int page = 1;
	/* 动画或菜单切换进行中的标记 */
	private boolean isBusy;
	/* 数据加载状态 */
	private TextView tv_1,tv_2;
	private TextView tv_title;
	private ImageView iv_back;
	private View line_view;
	private boolean isAddTextView = true;
	/**
	 * Message 0 rebuilds the option groups from a Category, clearing a group only when its new
	 * list is non-empty, and tags each option with a TextVO whose name marks its group. Message 1
	 * re-measures all four groups. Message 2 opens the menu after a group switch.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			int action = msg.what;
			Category category = (Category)msg.obj;
			if (action == 0) {
				if (category.getTypes() != null) {
					CategoryBean types = category.getTypes();
					if (types.getShow() != null && types.getShow().size() > 0) {
						groups[0].removeAllViews();
						for (int i = 0; i < types.getShow().size(); i++) {
							TextVO vo = new TextVO();
							vo.setCat_id(types.getShow().get(i).getCat_id());
							vo.setName("类型");
							groups[0].addView(getItem(types.getShow().get(i).getCat_name(), vo));
						}
					}
				}
				if (category.getAreas() != null) {
					CategoryBean areas = category.getAreas();
					if (areas.getShow() != null && areas.getShow().size() > 0) {
						groups[1].removeAllViews();
						for (int i = 0; i < areas.getShow().size(); i++) {
							TextVO vo = new TextVO();
							vo.setCat_id(areas.getShow().get(i).getCat_id());
							vo.setName("区域");
							groups[1].addView(getItem(areas.getShow().get(i).getCat_name(), vo));
						}
					}
				}
				
				// Time options are built only for typeid "6", matching init, which hides the time
				// tab for every other type.
				if(category.getTimes() != null && "6".equals(typeid)){
					CategoryBean times = category.getTimes();
					if(times.getShow() != null && times.getShow().size() > 0){
						groups[2].removeAllViews();
						for (int i = 0; i < times.getShow().size(); i++) {
							TextVO vo = new TextVO();
							vo.setCat_id(times.getShow().get(i).getCat_id());
							vo.setName("时间");
							groups[2].addView(getItem(times.getShow().get(i).getCat_name(), vo));
						}
					}
				}
				
				if (category.getPrices() != null) {
					CategoryBean prices = category.getPrices();
					if (prices.getShow() != null && prices.getShow().size() > 0) {
						groups[3].removeAllViews();
						for (int i = 0; i < prices.getShow().size(); i++) {
							TextVO vo = new TextVO();
							vo.setCat_id(prices.getShow().get(i).getCat_id());
							vo.setName("价格");
							groups[3].addView(getItem(prices.getShow().get(i).getCat_name(), vo));
						}
					}
				}
				// Heights are re-measured 300 ms later rather than at once, so the options just
				// added have time to be laid out first.
				handler.sendEmptyMessageDelayed(1, 300);
			}
			if (action == 1) {
				groups[0].initHeight();
				groups[1].initHeight();
				groups[2].initHeight();
				groups[3].initHeight();
			}
			if(action == 2) groupView.openMenu();
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_classify);
		typeid = getIntent().getExtras().getString("type");
		init();
		// parseInt throws if the "type" extra is not numeric, and getExtras() needs the launching
		// intent to carry extras. A number outside 6 and 21–23 leaves the title unchanged.
		switch (Integer.parseInt(typeid)) {
		case 6:tv_title.setText("演出剧目");break;
		case 21:tv_title.setText("亲子旅游");break;
		case 22:tv_title.setText("学习益智");break;
		case 23:tv_title.setText("景点场馆");break;
		default:break;
		}
		controller = new ClassifyController(this);
		getData(0);
	}

	/**
	 * The map is a field that is reused and never cleared, so keys from earlier calls stay in it.
	 * Empty area, time and price ids are simply not added. For the page number, with page = 3 a
	 * state of 1 sends 4, while states 0 and 2 send 3.
	 */
	private void getData(int state) {
		if (!TextUtils.isNull(areaid)) map.put("areaid", areaid);
		if(!TextUtils.isNull(timeid)) map.put("timeid", timeid);
		if (!TextUtils.isNull(priceid)) map.put("priceid", priceid);
		// 上拉请求下一页，加载成功（loadScreen）后才翻页
		map.put("page", String.valueOf(state == 1 ? page + 1 : page));
		map.put("typeid", typeid);
		map.put("limit", String.valueOf(AppData.PAGE_SIZE));
		controller.getData(map, state);
	}

	private void init() {
		iv_back = (ImageView) findViewById(R.id.back);
		iv_back.setOnClickListener(this);
		tv_title = (TextView)findViewById(R.id.title);
		moveView = (TextView) findViewById(R.id.moveView);
		groupView = (MenuViewToTop) findViewById(R.id.activity_classify_group);
		progressBar = (LProgressBar) findViewById(R.id.loadingBar);
		tv_1 = (TextView) findViewById(R.id.tv_1);
		tv_2 = (TextView) findViewById(R.id.tv_2);
		groupView.setOnMenuStateChangeListener(onMenuStateChangeListener);
		groups[0] = (LImageViewGroup) findViewById(R.id.activity_classify_groupType);
		groups[1] = (LImageViewGroup) findViewById(R.id.activity_classify_groupArea);
		groups[2] = (LImageViewGroup) findViewById(R.id.activity_classify_groupTime);
		groups[3] = (LImageViewGroup) findViewById(R.id.activity_classify_groupPrice);
		groups[0].setViewMargin(20);
		groups[1].setViewMargin(20);
		groups[2].setViewMargin(20);
		groups[3].setViewMargin(20);
		groupTexts[0] = (TextView) findViewById(R.id.activity_classify_spinnerType);
		groupTexts[1] = (TextView) findViewById(R.id.activity_classify_spinnerArea);
		groupTexts[2] = (TextView) findViewById(R.id.activity_classify_spinnerTime);
		groupTexts[3] = (TextView) findViewById(R.id.activity_classify_spinnerPrice);
		groupTexts[0].setOnClickListener(this);
		groupTexts[1].setOnClickListener(this);
		groupTexts[2].setOnClickListener(this);
		groupTexts[3].setOnClickListener(this);
		
		line_view = findViewById(R.id.line2);
		
		// 只有演出剧目显示时间筛选
		if(!"6".equals(typeid)){
			groupTexts[2].setVisibility(View.GONE);
			line_view.setVisibility(View.GONE);
		}else{
			groupTexts[2].setOnClickListener(this);
			line_view.setVisibility(View.VISIBLE);
		}
		
		listView = (PullToRefreshListView) findViewById(R.id.activity_classify_listview);
		// Pull-down sets page back to 1 and reloads with state 2. Pull-up asks for page + 1
		// without changing page; loadScreen advances it only after the result arrives.
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				page = 1;
				getData(2);
			}
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				getData(1);
			}
		});
		listView.setLayoutAnimation(LayoutAnimationTool.getLayoutAnimationController2Alpha());
	}
	/** 数据初始化 */
	public void initScreen(ClassifyVO data) {
		// On a non-empty result the list replaces the progress bar and tv_1/tv_2, reusing the
		// adapter if one exists. On an empty result those views show again and any existing
		// adapter is emptied.
		listView.onRefreshComplete();
		if (data.getAcData() != null && data.getAcData().size() > 0) {
			listView.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.GONE);
			tv_1.setVisibility(View.GONE);
			tv_2.setVisibility(View.GONE);
			if (adapter == null) {
				adapter = new ProjectListAdapter(this, data.getAcData());
				listView.setAdapter(adapter);
			} else {
				adapter.setData(data.getAcData());
				adapter.notifyDataSetChanged();
			}
			isPaging(data.getTotal(), adapter.getData().size());
		} else {
			listView.setVisibility(View.GONE);
			progressBar.setVisibility(View.VISIBLE);
			tv_1.setVisibility(View.VISIBLE);
			tv_2.setVisibility(View.VISIBLE);
			if (adapter != null) {
				adapter.setData(null);
				adapter.notifyDataSetChanged();
			}
		}
		// Whenever the response carries category data, the filter options are rebuilt through
		// handler message 0.
		if (data.getCategory() != null && isAddTextView) {
			Message msg = new Message();
			msg.obj = data.getCategory();
			msg.what = 0;
			handler.sendMessage(msg);
		}
	}
	/** 上拉刷新 */
	public void loadScreen(ClassifyVO data) {
		// page advances only here, once a next-page result has arrived, so a failed pull-up leaves
		// it unchanged and a retry asks for the same page again.
		page ++;
		listView.onRefreshComplete();
		if (data.getAcData() != null && data.getAcData().size() > 0) {
			// The adapter is expected to exist already from initScreen or refreshScreen. An empty
			// page appends nothing and leaves the refresh mode as it was.
			adapter.addData(data.getAcData());
			adapter.notifyDataSetChanged();
			isPaging(data.getTotal(), adapter.getData().size());
		}
	}
	/** 下拉刷新 */
	public void refreshScreen(ClassifyVO data) {
		listView.onRefreshComplete();
		if (data.getAcData() != null && data.getAcData().size() > 0) {
			progressBar.setVisibility(View.GONE);
			tv_2.setVisibility(View.GONE);
			tv_1.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
			// A new adapter is always created here, which drops any pages that were appended
			// before.
			adapter = new ProjectListAdapter(this, data.getAcData());
			listView.setAdapter(adapter);
			isPaging(data.getTotal(), adapter.getData().size());
		} else {
			listView.setVisibility(View.GONE);
			progressBar.setVisibility(View.VISIBLE);
			tv_1.setVisibility(View.VISIBLE);
			tv_2.setVisibility(View.VISIBLE);
			if (adapter != null) {
				adapter.setData(null);
				adapter.notifyDataSetChanged();
			}
		}
	}
	/** 请求出错 */
	public void errorDeal() {
		listView.onRefreshComplete();
	}

	/**
	 * 判断是否还有下一页，据此设置列表的刷新模式
	 */
	private void isPaging(int total, int currentTotal) {
		// With total 25 and 10 loaded, mode BOTH allows pull-up for the next page. With 25 of 25
		// loaded, only pull-down remains.
		if (total > currentTotal) {
			listView.setMode(PullToRefreshBase.Mode.BOTH);
		}
		if (total <= currentTotal) {
			listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		}
	}

	/** 物理按键监听 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first press of the back key runs the exit animation; auto-repeat events go to
		// the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			finishAnim(this);
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * Every option shares the id R.id.itemId, so onClick sends them all to spinnerItemClick, which
	 * reads the group and cat_id from the TextVO tag.
	 */
	private View getItem(String name, TextVO vo) {
		TextView tv = new TextView(this);
		tv.setText(name);
		tv.setTextColor(Color.rgb(76, 76, 76));
		tv.setGravity(Gravity.CENTER);
		tv.setBackgroundResource(R.drawable.classify_item_bg);
		tv.setId(R.id.itemId);
		tv.setTag(vo);
		tv.setOnClickListener(this);
		return tv;
	}

	/**
	 * 点击事件监听器
	 */
	@Override
	public void onClick(View v) {
		// isBusy is set by switchViewGroup and spinnerItemClick. It is cleared by the menu
		// listener after an open or close, or at the end of the item animation.
		if (isBusy) {
			showToast("您的操作过于频繁！");
		} else {
			switch (v.getId()) {
			case R.id.itemId:spinnerItemClick((TextView)v);break;
			case R.id.back:finishAnim(this);break;
			case R.id.activity_classify_spinnerType:switchViewGroup(0);break;
			case R.id.activity_classify_spinnerArea:switchViewGroup(1);break;
			case R.id.activity_classify_spinnerTime:switchViewGroup(2);break;
			case R.id.activity_classify_spinnerPrice:switchViewGroup(3);break;
			default:break;
			}
		}
	}

	/**
	 * 切换viewGroup
	 */
	private void switchViewGroup(int position) {
		// A new tab shows only its own group, sets the other tabs to the off color, re-measures,
		// and posts message 2 to open the menu 100 ms later. Tapping the current tab again just
		// toggles the menu. Because currentPosition starts at 0, the first tap on the type tab
		// toggles directly.
		isBusy = true;
		if (position != currentPosition) {
			for (int i = 0; i < groups.length; i++) {
				if (i == position) {
					groups[i].setVisibility(View.VISIBLE);
				} else {
					groups[i].setVisibility(View.GONE);
					groupTexts[i].setBackgroundColor(
							getResources().getColor(R.color.classify_type_bg_color_off));
				}
			}
			currentPosition = position;
			// 初始化高度值
			groups[position].initHeight();
			groupView.setAdjustPosition(true);
			groupView.invalidate();
			handler.sendEmptyMessageDelayed(2, 100);
		} else {
			if (groupView.isOpen()) {
				groupView.closeMenu();
			} else {
				groupView.openMenu();
			}
		}
	}

	/**
	 * 点击item弹动画
	 */
	private void spinnerItemClick(TextView v) {
		// The chosen cat_id goes into the filter field that matches the TextVO name, and any name
		// other than type, area or time falls through to price. The option label is then animated
		// from the tapped view onto the current tab over 350 ms, with the animator created once
		// and reused.
		isBusy = true;
		moveView.setText(v.getText());
		TextVO vo = (TextVO)v.getTag();
		if(vo.getName().equals("类型")){
			typeid = vo.getCat_id();
		}else if(vo.getName().equals("区域")){
			areaid = vo.getCat_id();
		}else if(vo.getName().equals("时间")){
			timeid = vo.getCat_id();
		}else{
			priceid = vo.getCat_id();
		}
		if (ats == null) {
			ats = new AnimTranslateScale(this, moveView);
			ats.setFillAfter(true);
		}
		ats.setParams(v, groupTexts[currentPosition]);
		ats.start(350, animCallback);
	}

	private void find() {
		// Reloads from page 1 with state 2, the same request that pull-down sends.
		page = 1;
		getData(2);
	}
	
	private final AnimTranslateScale.Callback animCallback = new AnimTranslateScale.Callback() {
		@Override
		public void onAnimationEnd(Animation animation) {
			// Once the move finishes, the label is copied onto the tab, the menu is closed, clicks
			// are unblocked and the list is reloaded with the new filter.
			if (groupView == null || groupTexts == null)
				return;
			moveView.clearAnimation();
			moveView.setVisibility(View.GONE);
			groupTexts[currentPosition].setText(moveView.getText());
			groupTexts[currentPosition].setBackgroundColor(getResources().getColor(R.color.classify_type_bg_color_off));
			groupView.closeMenu();
			isBusy = false;
			find();
		}
	};

	/**
	 * Before an open, the current tab takes the on color. After an open or a close, isBusy is
	 * cleared, and a close also sets the tab back to the off color.
	 */
	private MenuViewToTop.OnMenuStateChangeListener onMenuStateChangeListener = new MenuViewToTop.OnMenuStateChangeListener() {
		
		@Override
		public void onMenuOpenAfter() {
			isBusy = false;
		}
		
		@Override
		public void onMenuOpenBefore() {
			groupTexts[currentPosition].setBackgroundColor(getResources().getColor(R.color.classify_type_bg_color_on));
		}
		
		@Override
		public void onMenuCloseAfter() {
			isBusy = false;
			groupTexts[currentPosition].setBackgroundColor(getResources().getColor(R.color.classify_type_bg_color_off));
		}
	};
	
}
