/*
 * Runs the login screen, which offers account-and-password login and Weibo and QQ sign-in, and
 * sends every attempt as a signed parameter map through LoginController.getData. Password login
 * builds a fresh map on each submit. The social flows fill the shared field map, signed once in
 * onCreate, with openid, name, avatar url and typeid. The controller answers through successDeal
 * or errorDeal. Both methods re-enable the login buttons that were disabled while the request was
 * in flight and remove the load dialog. On success, the LoginVO and uid go into AppData and
 * preferences, and the screen finishes.
 */
package com.evrelin.client.other;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.kumi.R;
import com.evrelin.base.vo.LoginVO;
import com.evrelin.client.common.activity.BaseActivity;
import com.evrelin.client.common.constant.AppData;
import com.evrelin.client.home.HomeActivity;
import com.evrelin.client.other.controller.LoginController;
import com.evrelin.client.uitl.AESPlus;
import com.evrelin.client.uitl.StrUtil;
import com.evrelin.client.uitl.SystemTool;
import com.evrelin.client.uitl.UtilMD5Encryption;
import com.evrelin.client.uitl.UtilSPutil;
import com.sina.LoginButton;
import com.sina.weibo.sdk.auth.WeiboAuth;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;
import com.tencent.connect.UserInfo;
import com.tencent.connect.auth.QQAuth;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class LoginActivity extends BaseActivity implements View.OnClickListener {

	private ImageView back_img;
	private TextView registered_txt;
	private View clear_tv;
	private EditText username_edt;
	private EditText password_edt;
	private Button login_btn;
	private LoginButton sina_layout;
	private LinearLayout qq_layout;
	private LoginController controller;
	/**
	 * Parameter map shared by both social logins. Keys are only overwritten, never removed, so a
	 * "sex" entry left by a QQ attempt stays in a later Weibo request. Its _t_ and _s_ are fixed
	 * when the screen is created.
	 */
	private Map<String, String> map = new HashMap<String, String>();
	/**
	 * Taken from the "action" extra. A value of 0 opens HomeActivity after a successful login; any
	 * other value just finishes.
	 */
	private int action;
	private Tencent mTencent;
	private QQAuth mAuth;
	private TextView tv_forget;//忘记密码
	/**
	 * Written by the QQ login callback and read later in the nested user-info callback, so it must
	 * outlive the first listener.
	 */
	private String openid="";
	  private static final String SCOPE = "get_simple_userinfo";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		Intent is = getIntent();
		// The launching intent must carry an extras bundle; getInt yields 0 when "action" is
		// absent inside it.
		action = is.getExtras().getInt("action");

		init();

		controller = new LoginController(this);

		// request signature: md5 of path, time in seconds and api key
		String _t_ = (int) (System.currentTimeMillis() / 1000) + "";
		String _s_ = "/login.php:" + _t_ + ":kumi";
		// For example, if _t_ is "1000", the signed string is "/login.php:1000:kumi", and its md5
		// is stored under "_s_".
		map.put("_t_", _t_);
		map.put("_s_", UtilMD5Encryption.getMd5Value(_s_));

	}

	private void init() {

		back_img = (ImageView) findViewById(R.id.activity_login_back);
		registered_txt = (TextView) findViewById(R.id.activity_login_registered);
		username_edt = (EditText) findViewById(R.id.activity_login_username);
		password_edt = (EditText) findViewById(R.id.activity_login_password);
		login_btn = (Button) findViewById(R.id.activity_login_btn);

		sina_layout = (LoginButton) findViewById(R.id.activity_login_sina);
		qq_layout = (LinearLayout) findViewById(R.id.activity_login_qq);
		clear_tv = findViewById(R.id.clear_tv);
		clear_tv.setOnClickListener(this);
		login_btn.setOnClickListener(this);
		back_img.setOnClickListener(this);
		registered_txt.setOnClickListener(this);
		sina_layout.setOnClickListener(this);
		qq_layout.setOnClickListener(this);
		tv_forget=(TextView) findViewById(R.id.tv_forget);
		tv_forget.setOnClickListener(this);

		// Keeps the clear button shown only while the username field has text.
		username_edt.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (TextUtils.isEmpty(s.toString())) {
					clear_tv.setVisibility(View.GONE);
				} else {
					clear_tv.setVisibility(View.VISIBLE);
				}
			}
		});

		// Pre-fills the last account stored by getData and puts the caret at its end.
		if (!StrUtil.isEmpty(AppData.account)) {
			username_edt.setText(AppData.account);
			username_edt.setSelection(AppData.account.length());
			clear_tv.setVisibility(View.VISIBLE);
		} else {
			clear_tv.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.activity_login_back:
			finishAnim(this);
			break;
		case R.id.activity_login_registered:
			intent(RegisterActivity.class);
			break;
		case R.id.clear_tv:
			username_edt.setText("");
			break;
		case R.id.activity_login_btn:
			login();
			break;
		case R.id.tv_forget://忘记密码
			intent(ForgetActivity.class);
			break;
			
		case R.id.activity_login_sina:
			// loginSina must run before Click so the auth info and listener are installed when
			// authorisation starts. The button stays disabled until a callback or the controller
			// re-enables it.
			sina_layout.setEnabled(false);
			loginSina();
			sina_layout.Click(v);
			break;
		case R.id.activity_login_qq:
			loginQQ();
			// Re-enabled by the QQ failure and cancel callbacks, or by successDeal or errorDeal.
			qq_layout.setEnabled(false);
			break;
		}
	}

	/**
	 * Empty fields are checked in order, username first. The first empty one gets a toast and the
	 * soft keyboard, and only two filled fields reach getData.
	 */
	private void login() {
		String username = username_edt.getText().toString();
		String password = password_edt.getText().toString();

		if (com.evrelin.client.uitl.TextUtils.isNull(username)) {
			showToast("请输入邮箱或手机号！");
			SystemTool.showSoftInput(this, username_edt);
		} else if (com.evrelin.client.uitl.TextUtils.isNull(password)) {
			showToast("请填写密码！");
			SystemTool.showSoftInput(this, password_edt);
		} else {
			getData(username, password);
		}
	}

	private void getData(String name, String pwd) {
		// Stored before the request so the account is pre-filled next time, even if the login
		// fails.
		AppData.account = name;
		// Blocks duplicate submits until successDeal or errorDeal runs.
		login_btn.setEnabled(false);
		Map<String, String> loginMap = new HashMap<String, String>();

		// A fresh timestamp is taken here, unlike the social map, which keeps the one from
		// onCreate.
		String _t_ = (int) (System.currentTimeMillis() / 1000) + "";
		String _s_ = "/login.php:" + _t_ + ":kumi";

		loginMap.put("_t_", _t_);
		loginMap.put("_s_", UtilMD5Encryption.getMd5Value(_s_));
		loginMap.put("email", name);
		// Only the AES-encrypted form of the password is sent.
		loginMap.put("password", AESPlus.encrypt(pwd));
		controller.getData(loginMap);
		// The dialog is removed by successDeal or errorDeal.
		showLoadDialog();
	}

	private void loginSina() {
		WeiboAuth.AuthInfo authInfo = new WeiboAuth.AuthInfo(this, "YOUR_WEIBO_APP_KEY",
				"https://api.weibo.com/oauth2/default.html", "");
		sina_layout.setWeiboAuthInfo(authInfo, new WeiboAuthListener() {

			@Override
			public void onWeiboException(WeiboException arg0) {
				Toast.makeText(LoginActivity.this, arg0.getMessage(), 1000).show();
				sina_layout.setEnabled(true);
			}

			@Override
			public void onComplete(Bundle values) {
				// Maps the Weibo bundle's uid, userName and icon extra onto openid, name and url.
				// typeid 1 marks Weibo.
				map.put("openid", values.getString("uid"));
				System.out.println("openid----"+values.getString("uid"));
				map.put("name", values.getString("userName"));
				map.put("url", values.getString("com.sina.weibo.intent.extra.USER_ICON"));
				map.put("typeid", "1");
				showLoadDialog();
				controller.getData(map);
			}

			@Override
			public void onCancel() {
				Toast.makeText(LoginActivity.this, "取消授权", 1000).show();
			sina_layout.setEnabled(true);
			}
		});
	}

	private void loginQQ() {
		// The QQAuth is rebuilt on every tap, while the Tencent instance is created once and
		// reused.
		mAuth = QQAuth.createInstance("YOUR_QQ_APP_ID", getApplicationContext());
		if (mTencent == null) {
			mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", getApplicationContext());
		}

		// Login starts only without a valid session.
		if (!mTencent.isSessionValid()) {
			mTencent.login(this, SCOPE, new IUiListener() {
				@Override
				public void onError(UiError arg0) {
					showToast(arg0.errorMessage);
					qq_layout.setEnabled(true);
				}

				@Override
				public void onComplete(Object arg0) {
					// The login result carries openid, access_token and expires_in. These are
					// copied into mAuth so the UserInfo request below can use its token.
					JSONObject jsonObject = (JSONObject) arg0;
					try {
						openid = jsonObject.getString("openid"); // access_token,expires_in,openid
						mAuth.setAccessToken(jsonObject.getString("access_token"), jsonObject.getString("expires_in"));
						mAuth.setOpenId(getApplicationContext(), openid);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					UserInfo info = new UserInfo(getApplicationContext(), mAuth.getQQToken());
					info.getUserInfo(new IUiListener() {
						@Override
						public void onError(UiError arg0) {
							qq_layout.setEnabled(true);
						}

						@Override
						public void onComplete(Object arg0) {
							JSONObject jsonObject = (JSONObject) arg0;
							try {
								String imgurl = jsonObject.getString("figureurl_qq_2"); // 头像
								String name = jsonObject.getString("nickname");
								String sex = jsonObject.getString("gender");
								// typeid 0 marks QQ. The avatar, nickname and gender come from the
								// profile response.
								map.put("openid", openid);
								map.put("url", imgurl);
								map.put("name", name);
								map.put("sex", sex);
								map.put("typeid", "0");
								controller.getData(map);
								showLoadDialog();
							} catch (JSONException e) {
								e.printStackTrace();
								qq_layout.setEnabled(true);
							}
						}

						@Override
						public void onCancel() {
							qq_layout.setEnabled(true);
						}
					});
				}

				@Override
				public void onCancel() {
					qq_layout.setEnabled(true);
				}
			});
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		 // Forwards the result to both SDKs so their authorisation flows can finish. mTencent
		 // stays null until the QQ button has been tapped.
		 sina_layout.onActivityResult(requestCode, resultCode, data);
		 if(mTencent != null) {
	          mTencent.onActivityResult(requestCode, resultCode, data);
	      }
	}
	@Override
    protected void onDestroy() {
        super.onDestroy();
        if(mTencent != null) {
            // Ends any QQ session when the screen is destroyed.
            mTencent.logout(this);
        }
    }

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first down event of a back press finishes with the animation; held-key repeats
		// fall through to default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			finishAnim(this);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Controller callback for a successful login, whether by password or social sign-in.
	 */
	public void successDeal(LoginVO vo) {
		login_btn.setEnabled(true);
		sina_layout.setEnabled(true);
		qq_layout.setEnabled(true);
		removeLoadDialog();
		AppData.vo = vo;
		// The uid is persisted under the "uid" preference key and also kept in AppData.
		UtilSPutil.getInstance(this).setString("uid", vo.getUid());
		AppData.uid = vo.getUid();
		if (action == 0) {
			intent(HomeActivity.class);
		}
		// Runs for every action value, just before the screen finishes.
		CollectActivity.uploadCollect(currActivity);
		finish();

	}

	/**
	 * Controller callback for a failed login; it restores the buttons and dialog state so the user
	 * can retry.
	 */
	public void errorDeal() {
		login_btn.setEnabled(true);
		sina_layout.setEnabled(true);
		qq_layout.setEnabled(true);
		removeLoadDialog();
	}

}
