/*
 * Supplies only the title to PlainActivity, which provides all the screen's behaviour.
 */
package com.evrelin.client.shopping;

import com.evrelin.client.other.PlainActivity;

public class ElectronicActivity extends PlainActivity {
	public ElectronicActivity() {
		super("电子券");
	}
}
