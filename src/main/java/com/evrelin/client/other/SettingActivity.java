/*
 * Supplies only the title to PlainActivity, which provides all the screen's behaviour.
 */
package com.evrelin.client.other;

public class SettingActivity extends PlainActivity {
	public SettingActivity() {
		super("设置");
	}
}
