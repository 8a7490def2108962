/*
 * Shows the signed-in user's account page inside HomeActivity. It switches between a logged-in and
 * a logged-out panel based on the stored "uid", fills in the name and avatar from AppData's user
 * info, and routes taps to other screens; account-only entries send users with no uid to
 * LoginActivity. onActivityCreated binds the views, starts the tree animation and asks
 * MinePicController for data, while onResume re-reads uid, refreshes the panels and requests the
 * coupon count. Changing the avatar chains three activity results: camera (0) or gallery (1) feeds
 * the crop request (2), whose bitmap is shown at once and uploaded on a background thread.
 */
package com.evrelin.client.home.fragment;

import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.kumi.R;
import com.evrelin.base.vo.HeadResult;
import com.evrelin.base.vo.MinePicVO;
import com.evrelin.client.camera.CameraActivity;
import com.evrelin.client.common.activity.BaseActivity;
import com.evrelin.client.common.constant.AppData;
import com.evrelin.client.common.controller.ActionController;
import com.evrelin.client.common.listener.BaseResultListener;
import com.evrelin.client.home.HomeActivity;
import com.evrelin.client.other.CollectActivity;
import com.evrelin.client.other.InfoActivity;
import com.evrelin.client.other.LoginActivity;
import com.evrelin.client.other.MessageActivity;
import com.evrelin.client.other.MinePicActivity;
import com.evrelin.client.other.SettingActivity;
import com.evrelin.client.other.controller.MinePicController;
import com.evrelin.client.other.dialog.CameraDialog;
import com.evrelin.client.shopping.ElectronicActivity;
import com.evrelin.client.shopping.ElectronicListResult;
import com.evrelin.client.shopping.OrderActivity;
import com.evrelin.client.shopping.ShoppingTrolleyActivity;
import com.evrelin.client.shopping.ShoppingTrolleyManager;
import com.evrelin.client.time.TimeActivity;
import com.evrelin.client.uitl.StrUtil;
import com.evrelin.client.uitl.UtilGsonTransform;
import com.evrelin.client.uitl.UtilHttp;
import com.evrelin.client.uitl.UtilMD5Encryption;
import com.evrelin.client.uitl.UtilSPutil;
import com.evrelin.client.view.CircleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.GZIPInputStream;

/**
 * Implements OnClickListener so the one onClick handles both the page's own views and the buttons
 * of the CameraDialog, which is built with this fragment as its listener.
 */
public class UserFragment extends Fragment implements View.OnClickListener {

	private ImageView set_img,iv_mine_pic;
	private	RelativeLayout login_btn_layout,info_layout,msg_layout,collect_layout,yes_login_layout,no_login_layout;
	private String uid;
	private View view,recomment_layout,order_nopay_layout,order_pay_layout,shopping_layout,electronic_layout;
	private TextView tv_name,recomment_tv,ele_num;
	private CircleImageView iv_head;
	private CameraDialog cameraDialog;
	private MinePicController controller;
	private MinePicVO picVO;
	private ImageView iv_tree;
	private AnimationDrawable animationDrawable;
	/**
	 * Set after a cropped avatar is shown, so the next updateComponent skips reloading the cached
	 * URL over the fresh bitmap; updateComponent clears it again after one skip.
	 */
	private boolean isCamera=false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		view=inflater.inflate(R.layout.activity_user,container,false);
		// Returning true consumes any touch that reaches the root without being handled by a
		// child, so it is not passed on to views behind this page.
		view.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
		return view;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		msg_layout=(RelativeLayout) view.findViewById(R.id.activity_user_msg_layout);
		collect_layout=(RelativeLayout) view.findViewById(R.id.activity_user_collect_layout);
		info_layout=(RelativeLayout) view.findViewById(R.id.activity_user_info_layout);
		set_img=(ImageView) view.findViewById(R.id.activity_user_set_img);
		yes_login_layout=(RelativeLayout) view.findViewById(R.id.activity_user_login_yes);
		no_login_layout=(RelativeLayout) view.findViewById(R.id.activity_user_login_no);
		login_btn_layout=(RelativeLayout) view.findViewById(R.id.activity_user_login_layout);
		tv_name=(TextView) view.findViewById(R.id.activity_user_name);
		iv_head=(CircleImageView) view.findViewById(R.id.activity_user_touxiang_img);
		recomment_tv=(TextView) view.findViewById(R.id.recomment_tv);
		recomment_layout=view.findViewById(R.id.recomment_layout);
		order_nopay_layout=view.findViewById(R.id.order_nopay_layout);
		order_pay_layout=view.findViewById(R.id.order_pay_layout);
		shopping_layout=view.findViewById(R.id.shopping_layout);
		electronic_layout=view.findViewById(R.id.electronic_layout);
		ele_num=(TextView) view.findViewById(R.id.ele_num);
		
		recomment_layout.setOnClickListener(this);
		order_nopay_layout.setOnClickListener(this); 
		order_pay_layout.setOnClickListener(this);
		shopping_layout.setOnClickListener(this);
		electronic_layout.setOnClickListener(this);
		set_img.setOnClickListener(this);
		login_btn_layout.setOnClickListener(this);
		info_layout.setOnClickListener(this);
		collect_layout.setOnClickListener(this);
		msg_layout.setOnClickListener(this);
		// uid must be read before updateComponent, because an empty uid is what selects the
		// logged-out panel.
		uid= UtilSPutil.getInstance(getActivity()).getString("uid");

		updateComponent();
		iv_mine_pic=(ImageView) view.findViewById(R.id.iv_minepic);
		iv_mine_pic.setOnClickListener(this);
		//我要晒单
		controller=new MinePicController(this);
		// Until initMinePic stores a picVO, taps on the pic entries only show the unstable-network
		// toast.
		controller.getData();
		iv_tree=(ImageView) view.findViewById(R.id.iv_tree);
		iv_tree.setOnClickListener(this);
		iv_head.setOnClickListener(this);
		// The cast requires iv_tree's drawable to be an AnimationDrawable in the layout; any other
		// drawable throws ClassCastException here.
		animationDrawable=(AnimationDrawable) iv_tree.getDrawable();
		animationDrawable.start();
		
	}
	private void updateComponent() {

		// An empty uid shows the login prompt and hides the profile panel; a non-empty uid does
		// the reverse even if AppData has no user info yet, leaving the name and avatar as they
		// were.
		if(StrUtil.isEmpty(uid)){
			no_login_layout.setVisibility(View.VISIBLE);
			yes_login_layout.setVisibility(View.GONE);
		}else{
			no_login_layout.setVisibility(View.GONE);
			yes_login_layout.setVisibility(View.VISIBLE);
			if(AppData.getUserInfoVO()!=null){
				if(!StrUtil.isEmpty(AppData.getUserInfoVO().getName())){
					tv_name.setText(AppData.getUserInfoVO().getName());
				}else{
					tv_name.setText("未设置昵称");
				}
				// Skipped right after a crop so the local bitmap stays visible until the upload
				// has replaced user_img.
				if(!StrUtil.isEmpty(AppData.getUserInfoVO().getUser_img())&&!isCamera){
					((HomeActivity) getActivity()).imageLoader.displayImage(AppData.getUserInfoVO().getUser_img(), iv_head,options1);
				}
				
			}
			// Reset here, so only the first refresh after a crop is skipped; with an empty uid the
			// flag stays set.
			isCamera=false;
		}
	
	}
	
	

	/**
	 * Stores the VO that onClick hands to MinePicActivity; picVO must not be null, since getTitle
	 * is called on it directly.
	 */
	public void initMinePic(MinePicVO picVO) {
		this.picVO = picVO;
		recomment_tv.setText(picVO.getTitle());
	}

	@Override
	public void onResume() {
		super.onResume();
		// Re-read on every resume because login or logout can happen in other activities while
		// this fragment is paused.
		uid= UtilSPutil.getInstance(getActivity()).getString("uid");
		updateComponent();
		
		// Restarts the animation that onPause stopped.
		animationDrawable.start();

		System.out.println("userFragment----resume");
		if(!TextUtils.isEmpty(uid)){
		getEleNum();
		
		}else{
			// Clears the count when logged out so a previous user's number does not linger.
			ele_num.setText("");
		}
	
	}
	
	private void getEleNum() {

		Map<String, String> map=new HashMap<String, String>();
		BaseActivity ac = (BaseActivity) getActivity();
		String uid = UtilSPutil.getInstance(getActivity()).getString("uid");
		// Seconds since the epoch: integer division drops the milliseconds, so 1234567890 ms gives
		// "1234567".
		String time = System.currentTimeMillis() / 1000 +"";
		// The signature base joins the path, the timestamp, a salt and the uid; its MD5 goes in
		// "_s_" and the same time in "_t_", so both must come from this one value.
		String s = "/order.php" +":"+ time +":"+"YOUR_SIGN_SALT"+  uid;
		map.clear();
		map.put("act", "13");
		// 用户id
		map.put("uid", uid);
		// 分页代码，但是这里使用 0 即可
		map.put("page", "0");
		// md5签名字符串
		map.put("_s_", UtilMD5Encryption.getMd5Value(s));
		// 请求方式 android ios
		map.put("android:type", "6");
		// 当前时间戳
		map.put("_t_", time);
		ActionController.postDate(ac, ShoppingTrolleyManager.class,
				map, new BaseResultListener(ac) {
					@Override
					public void onSuccess(Object result) {
						super.onSuccess(result);
						// A null result leaves ele_num unchanged.
						if (result != null) {
							ElectronicListResult data = (ElectronicListResult) result;
							// A zero total blanks the label; otherwise it shows getTotalNoUsed
							// followed by the unused-coupon suffix.
							if(data.success.total!=0){
							ele_num.setText(data.success.getTotalNoUsed()+"张未使用");
							}else{
								ele_num.setText("");
							}
						}
					}

				});
	
	}
	
	//网络图片　缓存模式
		DisplayImageOptions options1 = new DisplayImageOptions.Builder()
				// 设置图片加载过程中显示的图片
				.showImageOnLoading(R.drawable.touxiang)
				// 设置图片Uri为空时显示的图片
				.showImageForEmptyUri(R.drawable.touxiang)
				// 设置图片加载/解码过程中错误时候显示的图片
				.showImageOnFail(R.drawable.touxiang)
				
				.resetViewBeforeLoading(true)
				// 加载前延迟
				.delayBeforeLoading(1000)
				// 设置图片缓存在内存里面
				.cacheInMemory(true)
				// 设置图片缓存在SD卡中
				.cacheOnDisk(true)
				// 是否考虑JPEG图实图像的方向
				.considerExifParams(false)
				// 图片的缩放类型
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				// 图片的编码
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();// 内置使用build 设计模式
		
		//网络图片　缓存模式
		
		DisplayImageOptions options = new DisplayImageOptions.Builder()
		// 设置图片加载过程中显示的图片
		.showImageOnLoading(R.drawable.ad_bg)
		// 设置图片Uri为空时显示的图片
		.showImageForEmptyUri(R.drawable.ad_bg)
		// 设置图片加载/解码过程中错误时候显示的图片
		.showImageOnFail(R.drawable.ad_bg)
		
		.resetViewBeforeLoading(true)
		// 加载前延迟
		.delayBeforeLoading(1000)
		// 设置图片缓存在内存里面
		.cacheInMemory(true)
		// 设置图片缓存在SD卡中
		.cacheOnDisk(true)
		// 是否考虑JPEG图实图像的方向
		.considerExifParams(false)
		// 图片的缩放类型
		.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
		// 图片的编码
		.bitmapConfig(Bitmap.Config.RGB_565)
		.build();// 内置使用build 设计模式
		
		
	/**
	 * Stops the tree animation while hidden; onResume starts it again.
	 */
	@Override
	public void onPause() {
		super.onPause();
		animationDrawable.stop();
		System.out.println("userFragment-----pause");
	}
	
	
	
	@Override
	public void onClick(View v) {
		// Dispatches on view id; the three dialog_camera ids come from the CameraDialog views, not
		// from this fragment's layout.
		switch (v.getId()) {
		case R.id.activity_user_set_img:
			((HomeActivity)getActivity()).intent(SettingActivity.class);
			break;
		case R.id.activity_user_login_layout:
			Bundle bundle=new Bundle();
			bundle.putInt("action", 0);
			((HomeActivity)getActivity()).intent(LoginActivity.class, bundle);
			break;
		case R.id.activity_user_touxiang_img:
			// The dialog is created lazily on the first avatar tap and reused afterwards.
			if(cameraDialog==null){
				cameraDialog = new CameraDialog(getActivity(), this);
			}
			cameraDialog.show();
			
			break;
		case R.id.iv_tree://摇钱树
			((HomeActivity)getActivity()).intent(TimeActivity.class);
			break;
		case R.id.activity_user_msg_layout:
			((HomeActivity)getActivity()).intent(MessageActivity.class);
			break;
		case R.id.activity_user_collect_layout:
			((HomeActivity)getActivity()).intent(CollectActivity.class);
			break;
		case R.id.activity_user_info_layout:
			// Uses the uid field as last refreshed in onResume or onActivityCreated, not a fresh
			// preference read.
			if (!StrUtil.isEmpty(uid)) {
				((HomeActivity)getActivity()).intent(InfoActivity.class);
			} else {
				((HomeActivity)getActivity()).showToast("请登录!");
				Bundle b=new Bundle();
				b.putInt("action", 0);
				((HomeActivity)getActivity()).intent(LoginActivity.class, b);
			}
			
			break;
		case R.id.iv_minepic:
		case R.id.recomment_layout:
			// picVO is null until initMinePic has run, so a tap before that only shows a toast.
			if (picVO!=null) {
				Bundle addressBundle = new Bundle();
				addressBundle.putSerializable("vo", picVO);
				((HomeActivity) getActivity()).intent(MinePicActivity.class,addressBundle);
			} else {
				((HomeActivity)getActivity()).showToast("网络不稳定，图片无法加载");
			}
			break;
		case R.id.electronic_layout:
			if (!StrUtil.isEmpty(uid)) {
				Intent intent = new Intent(getActivity(),
						ElectronicActivity.class);
				startActivity(intent);
			} else {
				Bundle loginBundle=new Bundle();
				loginBundle.putInt("action", 0);
				((HomeActivity)getActivity()).intent(LoginActivity.class,loginBundle);	
				((HomeActivity)getActivity()).showToast("请登录!");
			}
			break;
		case R.id.shopping_layout:
			if (!StrUtil.isEmpty(uid)) {
				Intent intent = new Intent(getActivity(),
						ShoppingTrolleyActivity.class);
				startActivity(intent);
			} else {
				Bundle loginBundle=new Bundle();
				loginBundle.putInt("action", 0);
				((HomeActivity)getActivity()).intent(LoginActivity.class,loginBundle);	
				((HomeActivity)getActivity()).showToast("请登录!");
			}
			break;
		case R.id.order_pay_layout:

			if (!StrUtil.isEmpty(uid)) {
				Intent intent = new Intent(getActivity(),
						OrderActivity.class);
				// Order list opened with "isfinih" false; the nopay entry below passes true.
				intent.putExtra("isfinih", false);
				startActivity(intent);
			} else {
				Bundle loginBundle=new Bundle();
				loginBundle.putInt("action", 0);
				((HomeActivity)getActivity()).intent(LoginActivity.class,loginBundle);	
				((HomeActivity)getActivity()).showToast("请登录!");
			}

			break;
		case R.id.order_nopay_layout:
			if (!StrUtil.isEmpty(uid)) {
				Intent intent = new Intent(getActivity(),
						OrderActivity.class);
				intent.putExtra("isfinih", true);
				startActivity(intent);
			} else {
				Bundle loginBundle=new Bundle();
				loginBundle.putInt("action", 0);
				((HomeActivity)getActivity()).intent(LoginActivity.class,loginBundle);	
				((HomeActivity)getActivity()).showToast("请登录!");
			}
			break;
			
		case R.id.dialog_camera_taking_pic_layout:
			Intent intent = new Intent(getActivity(), CameraActivity.class);
			// onActivityResult for request 0 crops the file with this same name under
			// AppData.UserImageFile, so the two names must match.
			intent.putExtra("name", "touxiang.jpg");
			startActivityForResult(intent, 0);
			cameraDialog.dismiss();
			break;
		case R.id.dialog_camera_select_pic_layout:
			// Request code 1 routes the picked image's URI into startPhotoZoom.
			Intent intentSelect = new Intent(Intent.ACTION_GET_CONTENT);
			intentSelect.setDataAndType(
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
			startActivityForResult(intentSelect, 1);
			cameraDialog.dismiss();
			break;
		case R.id.dialog_camera_cancle:
			// Guarded because the dialog is only created on the first avatar tap.
			if (cameraDialog != null)
				cameraDialog.dismiss();
			break;
		default:
			break;
		}
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// resultCode is not checked; a result with null data, as a cancelled pick usually returns,
		// skips every branch.
		if(data!=null){			

			switch (requestCode) {
			case 0://拍照

				// Request 0 ignores what data holds and crops the saved camera file instead.
				startPhotoZoom(Uri.fromFile(new File(AppData.UserImageFile,"touxiang.jpg")));
				break;
			case 1://相册
				startPhotoZoom(data.getData());
				break;
			case 2:
				 if (data!=null) {  
		                setPicToView(data);  
		            }  
				break;
			default:
				break;
			}
		
		}
	}

	/**
	 * 启动系统裁剪，裁剪为 280x280 的正方形
	 */
	private void startPhotoZoom(Uri uri) {
		// Asks an external crop activity for a 1:1 crop scaled to 280x280; "return-data" true asks
		// for the bitmap in the result extras under "data", the fallback path setPicToView reads
		// when the result has no URI.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 280);
		intent.putExtra("outputY", 280);
		intent.putExtra("return-data", true);
		intent.putExtra("noFaceDetection", true);
		// Request code 2 sends the crop result to setPicToView.
		startActivityForResult(intent, 2);
	}
	
	/** 
     * 保存裁剪之后的图片数据 
     * @param picdata 
     */  
    private void setPicToView(Intent picdata) {  
        ContentResolver resolver=getActivity().getContentResolver();
        byte[] mContent = null;
        if (picdata != null) {  
            Bitmap photo = null;
            // Two sources for the cropped image: a content URI read fully into bytes and decoded,
            // or a bitmap in the "data" extra.
            if(picdata.getData()!=null){  
                Uri mImageCaptureUri = picdata.getData();  
                try {  
                    mContent = readStream(resolver  
                                    .openInputStream(Uri.parse(mImageCaptureUri  
                                                    .toString())));  
                    
                }catch (FileNotFoundException e) {  
                    e.printStackTrace();  
                }catch (Exception e) {  
                    e.printStackTrace();  
                }  
                 // If reading failed, mContent is still null and getPicFromBytes returns null,
                 // which the check below turns into an early return.
                 photo = getPicFromBytes(mContent, null);  
            }else{  
                 photo = (Bitmap) picdata.getExtras().get("data");  
            }  
            // 图片读取失败：不显示也不上传
            if (photo == null) {
                return;
            }
        	
            iv_head.setImageBitmap(photo);  
            // Marks the avatar as locally set so the next updateComponent keeps this bitmap.
            isCamera=true;
            final Bitmap bitmap=photo;
            // Runs off the main thread because HttpURLConnection I/O on the UI thread throws
            // NetworkOnMainThreadException.
            new Thread(){
				
				public void run() {
					String result=uploadFile(bitmap);
					System.out.println(result);
					
					HeadResult vo = (HeadResult) UtilGsonTransform.fromJson(result, HeadResult.class);
					// 上传失败（空结果或failure）时保留原头像地址
					if (vo != null && vo.getSuccess() != null) {
						AppData.getUserInfoVO().setUser_img(vo.getSuccess());
					}
				}
			}.start();
            
  
        }  
    }  
    
    
    
    /**
     * Copies the stream in 1 KB reads until read returns -1; a 2500-byte stream takes reads of
     * 1024, 1024 and 452. An empty stream gives a zero-length array, and both streams are closed
     * afterwards.
     */
    public static byte[] readStream(InputStream inStream) throws Exception {
		byte[] buffer = new byte[1024];
		int len = -1;
		ByteArrayOutputStream outStream = new ByteArrayOutputStream();
		while ((len = inStream.read(buffer)) != -1) {
			outStream.write(buffer, 0, len);
		}
		byte[] data = outStream.toByteArray();
		outStream.close();
		inStream.close();
		return data;
	}

	public static Bitmap getPicFromBytes(byte[] bytes,
			BitmapFactory.Options opts) {
		// Null bytes give null; BitmapFactory also returns null for bytes it cannot decode, so
		// callers must check the result.
		if (bytes != null)
			if (opts != null) {
				return BitmapFactory.decodeByteArray(bytes, 0, bytes.length,
						opts);
			} else {
				return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
			}
		return null;
	}
    
    
    /*
	 * 上传
	 */
	private String uploadFile(Bitmap bitmap) {
		// Stays "" when the bitmap is null, the status is not 200, or any exception is caught, so
		// callers get "" rather than null.
		String result = "";
		URL url = null;
		
		String _t_ =  System.currentTimeMillis() / 1000+"";
		
		// Same signing scheme as getEleNum, but over "/upload.php" and with AppData.uid rather
		// than the uid preference.
		String _s_ = "/upload.php" +":"+ _t_ +":"+"YOUR_SIGN_SALT"+ AppData.uid;
		
		try {
			// The signature, timestamp and uid travel in the query string, because the body
			// carries only image bytes.
			url = new URL("http://api.example/app/upload.php?_s_="+UtilMD5Encryption.getMd5Value(_s_)+"&_t_="+_t_+"&uid="+AppData.uid);
			HttpURLConnection conn= (HttpURLConnection) url.openConnection();
            /* 允许Input、Output */  
            conn.setDoInput(true);  
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");  
            conn.setRequestProperty("Connection", "Keep-Alive");  
            conn.setRequestProperty("Charset", "UTF-8"); 
            if (bitmap!=null) {
				DataOutputStream dos = new DataOutputStream(conn.getOutputStream());
				// Writes JPEG at quality 80 straight into the request body, with no multipart
				// wrapper or field name.
				bitmap.compress(Bitmap.CompressFormat.JPEG, 80, dos);// 是网络上传的图像变小
				dos.flush();
		        dos.close();
		        
		        // Only a 200 response is read; any other status leaves result as "".
		        if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
		            String content_encode = conn.getContentEncoding();//得到响应信息的编码
		            InputStream is_temp = conn.getInputStream();
		            InputStream is =null;
		            // Unwraps gzip when the server reports that Content-Encoding; otherwise the
		            // raw stream is read.
		            if ("gzip".equals(content_encode)) {
		                BufferedInputStream bis = new BufferedInputStream(is_temp);//包装
		                is = new GZIPInputStream(bis);//打开输入流
		            } else {
		                is = is_temp;
		            }
		            result = UtilHttp.changeInputStream2String(is);
		        }
			}
		} catch (Exception e) {
			// Exceptions are printed and swallowed, so the method returns whatever result held at
			// that point, usually "".
			e.printStackTrace();
		}
		return result;
	}
	
	
	
}
