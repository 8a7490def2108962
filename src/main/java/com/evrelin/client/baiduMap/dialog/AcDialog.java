/*
 * Shows one AcBean as a full-width card at the bottom of a HomeActivity, reusing the home list
 * item layout. The caller sets the bean with setAcBean before calling show. onCreate inflates the
 * layout and binds the views once, and show refills them from the current bean each time, so one
 * dialog can present different items. Tapping the card opens AcDetailsActivity when the bean's
 * type is "1" and ContentDetailsActivity otherwise, passing the id in a Bundle.
 */
package com.evrelin.client.baiduMap.dialog;

import android.app.Dialog;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.kumi.R;
import com.evrelin.base.vo.AcBean;
import com.evrelin.client.home.HomeActivity;
import com.evrelin.client.other.AcDetailsActivity;
import com.evrelin.client.other.ContentDetailsActivity;
import com.evrelin.client.uitl.StrUtil;
import com.evrelin.client.uitl.UtilKumi;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

public class AcDialog extends Dialog {

	private HomeActivity activity;

	private RelativeLayout rl_layout;

	private ImageView ac_img;

	private TextView ac_title;

	private TextView ac_distance;

	private TextView ac_address;

	private TextView ac_new_price;

	private TextView ac_price;

	private TextView ac_like;
	
	private ImageView ac_type;
	
	/**
	 * Read by show and again by the click handler; when it is null, show leaves the views as they
	 * were.
	 */
	private AcBean acBean;

	public void setAcBean(AcBean acBean) {
		this.acBean = acBean;
	}

	public AcDialog(HomeActivity activity) {
		super(activity, R.style.AcDialog);
		this.activity = activity;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_ac_list_item);
		init();

		setCanceledOnTouchOutside(true);
		
		getWindow().setGravity(Gravity.BOTTOM);
		
		// Stretches the window to the display's full width, which only the width attribute
		// changes.
		WindowManager windowManager = getWindow().getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.width = display.getWidth(); // 设置宽度
		getWindow().setAttributes(lp);
	}

	private void init() {
		ac_img = (ImageView) findViewById(R.id.acImage);
		ac_title = (TextView) findViewById(R.id.tv_title);
		ac_distance = (TextView) findViewById(R.id.tv_range);
		ac_address = (TextView) findViewById(R.id.tv_content);
		ac_new_price = (TextView) findViewById(R.id.tv_new_price);
		ac_price = (TextView) findViewById(R.id.tv_old_price);
		ac_like = (TextView) findViewById(R.id.tv_like);
		ac_type = (ImageView) findViewById(R.id.iv_mark);
		
		rl_layout = (RelativeLayout) findViewById(R.id.acNode);
		
		rl_layout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				Bundle bundle = new Bundle();
				// Concatenating with "" sends the id as text under the key "id", for example 42
				// becomes "42".
				bundle.putString("id", acBean.getId()+"");
				
				// Only the exact string "1" leads to the activity detail page; any other type
				// value uses the content page.
				if (acBean.getType().equals("1")) {
					activity.intent(AcDetailsActivity.class,bundle);
				} else {
					activity.intent(ContentDetailsActivity.class,bundle);
				}
				
			}
		});
		
	}
	
	@Override
	public void show() {
		// super.show runs first so that, on the first showing, onCreate has already bound the
		// views before they are filled.
		super.show();

		if(acBean != null){
			
			// The image is drawn with corners rounded to a radius of 20.
			ImageLoader
			.getInstance()
			.displayImage(
					acBean.getImage(),
					ac_img,
					new DisplayImageOptions.Builder().displayer(new RoundedBitmapDisplayer(20)).build());
			
			ac_title.setText(acBean.getTitle());
			
			ac_address.setText(acBean.getAddress());
			
			// The distance is truncated to a long before formatting and then prefixed with "<",
			// for example 1234.7 is passed as 1234.
			ac_distance.setText("<"+UtilKumi.distance((long) acBean.getDistance()));
			
			// Visibility is set in both branches because the views keep their previous state
			// between shows.
			if(!StrUtil.isEmpty(acBean.getPrice())) {
				ac_new_price.setVisibility(View.VISIBLE);
				// Only the exact string "0.00" is shown as free; strings such as "0" or "0.0" are
				// shown unchanged.
				if(acBean.getPrice().equals("0.00")) {
					ac_new_price.setText("免费");
				}else{
					ac_new_price.setText(acBean.getPrice());
				}
			}else {
				ac_new_price.setVisibility(View.GONE);
			}
			
			if(!StrUtil.isEmpty(acBean.getOld_price())) {
				ac_price.setVisibility(View.VISIBLE);
				ac_price.setText(acBean.getOld_price());
				// setFlags replaces all of the paint's flags with strike-through plus
				// anti-aliasing, so the old price appears crossed out.
				ac_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG); 
			}else {
				ac_price.setVisibility(View.GONE);
			}
			
			// The views are reused, so an empty count clears the previously shown item's count.
			if(!StrUtil.isEmpty(acBean.getCounts())) {
				ac_like.setText(acBean.getCounts());
			}else {
				ac_like.setText("");
			}
			
		}
	}

}
