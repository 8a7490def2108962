/*
 * Edits the user's nickname, pre-filled from the "name" extra, and submits it through
 * ModifyNameController as a users.php request with act "12". Either the save button or the
 * keyboard action triggers modifyName. On success, modifySuccess updates the cached user info,
 * rewrites its file, and returns the new name with result code 1. modifyError only re-enables
 * save.
 */
package com.evrelin.client.other;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.example.kumi.R;
import com.evrelin.client.common.activity.BaseActivity;
import com.evrelin.client.common.constant.AppData;
import com.evrelin.client.other.controller.ModifyNameController;
import com.evrelin.client.uitl.StrUtil;
import com.evrelin.client.uitl.UtilFileManage;
import com.evrelin.client.uitl.UtilGsonTransform;
import com.evrelin.client.uitl.UtilMD5Encryption;

import java.util.HashMap;
import java.util.Map;

public class ModifyNameActivity extends BaseActivity{

	private EditText et_name;///姓名
	private ModifyNameController controller;//控制器
	private TextView tv_save;//保存
	private Map<String, String> map=new HashMap<String, String>();
	private String name;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activtiy_name_modify);
		// The caller must supply an extras bundle; a missing name simply leaves the field empty.
		name=getIntent().getExtras().getString("name");
		init();
	}

	private void init() {
		tv_save=(TextView) findViewById(R.id.tv_save);
		et_name=(EditText) findViewById(R.id.et_name);
		et_name.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// 硬键盘回车按下、抬起各触发一次，只在按下时提交
				if (event == null || event.getAction() == KeyEvent.ACTION_DOWN) {
					modifyName();
				}
				// Returning false lets the default editor-action handling continue.
				return false;
			}
		});
		if (!StrUtil.isEmpty(name)) {
			et_name.setText(name);
			int position = et_name.getText().toString().length();  
			et_name.setSelection(position);  
		}
		tv_save.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				modifyName();
			}
		});
	}
	private void modifyName() {
		name=et_name.getText().toString();
		if(StrUtil.isEmpty(name)){
			showToast("请输入昵称");
		}else if(StrUtil.strLength(name)>18){
			showToast("输入的昵称过长");
		}else{
			// Save stays disabled until modifyError, or until the screen finishes.
			tv_save.setEnabled(false);
			if(controller==null)
				controller=new ModifyNameController(this);
			
			String _t_=System.currentTimeMillis()/1000+"";
			// The uid is appended after the key. With _t_ "1000" and uid "7", the signed string is
			// "/users.php:1000:kumi7".
			String _s_="/users.php:"+_t_+":kumi"+AppData.uid;
			map.put("_t_", _t_);
			map.put("_s_", UtilMD5Encryption.getMd5Value(_s_));
			map.put("act", "12");
			map.put("uid", AppData.uid);
			map.put("name", name);
			controller.modifyName(map);
		}
	}
	
	public void modifySuccess(){
		Intent intent = new Intent();
		intent.putExtra("name",name);
		AppData.getUserInfoVO().setName(name);
		// Rewrites the cached user info stored under the name "login.php" plus uid.
		UtilFileManage.writeSDData(AppData.filePath, "login.php" + AppData.uid,UtilGsonTransform.toJson(AppData.getUserInfoVO()));
		setResult(1, intent);
		finishAnim(this);
	}
	public void modifyError(){
		tv_save.setEnabled(true);
	}
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finishAnim(this);
	}
}
