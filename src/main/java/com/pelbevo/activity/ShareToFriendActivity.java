/*
 * This screen shares a fixed promotional card to a WeChat friend, WeChat Moments or QQ. The card
 * holds a title, text, target URL and a logo bitmap decoded from resources. Each of the three
 * layouts has a click listener that registers the platform handler, builds the content, silences
 * the SDK toast and posts it with sPL. sPL reports the result with a toast. The back button swaps
 * its background on touch and finishes the activity, and onActivityResult forwards SSO
 * authorization results to the matching handler.
 */
package com.pelbevo.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.pelbevo.base.BaseActivity;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.sso.UMSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

/**
 * 分享到好友界面
 *
 */
public class ShareToFriendActivity extends BaseActivity{

	/**
	 * One controller is used for all three targets; each click replaces its share media before
	 * posting.
	 */
	private UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");
	private String appId = "YOUR_WEIXIN_APP_ID";
	private String appSecret = "YOUR_WEIXIN_APP_SECRET";
	private RelativeLayout share_wx_layout,share_wxpyq_layout,share_qq_layout;
	private ImageButton back;
	/**
	 * Decoded once in onCreate and wrapped in a new UMImage for every share.
	 * BitmapFactory.decodeStream returns null if the resource cannot be decoded.
	 */
	private Bitmap logo_bit;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 设置无标题
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 全屏显示
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
	
		setContentView(R.layout.activity_sharetofriend);
		// Decoded before the listeners are attached, so the bitmap exists by the first click.
		logo_bit = BitmapFactory.decodeStream(getResources()
				.openRawResource(R.drawable.ic_share_logo));
		back=findViewById(R.id.sharetofriend_back);
		back.setOnTouchListener(new onTouchListener());
		share_wx_layout=findViewById(R.id.share_wx_layout);
		share_wxpyq_layout=findViewById(R.id.share_wxpyq_layout);
		share_qq_layout=findViewById(R.id.share_qq_layout);
		share_wx_layout.setOnClickListener(new onClickListener());
		share_wxpyq_layout.setOnClickListener(new onClickListener());
		share_qq_layout.setOnClickListener(new onClickListener());
	}

	/**
	 * One instance per layout, but they all run this method, which picks the platform by the
	 * clicked view's id. Ids that match none of the three do nothing.
	 */
	private class onClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			if(v.getId()==(R.id.share_wx_layout)){
				System.out.println("R.id.share_wx_layout");
				// 添加微信平台
				UMWXHandler wxHandler = new UMWXHandler(
						getApplicationContext(), appId, appSecret);
				wxHandler.addToSocialSDK();
				// 设置微信内容
				WeiXinShareContent weixinContent = new WeiXinShareContent();
				weixinContent.setShareContent("星光相机隆重推出，点击下载哦！");
				weixinContent.setTitle("星光相机");
				weixinContent.setShareImage(new UMImage(
						ShareToFriendActivity.this, logo_bit));
				weixinContent
						.setTargetUrl("http://a.app.qq.com/o/simple.jsp?pkgname=com.pelbevo.activity");
				mController.setShareMedia(weixinContent);
				// 关闭友盟自带的分享提示
				mController.getConfig().closeToast();
				mController.postShare(ShareToFriendActivity.this, SHARE_MEDIA.WEIXIN,
						sPL);
			}else if(v.getId()==(R.id.share_wxpyq_layout)){
				System.out.println("R.id.share_wxpyq_layout");
				UMWXHandler wxCircleHandler = new UMWXHandler(
						getApplicationContext(), appId, appSecret);
				// Shares the WeChat credentials with the first branch; setToCircle is what routes
				// this handler to WEIXIN_CIRCLE.
				wxCircleHandler.setToCircle(true);
				wxCircleHandler.addToSocialSDK();
				// 设置微信朋友圈内容
				CircleShareContent circleMedia = new CircleShareContent();
				circleMedia.setShareContent("星光相机隆重推出，点击下载哦！");
				circleMedia.setTitle("星光相机");
				circleMedia.setShareImage(new UMImage(
						ShareToFriendActivity.this, logo_bit));
				circleMedia
						.setTargetUrl("http://a.app.qq.com/o/simple.jsp?pkgname=com.pelbevo.activity");
				mController.setShareMedia(circleMedia);
				// 关闭友盟自带的分享提示
				mController.getConfig().closeToast();
				mController.postShare(ShareToFriendActivity.this,
						SHARE_MEDIA.WEIXIN_CIRCLE, sPL);
			}else if(v.getId()==(R.id.share_qq_layout)){
				System.out.println("R.id.share_qq_layout");
				// 添加QQ支持
				UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler(
						ShareToFriendActivity.this, "YOUR_QQ_APP_ID",
						"YOUR_QQ_APP_KEY");
				qqSsoHandler.addToSocialSDK();
				// The QQ content has the same title, text, URL and logo as the two WeChat
				// branches, built through setters on an empty QQShareContent.
				QQShareContent qqShareContent = new QQShareContent();
				qqShareContent.setTitle("星光相机");
				qqShareContent.setShareContent("星光相机隆重推出，点击下载哦！");
				qqShareContent.setShareImage(new UMImage(
						ShareToFriendActivity.this, logo_bit));
				qqShareContent.setTargetUrl("http://a.app.qq.com/o/simple.jsp?pkgname=com.pelbevo.activity");
				mController.setShareMedia(qqShareContent);
				// 关闭友盟自带的分享提示
				mController.getConfig().closeToast();
				mController.postShare(ShareToFriendActivity.this, SHARE_MEDIA.QQ, sPL);
			}
			
		}

	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		/**使用SSO授权必须添加如下代码 */
		super.onActivityResult(requestCode, resultCode, data);
		// The request code identifies the SSO handler whose login has returned. Null means no
		// registered handler matches, so nothing is forwarded.
		UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(
				requestCode);
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}
	
	private class onTouchListener implements View.OnTouchListener {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:// touch image
				// Only the back button uses this listener; the id check keeps other views from
				// changing its background.
				if(v.getId()==R.id.sharetofriend_back){
					back.setBackgroundResource(R.drawable.ic_back_2);
				}
				break;
			case MotionEvent.ACTION_UP:// leave the image
				System.out.println("R.id.share_wxpyq_layout");
				if(v.getId()==R.id.sharetofriend_back){
					back.setBackgroundResource(R.drawable.ic_back_1);
					finish();
					overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_right);
				}
				break;
			default:
				break;
			}

			// Returning false lets the ImageButton's own touch handling run, so the ACTION_UP for
			// the same gesture still reaches this listener.
			return false;
		}

	}
	
	// socialshare回调 返回
	SocializeListeners.SnsPostListener sPL = new SocializeListeners.SnsPostListener() {

		@Override
		public void onStart() {
			Log.e("public void onStart()", "Spublic void onStart()");
		}

		// socialshare接口的回调方法 返回分享状态
		@Override
		public void onComplete(SHARE_MEDIA platform, int stCode, SocializeEntity entity) {
			// 200 is the only status treated as success; any other value shows the failure toast.
			if (200 == stCode) {
				Toast.makeText(ShareToFriendActivity.this, "分享成功",
						Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(ShareToFriendActivity.this, "分享失败",
						Toast.LENGTH_SHORT).show();
			}
		}
	};

	/**
	 * 返回上一界面，播放滑出动画
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
		// Uses the same slide transition as the back button's ACTION_UP path.
		overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_right);
	}
	/**
	 * 友盟页面统计
	 */
	@Override
	public void onResume() {
		super.onResume();
		// Paired with onPause so MobclickAgent can record page duration.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
