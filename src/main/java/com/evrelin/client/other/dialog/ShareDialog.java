/*
 * Shows a full-width dialog at the bottom of the screen with a row of share targets, and sends the
 * values stored by setShare to the target the user taps: Weibo, WeChat chat or Moments, QQ, Qzone,
 * or the clipboard. Each branch reads image, shareUrl, shareDesc and acTitle from fields when the
 * tap happens, so setShare has to run before a target is tapped. Each SDK client is created on
 * first use and kept in a field for later taps. Targets that need a bitmap load it asynchronously
 * and finish their work in loader callbacks. Weibo may first run an OAuth login and then hand off
 * to sinaShare.
 */
package com.evrelin.client.other.dialog;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.example.kumi.R;
import com.evrelin.client.common.activity.BaseActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.sina.AccessTokenKeeper;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuth;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.openapi.StatusesAPI;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.ArrayList;

/**
 * 分享弹框
 *
 * */
public class ShareDialog extends Dialog implements View.OnClickListener {
    /**
     * Host activity; it supplies resources, toasts, the image loader used by sinaShare, and the
     * context for every SDK call.
     */
    private BaseActivity activity;
    private ImageView sina_img, wx_img, py_img, qq_img, qzone_img, copy_img; // 分别代表，sina, weixin, pengyouquan, qq, qzon, copy
    private RelativeLayout cancle_layout;
    /**
     * Share payload written by setShare and null until then; because each tap reads the current
     * values, a later setShare changes what the next tap sends.
     */
    private String image, shareUrl, shareDesc, acTitle;
    private static final String SINA_APPID = "YOUR_SINA_APP_KEY";
    private WeiboAuth mWeiboAuth;
    private StatusesAPI statusesAPI;
    private Oauth2AccessToken mAccessToken;
    /**
     * Built on the first Weibo login attempt and reused by later taps; being public, it can be
     * reached from outside the dialog.
     */
    public SsoHandler mSsoHandler;
    /**
     * WeChat client, created and registered by whichever of the two WeChat branches runs first,
     * then shared by both.
     */
    private IWXAPI api;
    private static final String WX_APPID = "YOUR_WX_APP_ID";
    private Tencent mTencent;
    private static final String QQ_APPID = "YOUR_QQ_APP_ID";
    /**
     * Prefix put before acTitle in every share title, e.g. acTitle "Zoo" gives the title NAME +
     * "Zoo"; Weibo also appends shareUrl to it.
     */
    private static final String NAME = "这个很不错哦，适合带孩子去玩呀，";
    private ClipboardManager cmb;

    /**
     * Only stores the activity and applies the AcDialog style; setShare touches no views, so it
     * can be called before or after show().
     */
    public ShareDialog(BaseActivity activity) {
        super(activity, R.style.AcDialog);
        this.activity = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before init, because init's findViewById lookups need the
        // inflated views.
        setContentView(R.layout.dialog_share);
        init();
        setCanceledOnTouchOutside(true);
        // Anchors the window to the bottom edge, then stretches it to the display width; the
        // change only takes effect once the attributes are written back with setAttributes.
        getWindow().setGravity(Gravity.BOTTOM);
        WindowManager windowManager = getWindow().getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = display.getWidth();
        getWindow().setAttributes(lp);
    }

    /**
     * Stores the four payload values and sends nothing. image is a URL: WeChat and Weibo load it
     * through the image loader, while QQ and Qzone pass it to the SDK as it is.
     */
    public void setShare(String image, String shareUrl, String shareDesc, String acTitle) {
        this.image = image;
        this.shareUrl = shareUrl;
        this.shareDesc = shareDesc;
        this.acTitle = acTitle;
    }

    /**
     * Binds the six target icons and the cancel row, and routes every one of their clicks to this
     * dialog's onClick.
     */
    private void init() {
        sina_img = (ImageView) findViewById(R.id.dialog_share_sina_img);
        wx_img = (ImageView) findViewById(R.id.dialog_share_wx_img);
        py_img = (ImageView) findViewById(R.id.dialog_share_py_img);
        qq_img = (ImageView) findViewById(R.id.dialog_share_qq_img);
        qzone_img = (ImageView) findViewById(R.id.dialog_share_qzon_img);
        copy_img = (ImageView) findViewById(R.id.dialog_share_copy_img);
        cancle_layout = (RelativeLayout) findViewById(R.id.dialog_share_cancle_layout);

        sina_img.setOnClickListener(this);
        wx_img.setOnClickListener(this);
        py_img.setOnClickListener(this);
        qq_img.setOnClickListener(this);
        qzone_img.setOnClickListener(this);
        copy_img.setOnClickListener(this);
        cancle_layout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the id of the tapped view; any other id falls to default and does nothing.
        switch (v.getId()) {
            case R.id.dialog_share_sina_img: // sina分享
                // The saved token is read only on the first Weibo tap and kept in the field after
                // that.
                if (mAccessToken == null) {
                    mAccessToken = AccessTokenKeeper.readAccessToken(activity);
                }
                // With a valid session the share goes out at once; otherwise an OAuth login runs
                // and sinaShare is called only from its completion callback.
                if (mAccessToken.isSessionValid()) {
                    sinaShare();
                } else {
                    if (mWeiboAuth == null) {
                        // Built with the app key, a redirect URL and an empty scope string, and
                        // reused on later taps.
                        mWeiboAuth = new WeiboAuth(activity, SINA_APPID, "https://api.weibo.com/oauth2/default.html", "");
                    }
                    if (mSsoHandler == null) {
                        mSsoHandler = new SsoHandler(activity, mWeiboAuth);
                    }
                    mSsoHandler.authorize(new WeiboAuthListener() {

                        @Override
                        public void onWeiboException(WeiboException arg0) {

                        }

                        @Override
                        public void onComplete(Bundle values) {
                            // Parses the returned bundle into a token; only a valid token is saved
                            // for later launches and used to share, so a rejected login ends
                            // without a toast.
                            mAccessToken = Oauth2AccessToken.parseAccessToken(values);
                            if (mAccessToken.isSessionValid()) {
                                AccessTokenKeeper.writeAccessToken(activity, mAccessToken);
                                sinaShare();
                            }
                        }

                        @Override
                        public void onCancel() {
                        }
                    });
                }
                // The dialog closes right away on both paths; the login and the upload carry on
                // through their callbacks.
                dismiss();
                break;
            case R.id.dialog_share_wx_img: // 微信分享
                if (api == null) {
                    // Registering the app id once on the new client comes before any request is
                    // sent through it.
                    api = WXAPIFactory.createWXAPI(activity, WX_APPID, true);
                    api.registerApp(WX_APPID);
                }
                // When WeChat is not installed, a toast explains this and the dialog stays open.
                if (api.isWXAppInstalled()) {
                    // The image is loaded with no view to display it in; only the bitmap handed to
                    // the listener is used, scaled down as the thumbnail. The request is sent and
                    // the dialog closed only from the failed or complete callbacks.
                    ImageLoader.getInstance().loadImage(image,
                            new ImageLoadingListener() {

                                @Override
                                public void onLoadingStarted(String imageUri, View view) {

                                }

                                @Override
                                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                                    WXWebpageObject webpage = new WXWebpageObject();
                                    webpage.webpageUrl = shareUrl;
                                    WXMediaMessage msg = new WXMediaMessage(webpage);
                                    msg.title = NAME + acTitle;
                                    msg.description = shareDesc;
                                    // Fallback thumbnail taken from the bundled ac_bg drawable,
                                    // cast to BitmapDrawable so its bitmap can be read.
                                    Drawable dr = activity.getResources().getDrawable(R.drawable.ac_bg);
                                    BitmapDrawable bd = (BitmapDrawable) dr;
                                    Bitmap thumb = bd.getBitmap();
                                    msg.setThumbImage(thumb);
                                    SendMessageToWX.Req req = new SendMessageToWX.Req();
                                    // The current time in milliseconds serves as the transaction
                                    // tag, so requests made at different moments get different
                                    // ids.
                                    req.transaction = String.valueOf(System.currentTimeMillis());
                                    req.message = msg;
                                    // The session scene sends to a chat; the Moments branch below
                                    // builds the same message and differs only in using the
                                    // timeline scene.
                                    req.scene = SendMessageToWX.Req.WXSceneSession;
                                    api.sendReq(req);
                                    dismiss();
                                }

                                @Override
                                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                    WXWebpageObject webpage = new WXWebpageObject();
                                    webpage.webpageUrl = shareUrl;
                                    WXMediaMessage msg = new WXMediaMessage(webpage);
                                    msg.title = NAME + acTitle;
                                    msg.description = shareDesc;
                                    // Scales the loaded image to 100 by 100 pixels with filtering;
                                    // a 640x480 image, for example, is squeezed to that size, not
                                    // cropped.
                                    msg.setThumbImage(Bitmap.createScaledBitmap(loadedImage, 100, 100, true));
                                    SendMessageToWX.Req req = new SendMessageToWX.Req();
                                    req.transaction = String.valueOf(System.currentTimeMillis());
                                    req.message = msg;
                                    req.scene = SendMessageToWX.Req.WXSceneSession;
                                    api.sendReq(req);
                                    dismiss();
                                }

                                @Override
                                public void onLoadingCancelled(String imageUri, View view) {

                                }
                            });
                } else {
                    activity.showToast("您未安装微信客户端，请安装后再分享");
                }
                break;
            // Follows the same flow as the chat branch and shares the same api field, so whichever
            // branch is tapped first creates and registers the client.
            case R.id.dialog_share_py_img: // 朋友圈分享
                if (api == null) {
                    api = WXAPIFactory.createWXAPI(activity, WX_APPID, true);
                    api.registerApp(WX_APPID);
                }
                if (api.isWXAppInstalled()) {
                    ImageLoader.getInstance().loadImage(image,
                            new ImageLoadingListener() {

                                @Override
                                public void onLoadingStarted(String imageUri, View view) {

                                }

                                @Override
                                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                                    WXWebpageObject webpage = new WXWebpageObject();
                                    webpage.webpageUrl = shareUrl;
                                    WXMediaMessage msg = new WXMediaMessage(webpage);
                                    msg.title = NAME + acTitle;
                                    msg.description = shareDesc;
                                    Drawable dr = activity.getResources().getDrawable(R.drawable.ac_bg);
                                    BitmapDrawable bd = (BitmapDrawable) dr;
                                    Bitmap thumb = bd.getBitmap();
                                    msg.setThumbImage(thumb);
                                    SendMessageToWX.Req req = new SendMessageToWX.Req();
                                    req.transaction = String.valueOf(System.currentTimeMillis());
                                    req.message = msg;
                                    // The timeline scene posts to Moments instead of a single
                                    // chat.
                                    req.scene = SendMessageToWX.Req.WXSceneTimeline;
                                    api.sendReq(req);
                                    dismiss();
                                }

                                @Override
                                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                    WXWebpageObject webpage = new WXWebpageObject();
                                    webpage.webpageUrl = shareUrl;
                                    WXMediaMessage msg = new WXMediaMessage(webpage);
                                    msg.title = NAME + acTitle;
                                    msg.description = shareDesc;
                                    msg.setThumbImage(Bitmap.createScaledBitmap(loadedImage, 100, 100, true));
                                    SendMessageToWX.Req req = new SendMessageToWX.Req();
                                    req.transaction = String.valueOf(System.currentTimeMillis());
                                    req.message = msg;
                                    req.scene = SendMessageToWX.Req.WXSceneTimeline;
                                    api.sendReq(req);
                                    dismiss();
                                }

                                @Override
                                public void onLoadingCancelled(String imageUri, View view) {

                                }
                            });
                } else {
                    activity.showToast("您未安装微信客户端，请安装后再分享");
                }
                break;
            case R.id.dialog_share_qq_img: // qq分享
                if (mTencent == null) {
                    mTencent = Tencent.createInstance(QQ_APPID, activity);
                }
                // Built fresh on each tap from the current fields; the image goes in as a URL for
                // the SDK to handle, unlike the WeChat and Weibo branches, which load a bitmap
                // first.
                final Bundle params = new Bundle();
                params.putInt("req_type", 1);
                params.putString("title", NAME + acTitle);// 标题
                params.putString("summary", shareDesc);// 摘要
                params.putString("targetUrl", shareUrl);// 内容地址
                params.putString("imageUrl", image);// 网络图片地址
                params.putString("appName", "欢乐周末");
                // The result is reported only through this listener, and a cancel shows the same
                // failure toast as an error.
                mTencent.shareToQQ(activity, params, new IUiListener() {

                    @Override
                    public void onError(UiError arg0) {
                        activity.showToast("分享失败！");
                    }

                    @Override
                    public void onComplete(Object arg0) {
                        activity.showToast("分享成功！");
                    }

                    @Override
                    public void onCancel() {
                        activity.showToast("分享失败！");
                    }
                });
                // The dialog closes as soon as the request is handed off, before any listener
                // method runs.
                dismiss();
                break;
            case R.id.dialog_share_qzon_img: // qq空间分享
                if (mTencent == null) {
                    mTencent = Tencent.createInstance(QQ_APPID, activity);
                }
                Bundle qzonParams = new Bundle();
                qzonParams.putString("title", NAME + acTitle);
                qzonParams.putString("summary", shareDesc);
                qzonParams.putString("targetUrl", shareUrl);
                // Qzone takes a list of image URLs under the imageUrl key; here it holds exactly
                // one element, the current image.
                ArrayList<String> imageUrls = new ArrayList<String>();
                imageUrls.add(image);
                qzonParams.putStringArrayList("imageUrl", imageUrls);
                mTencent.shareToQzone(activity, qzonParams, new IUiListener() {

                    @Override
                    public void onError(UiError arg0) {
                        activity.showToast("分享失败！");
                    }

                    @Override
                    public void onComplete(Object arg0) {
                        activity.showToast("分享成功！");
                    }

                    @Override
                    public void onCancel() {
                        activity.showToast("分享失败！");
                    }
                });
                dismiss();
                break;
            case R.id.dialog_share_copy_img: // 复制
                if (cmb == null) {
                    // The clipboard service is looked up once and cached in the field.
                    cmb = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                }
                // Only the link is copied, without the title or the description.
                cmb.setText(shareUrl);
                activity.showToast("复制成功");
                dismiss();
                break;
            case R.id.dialog_share_cancle_layout:
                // The cancel row just closes the dialog and sends nothing.
                dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * Posts a status with an image through StatusesAPI; both callers run it only while
     * mAccessToken holds a valid session. The API object is built on the first call with the token
     * held at that moment, and reused after that.
     */
    private void sinaShare() {
        if (statusesAPI == null) {
            statusesAPI = new StatusesAPI(mAccessToken);
        }
        // Weibo also needs a bitmap, loaded with no view to display it in. A failed load falls
        // back to ac_bg.
        activity.imageLoader.loadImage(image,
                new ImageLoadingListener() {

                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        Drawable dr = activity.getResources().getDrawable(R.drawable.ac_bg);
                        BitmapDrawable bd = (BitmapDrawable) dr;
                        Bitmap thumb = bd.getBitmap();
                        // The status text joins NAME, acTitle and shareUrl with no separator; e.g.
                        // acTitle "Zoo" and shareUrl "u" give NAME + "Zoou".
                        statusesAPI.upload(NAME + acTitle + shareUrl, thumb, null, null, new RequestListener() {

                            @Override
                            public void onWeiboException(WeiboException arg0) {
                                activity.showToast("分享失败");
                            }

                            @Override
                            public void onComplete(String arg0) {
                                activity.showToast("分享成功");
                            }
                        });
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        // Uploads the loaded bitmap at full size, with no scaling, unlike the 100
                        // by 100 WeChat thumbnails.
                        statusesAPI.upload(NAME + acTitle + shareUrl, loadedImage, null, null, new RequestListener() {

                            @Override
                            public void onWeiboException(WeiboException arg0) {
                                activity.showToast("分享失败");
                            }

                            @Override
                            public void onComplete(String arg0) {
                                activity.showToast("分享成功");
                            }
                        });
                    }

                    // A cancelled load posts nothing and shows no toast.
                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {
                    }
                });
    }
}
