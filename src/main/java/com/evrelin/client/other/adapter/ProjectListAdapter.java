/*
 * Turns a list of AcBean records into rows that show title, distance from the stored user
 * location, address, like count, time text, price and a rounded image. getView reuses recycled
 * rows through ViewHolder, fills each row from the bean at its position, and tags the row layout
 * with that bean. One shared listener reads the bean back from the tag when a row is tapped and
 * opens a details screen through the host activity, picking the screen by the bean's type.
 */
package com.evrelin.client.other.adapter;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.example.kumi.R;
import com.evrelin.base.vo.AcBean;
import com.evrelin.client.common.activity.BaseActivity;
import com.evrelin.client.common.constant.AppData;
import com.evrelin.client.other.AcDetailsActivity;
import com.evrelin.client.other.ContentDetailsActivity;
import com.evrelin.client.uitl.DateTool;
import com.evrelin.client.uitl.TextUtils;
import com.evrelin.client.uitl.UtilKumi;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.List;

/**
 * Binds AcBean rows for the list screens (SpecialListActivity, the activities tab, the category
 * screen). The activity also supplies the image loader and the screen navigation used when a row
 * is tapped.
 */
public class ProjectListAdapter extends BaseAdapter{
	private BaseActivity activity;
	/**
	 * Held by reference, so setData and addData act on the caller's list itself; none of the data
	 * methods calls notifyDataSetChanged.
	 */
	private List<AcBean> data;
	/**
	 * A single listener serves every row, since it finds the tapped bean through the view tag set
	 * in getView.
	 */
	private ItemOnClickListener listener;
	public List<AcBean> getData() { return data;}
	public void setData(List<AcBean> data) {this.data = data;}
	/**
	 * A null or empty list is ignored; otherwise rows are appended, which needs a non-null list to
	 * be set already.
	 */
	public void addData(List<AcBean> data){if(data!=null&&data.size()>0){this.data.addAll(data);}}
	
	public ProjectListAdapter(BaseActivity activity,List<AcBean> data){
		this.data=data;
		this.activity=activity;
		listener=new ItemOnClickListener();
	}
	
	private class ItemOnClickListener implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			AcBean ac = (AcBean)v.getTag();
			Bundle bundle = new Bundle();
			// Type "1" opens AcDetailsActivity and any other value opens ContentDetailsActivity,
			// each given the bean's id under "id"; a null type throws here.
			if(ac.getType().equals("1")){
				bundle.putString("id", ac.getId());
				activity.intent(AcDetailsActivity.class, bundle);
			}else{
				bundle.putString("id", ac.getId());
				activity.intent(ContentDetailsActivity.class, bundle);
			}
		}
	}

	@Override
	public int getCount() {return data==null?0:data.size();}
	@Override
	public Object getItem(int position) {return null;}
	@Override
	public long getItemId(int position) {return 0;}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder=null;
		if(convertView==null){
			holder = new ViewHolder();
			convertView=LayoutInflater.from(activity).inflate(R.layout.ac_item, null);
			holder.ac_img=(ImageView)convertView.findViewById(R.id.ac_item_image);
			holder.ac_title=(TextView)convertView.findViewById(R.id.ac_item_title);
			holder.ac_distance=(TextView)convertView.findViewById(R.id.ac_item_distance);
			holder.ac_address=(TextView)convertView.findViewById(R.id.ac_item_address);
			holder.ac_time=(TextView)convertView.findViewById(R.id.ac_item_time);
			holder.ac_money=(TextView)convertView.findViewById(R.id.ac_item_money);
			holder.ac_layout=(RelativeLayout)convertView.findViewById(R.id.ac_item_layout);
			holder.ac_money_mark=(ImageView)convertView.findViewById(R.id.ac_item_money_mark);
			holder.tv_like=(TextView)convertView.findViewById(R.id.tv_like);
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder)convertView.getTag();
		}
		
		AcBean bean = data.get(position);
		holder.ac_title.setText(bean.getTitle());
		// Coordinates arrive as strings; a null or non-numeric value makes parseDouble throw, and
		// nothing here catches it.
		LatLng ll = new LatLng(Double.parseDouble(bean.getLat()),Double.parseDouble(bean.getLng()));
		// DistanceUtil gives metres between AppData.mLatLng and this point; the long cast drops
		// the fraction, so 1234.9 becomes 1234 before formatting, with "<" put in front.
		String distanceT="<"+UtilKumi.distance(((long)DistanceUtil.getDistance(AppData.mLatLng,ll)));
		holder.ac_distance.setText(distanceT);
		holder.ac_address.setText(bean.getAddress());
		holder.tv_like.setText(bean.getCounts());
		// Type "1" always shows the start-end range; other types show timedesc when it is set and
		// fall back to the same range. Appending "000" makes the number a thousand times larger,
		// so a seconds value "1500000000" becomes the milliseconds value "1500000000000".
		if(bean.getType().equals("1")){
			holder.ac_time.setText(DateTool.format(bean.getStartTime()+"000","yyyy/MM/dd")+"-"+DateTool.format(bean.getEndTime()+"000","yyyy/MM/dd"));
		}else if(bean.getTimedesc()!=null){
			holder.ac_time.setText(bean.getTimedesc());
		}else{
			holder.ac_time.setText(DateTool.format(bean.getStartTime()+"000","yyyy/MM/dd")+"-"+DateTool.format(bean.getEndTime()+"000","yyyy/MM/dd"));
		}
		
		// A price that TextUtils.isNull flags, or the exact text "0.00", shows the free label; "0"
		// or "0.0" fail the literal match and are shown as they are.
		if(!TextUtils.isNull(bean.getPrice())&&!bean.getPrice().equals("0.00")){
			holder.ac_money_mark.setVisibility(View.GONE);
			holder.ac_money.setText(bean.getPrice());
		}else{
			holder.ac_money_mark.setVisibility(View.GONE);
			holder.ac_money.setText("免费");
		}
		
		// holder is reassigned above, so it is not effectively final and the anonymous listener
		// needs this final copy.
		final ViewHolder holder1=holder;
		activity.imageLoader.displayImage(bean.getImage(), holder.ac_img, holder.options, new ImageLoadingListener() {
			
			@Override
			public void onLoadingStarted(String imageUri, View view) {
				// The row shows ac_bg as soon as loading starts, in place of whatever image it
				// held before.
				holder1.ac_img.setImageResource(R.drawable.ac_bg);
			}
			
			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
			}
			
			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			}
			
			@Override
			public void onLoadingCancelled(String imageUri, View view) {
			}
		});

		holder.ac_layout.setOnClickListener(listener);
		// The tag is reset on every bind, so a tap on a recycled row resolves to the bean it shows
		// now.
		holder.ac_layout.setTag(bean);
		return convertView;
	}
	
	private final static class ViewHolder{
		ImageView ac_img;
		TextView ac_title;
		TextView ac_distance;
		TextView ac_address;
		TextView ac_time;
		TextView ac_money;
		RelativeLayout ac_layout;
		ImageView ac_money_mark;
		TextView tv_like;
		/**
		 * Each holder builds its own options; RoundedBitmapDisplayer rounds the corners with a
		 * 20-pixel radius.
		 */
		DisplayImageOptions options = new DisplayImageOptions.Builder()
		.displayer(new RoundedBitmapDisplayer(20))
		.build();
	}

}
