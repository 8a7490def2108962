/*
 * Base class for screens with a title bar. The subclass picks a layout and a title text, and
 * onCreate sets both and makes the back button finish the activity. Subclasses that pass null as
 * the name set title themselves once their data arrives.
 */
package com.evrelin.client.other;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.example.kumi.R;
import com.evrelin.client.common.activity.BaseActivity;

/**
 * 带标题栏（返回、标题）的界面；只有标题的界面直接用它
 */
public class PlainActivity extends BaseActivity {
	private final int layout;
	private final String name;
	protected TextView title;

	public PlainActivity(String name) {
		this(R.layout.activity_plain, name);
	}

	protected PlainActivity(int layout, String name) {
		this.layout = layout;
		this.name = name;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(layout);
		title = (TextView) findViewById(R.id.title);
		title.setText(name);
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
