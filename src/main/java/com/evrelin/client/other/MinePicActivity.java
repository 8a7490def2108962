/*
 * Shows a title and one image taken from the MinePicVO passed as the "vo" extra, with a
 * placeholder drawable while the image loads and when it fails.
 */
package com.evrelin.client.other;

import android.os.Bundle;
import android.widget.ImageView;

import com.example.kumi.R;
import com.evrelin.base.vo.MinePicVO;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * 我要晒单：图片标题和图片
 */
public class MinePicActivity extends PlainActivity {
	public MinePicActivity() {
		super(R.layout.activity_mine_pic, null);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The screen must be started with this extra, since vo is used without a null check.
		MinePicVO vo = (MinePicVO) getIntent().getSerializableExtra("vo");
		title.setText(vo.getTitle());
		imageLoader.displayImage(vo.getImage(), (ImageView) findViewById(R.id.mine_pic_image),
				new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.ad_bg)
						.showImageOnFail(R.drawable.ad_bg).build());
	}
}
