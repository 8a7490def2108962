/*
 * Supplies only the title to PlainActivity, which provides all the screen's behaviour.
 */
package com.evrelin.client.time;

import com.evrelin.client.other.PlainActivity;

public class TimeActivity extends PlainActivity {
	public TimeActivity() {
		super("摇钱树");
	}
}
