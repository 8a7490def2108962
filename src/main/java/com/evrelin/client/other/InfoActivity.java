/*
 * Shows the signed-in user's profile rows and edits them. onCreate requests fresh data through
 * SaveController, and onResume and setInfoSuccess redraw every row from AppData.getUserInfoVO. Sex
 * and date rows are saved in place: save keeps the chosen text in value and sends it with a type
 * code. The public modify methods then write value into AppData.vo and re-enable the rows, and
 * errorDeal only re-enables them. The name, password and phone rows open other screens.
 */
package com.evrelin.client.other;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import com.example.kumi.R;
import com.evrelin.base.vo.LoginVO;
import com.evrelin.client.common.activity.BaseActivity;
import com.evrelin.client.common.constant.AppData;
import com.evrelin.client.other.controller.SaveController;
import com.evrelin.client.uitl.StrUtil;
import com.evrelin.client.uitl.UtilMD5Encryption;

import java.util.Calendar;
import java.util.Map;

/**
 * 个人资料：每一行点击后修改该项
 */
public class InfoActivity extends BaseActivity implements View.OnClickListener {
	private TextView tv_name, tv_sex, tv_birthday, tv_bb_sex, tv_bb_birthday, tv_phone;
	private SaveController controller;
	/** 保存中的值，保存成功后写入资料 */
	private String value;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_info);
		tv_name = row(R.id.tv_name);
		tv_sex = row(R.id.tv_sex);
		tv_birthday = row(R.id.tv_birthday);
		tv_bb_sex = row(R.id.tv_bb_sex);
		tv_bb_birthday = row(R.id.tv_bb_birthday);
		tv_phone = row(R.id.tv_phone);
		// The password row only needs a click handler; its text is never set.
		row(R.id.tv_password);
		findViewById(R.id.iv_back).setOnClickListener(this);
		controller = new SaveController(this);
		// The info request is signed against "/login.php:", while saves use "/save.php:".
		Map<String, String> map = UtilMD5Encryption.signParams("/login.php:", AppData.uid);
		map.put("uid", AppData.uid);
		controller.getInfoData(map);
	}

	/**
	 * Looks up a row and wires its click to this activity, so every row is handled in onClick.
	 */
	private TextView row(int id) {
		TextView tv = (TextView) findViewById(id);
		tv.setOnClickListener(this);
		return tv;
	}

	/** 回到本页时显示改过的昵称、手机号 */
	@Override
	protected void onResume() {
		super.onResume();
		setInfo();
	}

	private void setInfo() {
		LoginVO vo = AppData.getUserInfoVO();
		if (vo == null) return;
		show(tv_name, vo.getName());
		show(tv_sex, vo.getSex());
		show(tv_birthday, vo.getBirthday());
		show(tv_bb_sex, vo.getBb_sex());
		show(tv_bb_birthday, vo.getBb_birthday());
		show(tv_phone, vo.getTel());
	}

	private void show(TextView tv, String text) {
		tv.setText(StrUtil.isEmpty(text) ? "未设置" : text);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back: finishAnim(this);break;
		case R.id.tv_name:
			Intent intent = new Intent(this, ModifyNameActivity.class);
			// Request code 0; onActivityResult checks only the result code, which must be 1.
			intent.putExtra("name", AppData.getUserInfoVO().getName());
			startActivityForResult(intent, 0);
			break;
		case R.id.tv_sex: chooseSex(0);break;
		case R.id.tv_birthday: chooseDate(1);break;
		case R.id.tv_bb_sex: chooseSex(2);break;
		case R.id.tv_bb_birthday: chooseDate(3);break;
		case R.id.tv_password: intent(ModifyPasswordActivity.class);break;
		case R.id.tv_phone:
			String tel = AppData.getUserInfoVO().getTel();
			// With no phone on file this binds one directly; otherwise it goes through
			// ReplacePhoneActivity with the current number in the "tel" extra.
			if (StrUtil.isEmpty(tel)) intent(BindingPhoneActivity.class);
			else {
				Bundle bundle = new Bundle();
				bundle.putString("tel", tel);
				intent(ReplacePhoneActivity.class, bundle);
			}
			break;
		}
	}

	/** type 0 性别，2 宝宝性别 */
	private void chooseSex(final int type) {
		final String[] items = { "男", "女" };
		new AlertDialog.Builder(this).setItems(items, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// which is the index of the tapped item, so 0 saves the first string and 1 saves
				// the second.
				save(type, type == 0 ? "sex" : "bb_sex", items[which]);
			}
		}).show();
	}

	/** type 1 生日，3 宝宝生日 */
	private void chooseDate(final int type) {
		Calendar c = Calendar.getInstance();
		new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year, int month, int day) {
				// DatePicker months start at 0, so 5 March 2020 arrives as 2020, 2, 5 and is saved
				// as "2020-03-05".
				save(type, type == 1 ? "birthday" : "bb_birthday",
						String.format("%d-%02d-%02d", year, month + 1, day));
			}
		}, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
	}

	/** 保存期间四行都不可点，避免前一次回复被当作后一次的结果 */
	private void save(int type, String key, String v) {
		// value holds a single pending value, so only one save can be outstanding at a time.
		value = v;
		enableRows(false);
		Map<String, String> map = UtilMD5Encryption.signParams("/save.php:", AppData.uid);
		map.put("uid", AppData.uid);
		map.put(key, v);
		controller.saveData(map, type);
	}

	/**
	 * The name, phone and password rows stay clickable during a save because they do not use
	 * value.
	 */
	private void enableRows(boolean enabled) {
		tv_sex.setEnabled(enabled);
		tv_birthday.setEnabled(enabled);
		tv_bb_sex.setEnabled(enabled);
		tv_bb_birthday.setEnabled(enabled);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// data is read only when resultCode is 1.
		if (resultCode == 1) tv_name.setText(data.getStringExtra("name"));
	}

	public void setInfoSuccess() {
		setInfo();
	}

	public void modifySex() {
		// Updates the cached profile as well as the visible row.
		AppData.vo.setSex(value);
		tv_sex.setText(value);
		enableRows(true);
	}

	public void modifyDate() {
		AppData.vo.setBirthday(value);
		tv_birthday.setText(value);
		enableRows(true);
	}

	public void modifyBbSex() {
		AppData.vo.setBb_sex(value);
		tv_bb_sex.setText(value);
		enableRows(true);
	}

	public void modifyBbDate() {
		AppData.vo.setBb_birthday(value);
		tv_bb_birthday.setText(value);
		enableRows(true);
	}

	public void errorDeal() {
		enableRows(true);
	}
}
