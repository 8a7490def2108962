/*
 * Runs the five-tab main screen, where each of five bottom-bar cells switches its own lazily
 * created fragment into one shared frame. setTabSelection resets every cell's styling through
 * clearState and hides each fragment created so far. It then styles the chosen cell and adds or
 * shows that cell's fragment, all in one transaction, and clickfailure afterwards disables only
 * the active cell. At startup, when AppData.uid is set, initInfo sends a timestamp, an MD5
 * signature and the uid to GetInfoController. successDeal stores a returned login in AppData, in
 * preferences and in a file, and the back key must be pressed twice within two seconds to finish.
 */
package com.evrelin.client.home;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.kumi.R;
import com.evrelin.base.vo.LoginResult;
import com.evrelin.base.vo.LoginVO;
import com.evrelin.client.common.activity.BaseActivity;
import com.evrelin.client.common.constant.AppData;
import com.evrelin.client.common.constant.ServiceCodes;
import com.evrelin.client.home.fragment.AcFragment;
import com.evrelin.client.home.fragment.HomeFragment;
import com.evrelin.client.home.fragment.NearFragment;
import com.evrelin.client.home.fragment.RecommendFragment;
import com.evrelin.client.home.fragment.UserFragment;
import com.evrelin.client.other.controller.GetInfoController;
import com.evrelin.client.uitl.StrUtil;
import com.evrelin.client.uitl.UtilFileManage;
import com.evrelin.client.uitl.UtilGsonTransform;
import com.evrelin.client.uitl.UtilMD5Encryption;
import com.evrelin.client.uitl.UtilSPutil;
import com.umeng.update.UmengUpdateAgent;

import java.util.HashMap;
import java.util.Map;

//主界面包括首页、活动、精选、附近、我
public class HomeActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Cells, icons and labels follow one fixed index order, home 0, ac 1, recommend 2, near 3, me
	 * 4, which setTabSelection, onClick and clickfailure all share.
	 */
	private RelativeLayout home_layout, ac_layout, recommend_layout,
			near_layout, me_layout;
	private ImageView home_img, ac_img, recommend_img, near_img, me_img;
	private TextView home_txt, ac_txt, recommend_txt, near_txt, me_txt;

	private FragmentManager manager;
	/**
	 * Each fragment stays null until its tab is first chosen; after that the same instance is only
	 * hidden or shown, so its state survives tab switches.
	 */
	private AcFragment acFragment;
	private HomeFragment homeFragment;
	private RecommendFragment rcFragment;
	private UserFragment userFragment;
	private NearFragment nearFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// 不恢复系统保存的fragment：setTabSelection会重新添加，恢复的会与之重叠
		super.onCreate(null);
		setContentView(R.layout.activity_main);
		init();
		// Must be assigned before setTabSelection, which begins its transaction on it, and after
		// init, since setTabSelection styles the views init looks up.
		manager = getSupportFragmentManager();
		// Only setTabSelection runs here, not clickfailure, so on start the home cell still
		// accepts clicks and a tap simply repeats the home selection.
		setTabSelection(0);

		UmengUpdateAgent.setUpdateCheckConfig(false);
		UmengUpdateAgent.update(this);
		initInfo();

	}

	
	/**
	 * Called once from onCreate; when no uid is known it returns before building anything, so a
	 * fresh start with no user sends no request.
	 */
	private void initInfo() {
		//uid不为空时，自动加载。
		if(StrUtil.isEmpty(AppData.uid)){
			return;
		}

		Map<String, String> params = new HashMap<String, String>();
		// 增加验证操作
		String timeStamp = String.valueOf(System.currentTimeMillis() / 1000);// 时间戳
		// Example: with timestamp "12345" and uid "42" the source starts with /login.php:12345:
		// and then ends with the salt literal directly followed by 42.
		String md5SourceStr = "/" + ServiceCodes.SERVICE_PATH_TO_LOGIN + ":"
				+ timeStamp + ":YOUR_SIGN_SALT" + AppData.uid; // 源串组合方式为：/action:_t_:盐+uid，再取MD5

		params.put("_t_", timeStamp);
		// The server receives the signature only as this MD5 value of the source string, alongside
		// the plain timestamp and uid it was built from.
		params.put("_s_", UtilMD5Encryption.getMd5Value(md5SourceStr));
		params.put("uid", AppData.uid);
		// 这里根据本地uid从服务器获取信息
		GetInfoController getController = new GetInfoController(this);
		
		// The controller is created per call and kept in no field.
		getController.getInfo(params);

	}
	
	/**
	 * Makes a returned login the current session, in this order: memory in AppData, then the uid
	 * in preferences under "uid", then the whole result as JSON in a file.
	 */
	public void successDeal(LoginResult result){
		LoginVO successVO = result.getSuccess();
		//数据和appdata的值同步。
		AppData.vo=successVO;
		// Assigned before the file write below, so the file name uses the uid the server returned.
		AppData.uid=successVO.getUid();
		UtilSPutil  spUtil = UtilSPutil.getInstance(this);
		spUtil.setString("uid", successVO.getUid());
		//将登录信息存储到本地
		String infoJosn = UtilGsonTransform.toJson(result); 		// 对象转化成json串
		// File name is the login path plus the uid, e.g. login.php42 for uid "42", written under
		// AppData.filePath.
		UtilFileManage.writeSDData(AppData.filePath,
				ServiceCodes.SERVICE_PATH_TO_LOGIN + AppData.uid, infoJosn);
	}

	/**
	 * 主界面初始化
	 */
	private void init() {
		home_layout = (RelativeLayout) findViewById(R.id.activity_main_home);
		ac_layout = (RelativeLayout) findViewById(R.id.activity_main_ac);
		recommend_layout = (RelativeLayout) findViewById(R.id.activity_main_recommend);
		near_layout = (RelativeLayout) findViewById(R.id.activity_main_near);
		me_layout = (RelativeLayout) findViewById(R.id.activity_main_me);

		home_img = (ImageView) findViewById(R.id.home_img);
		ac_img = (ImageView) findViewById(R.id.ac_img);
		recommend_img = (ImageView) findViewById(R.id.recommend_img);
		near_img = (ImageView) findViewById(R.id.near_img);
		me_img = (ImageView) findViewById(R.id.me_img);

		home_txt = (TextView) findViewById(R.id.home_txt);
		ac_txt = (TextView) findViewById(R.id.ac_txt);
		recommend_txt = (TextView) findViewById(R.id.recommed_txt);
		near_txt = (TextView) findViewById(R.id.near_txt);
		me_txt = (TextView) findViewById(R.id.me_txt);

		// Registering the listener also makes each cell clickable; clickfailure later switches
		// that per cell.
		home_layout.setOnClickListener(this);
		ac_layout.setOnClickListener(this);
		recommend_layout.setOnClickListener(this);
		near_layout.setOnClickListener(this);
		me_layout.setOnClickListener(this);

	}

	/**
	 * 布局点击事件
	 */
	@Override
	public void onClick(View v) {
		// The same index goes to setTabSelection and clickfailure, so the shown tab and the one
		// disabled cell always agree.
		switch (v.getId()) {
		case R.id.activity_main_home:
			setTabSelection(0);
			clickfailure(0);
			break;
		case R.id.activity_main_ac:
			setTabSelection(1);
			clickfailure(1);
			break;
		case R.id.activity_main_recommend:
			setTabSelection(2);
			clickfailure(2);
			break;
		case R.id.activity_main_near:
			setTabSelection(3);
			clickfailure(3);
			break;
		case R.id.activity_main_me:
			setTabSelection(4);
			clickfailure(4);
			break;
		}
	}

	/**
	 * 底部点击事件
	 */
	private void setTabSelection(int index) {
		// Every change for one switch goes into this single transaction, committed at the end, so
		// hiding the old fragment and showing or adding the new one apply together.
		FragmentTransaction transaction = manager.beginTransaction();
		// Resetting all five cells first lets each case below restyle only its own cell.
		clearState();
		// Without this hide step, an earlier fragment would stay visible in the same frame under
		// the newly shown one.
		hideFragments(transaction);
		switch (index) {
		case 0:
			home_layout.setBackgroundResource(R.color.white);
			home_img.setImageResource(R.drawable.ft_home_selected_ic);
			home_txt.setTextColor(getResources().getColor(
					R.color.menu_txt_color));
			// First visit creates and adds the fragment to the frame; later visits only show the
			// instance that hideFragments just hid.
			if (homeFragment == null) {
				homeFragment = new HomeFragment();
				transaction.add(R.id.activity_main_frame, homeFragment);
			} else {
				transaction.show(homeFragment);
			}
			break;
		case 1:
			ac_layout.setBackgroundResource(R.color.white);
			ac_img.setImageResource(R.drawable.ft_ac_selected_ic);
			ac_txt.setTextColor(getResources().getColor(R.color.menu_txt_color));
			if (acFragment == null) {
				acFragment = new AcFragment();
				transaction.add(R.id.activity_main_frame, acFragment);
			} else {
				transaction.show(acFragment);
			}

			break;
		case 2:
			recommend_layout.setBackgroundResource(R.color.white);
			recommend_img.setImageResource(R.drawable.ft_recommend_selected_ic);
			recommend_txt.setTextColor(getResources().getColor(
					R.color.menu_txt_color));
			if (rcFragment == null) {
				rcFragment = new RecommendFragment();
				transaction.add(R.id.activity_main_frame, rcFragment);
			} else {
				transaction.show(rcFragment);
			}

			break;
		case 3:
			near_layout.setBackgroundResource(R.color.white);
			near_img.setImageResource(R.drawable.ft_nearby_selected_ic);
			near_txt.setTextColor(getResources().getColor(
					R.color.menu_txt_color));
			if (nearFragment == null) {
				nearFragment = new NearFragment();
				transaction.add(R.id.activity_main_frame, nearFragment);
			} else {
				transaction.show(nearFragment);
			}
			break;
		case 4:
			me_layout.setBackgroundResource(R.color.white);
			me_img.setImageResource(R.drawable.ft_person_selected_ic);
			me_txt.setTextColor(getResources().getColor(R.color.menu_txt_color));
			if (userFragment == null) {
				userFragment = new UserFragment();
				transaction.add(R.id.activity_main_frame, userFragment);
			} else {
				transaction.show(userFragment);
			}
			break;
		}
		transaction.commit();
	}

	/**
	 * 底部显示样式
	 */
	private void clearState() {
		// menu_color, the normal icons and menu_txt_color_default form the unselected look that
		// setTabSelection then overrides for one cell.
		home_layout.setBackgroundResource(R.color.menu_color);
		ac_layout.setBackgroundResource(R.color.menu_color);
		recommend_layout.setBackgroundResource(R.color.menu_color);
		near_layout.setBackgroundResource(R.color.menu_color);
		me_layout.setBackgroundResource(R.color.menu_color);

		home_img.setImageResource(R.drawable.ft_home_normal_ic);
		ac_img.setImageResource(R.drawable.ft_ac_normal_ic);
		recommend_img.setImageResource(R.drawable.ft_recommend_normal_ic);
		near_img.setImageResource(R.drawable.ft_nearby_normal_ic);
		me_img.setImageResource(R.drawable.ft_person_normal_ic);

		home_txt.setTextColor(getResources().getColor(
				R.color.menu_txt_color_default));
		ac_txt.setTextColor(getResources().getColor(
				R.color.menu_txt_color_default));
		recommend_txt.setTextColor(getResources().getColor(
				R.color.menu_txt_color_default));
		near_txt.setTextColor(getResources().getColor(
				R.color.menu_txt_color_default));
		me_txt.setTextColor(getResources().getColor(
				R.color.menu_txt_color_default));
	}

	/**
	 * 隐藏所有fragment
	 * 
	 * @param transaction
	 */

	private void hideFragments(FragmentTransaction transaction) {
		// Null checks are needed because a fragment exists only after its tab's first selection.
		if (homeFragment != null) {
			transaction.hide(homeFragment);
		}
		if (acFragment != null) {
			transaction.hide(acFragment);
		}
		if (rcFragment != null) {
			transaction.hide(rcFragment);
		}
		if (userFragment != null) {
			transaction.hide(userFragment);
		}
		if (nearFragment != null) {
			transaction.hide(nearFragment);
		}
	}

	// 当前选中的标签不可再点击
	private void clickfailure(int i) {
		// Exactly one cell becomes unclickable and the other four are re-enabled; an index outside
		// 0 to 4 leaves all clickability unchanged.
		switch (i) {
		case 0:
			home_layout.setClickable(false);
			ac_layout.setClickable(true);
			recommend_layout.setClickable(true);
			near_layout.setClickable(true);
			me_layout.setClickable(true);
			break;
		case 1:
			home_layout.setClickable(true);
			ac_layout.setClickable(false);
			recommend_layout.setClickable(true);
			near_layout.setClickable(true);
			me_layout.setClickable(true);
			break;
		case 2:
			home_layout.setClickable(true);
			ac_layout.setClickable(true);
			recommend_layout.setClickable(false);
			near_layout.setClickable(true);
			me_layout.setClickable(true);
			break;
		case 3:
			home_layout.setClickable(true);
			ac_layout.setClickable(true);
			recommend_layout.setClickable(true);
			near_layout.setClickable(false);
			me_layout.setClickable(true);
			break;
		case 4:
			home_layout.setClickable(true);
			ac_layout.setClickable(true);
			recommend_layout.setClickable(true);
			near_layout.setClickable(true);
			me_layout.setClickable(false);
			break;
		default:
			break;
		}
	}

	/**
	 * 两次返回键退出
	 */

	private boolean isExit;
	/**
	 * Receives the delayed message from exit and clears isExit, which closes the window for the
	 * second press.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			isExit = false;
		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning without calling super keeps the default back handling from starting, so only
		// exit decides whether the activity finishes.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			exit();
			return false;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	public void exit() {
		// First press sets isExit and schedules a reset 2000 ms later; presses 1.5 s apart finish
		// the activity, while presses 2.5 s apart just show the toast again.
		if (!isExit) {
			isExit = true;
			showToast("再按一次退出程序");
			mHandler.sendEmptyMessageDelayed(0, 2000);
		} else {
			finish();
		}
	}

}
