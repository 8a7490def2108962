/*
 * Changes the account password. The old and new passwords are checked locally, then both are sent
 * AES-encrypted in a signed users.php request with act "10" through ModifyPasswordController. A
 * checkbox toggles whether the new password is shown. The controller calls modifySuccess to close
 * the screen or modifyError to re-enable the button.
 */
package com.evrelin.client.other;

import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.example.kumi.R;
import com.evrelin.client.common.activity.BaseActivity;
import com.evrelin.client.common.constant.AppData;
import com.evrelin.client.other.controller.ModifyPasswordController;
import com.evrelin.client.uitl.AESPlus;
import com.evrelin.client.uitl.StrUtil;
import com.evrelin.client.uitl.UtilMD5Encryption;

import java.util.HashMap;
import java.util.Map;

/**
 * 修改密码
 *
 */
public class ModifyPasswordActivity extends BaseActivity{
	
	private ModifyPasswordController controller;
	private EditText et_new_password;//新密码
	private EditText et_old_password;//旧密码
	private Button btn_complete;//完成
	private Map<String, String> map=new HashMap<String, String>();
	private CheckBox cb_box;//眼睛

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modify_password);
		init();
	}

	private void init() {
		et_new_password=(EditText) findViewById(R.id.et_new_password);
		et_old_password=(EditText) findViewById(R.id.et_old_password);
		btn_complete=(Button) findViewById(R.id.btn_complete);
		btn_complete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String new_password = et_new_password.getText().toString();
				
				String old_password = et_old_password.getText().toString();
				
				// The checks run in order: old password present, new password present, new length.
				// The first failure shows its toast and nothing is sent.
				if(StrUtil.isEmpty(old_password)){
					showToast("请输入旧密码");
				}else if(StrUtil.isEmpty(new_password)){
					showToast("请输入新密码");
				}else if(new_password.length()<6||new_password.length()>20){
					showToast("请输入6-20位的密码");
				}else{
					// Disabled to block repeat submits until modifyError, or until the screen
					// finishes.
					btn_complete.setEnabled(false);
					String _t_=System.currentTimeMillis()/1000+"";
					// This is the same signing scheme as the nickname change: path, seconds, key,
					// then uid.
					String _s_="/users.php:"+_t_+":kumi"+AppData.uid;
					map.put("_t_", _t_);
					map.put("_s_", UtilMD5Encryption.getMd5Value(_s_));
					map.put("act", "10");
					map.put("uid", AppData.uid);
					map.put("password", AESPlus.encrypt(old_password));
					map.put("new_password",AESPlus.encrypt(new_password));
					// The controller is created lazily on the first valid submit and reused after
					// an error.
					if(controller==null)
						controller=new ModifyPasswordController(ModifyPasswordActivity.this);
					controller.modifyPassword(map);
				}
			}
		});
		cb_box=(CheckBox) findViewById(R.id.cb_eye);
		// Starts unchecked, so the new password is masked.
		cb_box.setChecked(false);
		cb_box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					// Only the new-password field is toggled; the old password stays masked.
					et_new_password.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
				}else{
					et_new_password.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD);
				}
				// Keeps the caret at the end after the input type changes.
				et_new_password.setSelection(et_new_password.getText().toString().length());
			}
		});
	}

	public void modifySuccess(){
		finishAnim(this);
	}
	public void modifyError(){
		this.btn_complete.setEnabled(true);
	}
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finishAnim(this);
	}
}
