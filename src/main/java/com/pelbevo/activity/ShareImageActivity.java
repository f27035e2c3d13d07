/*
 * After an image is saved, this screen shows where it went and lets the user share it to one of
 * eight targets in a grid. onCreate reads the image path from the "url" extra and stores it in
 * MainApplication.sharePath, where all the share code reads it. It then builds the grid and gives
 * the UMSocialService controller its default text and image. Tapping a cell registers that
 * platform's handler, wraps the image at sharePath in a UMImage and posts it. The result reaches
 * sPL, which shows a toast, and SSO results come back through onActivityResult.
 */
package com.pelbevo.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.pelbevo.base.BaseActivity;
import com.pelbevo.base.MainApplication;
import com.pelbevo.view.OperateView;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.media.SinaShareContent;
import com.umeng.socialize.media.TencentWbShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.QZoneSsoHandler;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.sso.TencentWBSsoHandler;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.sso.UMSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 图片分享界面
 */
public class ShareImageActivity extends BaseActivity {
	/**
	 * One controller serves the whole activity. setShareCon gives it default text and image, and
	 * cells 0 to 5 each set their own share media on it just before posting.
	 */
	private UMSocialService mController = UMServiceFactory
			.getUMSocialService("com.umeng.share");

	/**
	 * Passed to the UMWXHandler created on every click of cells 0 and 1.
	 */
	private String appId = "YOUR_WEIXIN_APP_ID";
	private String appSecret = "YOUR_WEIXIN_APP_SECRET";
	private ImageButton share_back,share_home,share_reedit;
	/**
	 * Only used to fill sharePath and the notice text; the share code reads
	 * MainApplication.sharePath instead of this field.
	 */
	private String path;
	private TextView text_notiShare;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 设置无标题
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 全屏显示
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
	
		setContentView(R.layout.activity_shareimage);
		share_back = findViewById(R.id.share_back);
		share_home = findViewById(R.id.share_home);
		share_reedit = findViewById(R.id.share_reedit);
		text_notiShare=findViewById(R.id.text_notiShare);
		share_back.setOnTouchListener(new onTouchListener());
		share_home.setOnTouchListener(new onTouchListener());
		share_reedit.setOnTouchListener(new onTouchListener());
		// If the extra is missing this is null, sharePath becomes null, and the notice shows the
		// text "null" through string concatenation.
		path=getIntent().getStringExtra("url");
		// Must be set before setShareCon and before any click, since both build UMImage objects
		// from sharePath rather than from the local field.
		MainApplication.getInstance().sharePath=path;
		text_notiShare.setText("图片已保存到  ：" + path);

		// 图标图片
		int[] image = { R.drawable.ic_weixin_1, R.drawable.ic_weixin_friend_1,
				R.drawable.ic_qq_1, R.drawable.ic_qzone_1,
				R.drawable.ic_sina_1,R.drawable.ic_tencent_weibo_1,R.drawable.ic_renren_1,R.drawable.ic_douban_1 };
		// 图标名称
		String[] imageText = { "微信好友", "朋友圈", "QQ好友",
				"QQ空间", "新浪微博","腾讯微博", "人人网", "豆瓣"};
		GridView gridview = findViewById(R.id.shareGrid);
		gridview.setSelector(new ColorDrawable(0)); // 将gridview的默认选中颜色设为透明色，即去掉默认颜色

		// 生成动态数组，并且转载数据
		ArrayList<HashMap<String, Object>> lstImageItem = new ArrayList<HashMap<String, Object>>();
		// The bound 8 matches the length of both arrays. Grid position i is array index i, and
		// onItemClick's switch depends on that order: for example, position 4 is the Sina cell and
		// maps to SHARE_MEDIA.SINA.
		for (int i = 0; i < 8; i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("ItemImage", image[i]);
			map.put("ItemText", imageText[i]);
			lstImageItem.add(map);
		}

		// 生成适配器的ImageItem <====> 动态数组的元素，两者一一对应
		SimpleAdapter saImageItems = new SimpleAdapter(this,
				lstImageItem, // 数据来源
				R.layout.share_item,// share_item的XML实现

				// 动态数组与ImageItem对应的子项
				new String[] { "ItemImage", "ItemText" },

				// ImageItem的XML文件里面的一个ImageView和一个TextView的ID
				new int[] { R.id.ItemImage, R.id.ItemText });
		// 添加并且显示
		gridview.setAdapter(saImageItems);
		// 添加消息处理
		gridview.setOnItemClickListener(new onItemClickListener());
		// Runs last so sharePath is already set when the default share image is built.
		setShareCon();
	}
	/**
	 * 返回上一界面，播放滑出动画
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
		// Replaces the default exit transition with the same slide animation used by the buttons
		// in onTouchListener.
		overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_right);
	}



	/**
	 * Maps a grid position to a platform. Cases 0 to 5 register a handler and set content built
	 * from sharePath before calling postShare. Cases 6 and 7 call postShare directly, without
	 * registering a handler or setting media here.
	 */
	private class onItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> arg0, View v, int position,
				long arg3) {

			switch (position) {
			case 0:// 微信
				// 添加微信平台
				UMWXHandler wxHandler = new UMWXHandler(
						getApplicationContext(), appId, appSecret);
				// Registers this handler so that postShare to WEIXIN can find it. A new handler is
				// created and added on every click.
				wxHandler.addToSocialSDK();
				// 设置分享内容
				UMImage mUMImgBitmap = new UMImage(getApplicationContext(),
						MainApplication.getInstance().sharePath);
				WeiXinShareContent weixinContent = new WeiXinShareContent(
						mUMImgBitmap);
				mController.setShareMedia(weixinContent);
				mController.postShare(ShareImageActivity.this, SHARE_MEDIA.WEIXIN, sPL);
				break;
			case 1:// 朋友圈
				// 添加微信朋友圈
				UMWXHandler wxCircleHandler = new UMWXHandler(
						getApplicationContext(), appId, appSecret);
				// This uses the same credentials as case 0; setToCircle is what makes this handler
				// serve WEIXIN_CIRCLE instead.
				wxCircleHandler.setToCircle(true);
				wxCircleHandler.addToSocialSDK();
				
				// 设置微信朋友圈分享内容
				CircleShareContent circleMedia = new CircleShareContent(
						new UMImage(getApplicationContext(),
								MainApplication.getInstance().sharePath));
				mController.setShareMedia(circleMedia);
				mController.postShare(ShareImageActivity.this, SHARE_MEDIA.WEIXIN_CIRCLE,
						sPL);
				break;
			case 2:// QQ好友
					// 添加QQ平台
				UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler(
						ShareImageActivity.this, "YOUR_QQ_APP_ID",
						"YOUR_QQ_APP_KEY");
				qqSsoHandler.addToSocialSDK();
				// 设置QQ分享内容
				QQShareContent qqShareContent = new QQShareContent();
				qqShareContent.setShareImage(new UMImage(
						getApplicationContext(), MainApplication.getInstance().sharePath));
				mController.setShareMedia(qqShareContent);
				mController.postShare(ShareImageActivity.this, SHARE_MEDIA.QQ, sPL);
				break;
			case 3:// QQ空间
				// 添加QQ空间平台
				QZoneSsoHandler qZoneSsoHandler = new QZoneSsoHandler(
						ShareImageActivity.this, "YOUR_QQ_APP_ID",
						"YOUR_QQ_APP_KEY");
				qZoneSsoHandler.addToSocialSDK();
				// 设置QQ空间分享内容
				QZoneShareContent qzoneShareContent = new QZoneShareContent();
				// The QZone content is the only one here that carries a title, text and target URL
				// as well as the image.
				qzoneShareContent.setTitle("星光相机");
				qzoneShareContent
						.setShareContent("星光相机版隆重推出，各大应用市场都可以下载哦！");
				qzoneShareContent.setShareImage(new UMImage(
						ShareImageActivity.this,MainApplication.getInstance().sharePath));
				qzoneShareContent.setTargetUrl("http://www.baidu.com");
				mController.setShareMedia(qzoneShareContent);
				mController.postShare(ShareImageActivity.this,
						SHARE_MEDIA.QZONE, sPL);
				break;
			case 4://新浪微博
				SinaSsoHandler sinaSsoHandler=new SinaSsoHandler();
				sinaSsoHandler.addToSocialSDK();
				// 新浪微博
				SinaShareContent sinaContent = new SinaShareContent(new UMImage(
						ShareImageActivity.this,MainApplication.getInstance().sharePath));
				mController.setShareMedia(sinaContent);
				// Besides addToSocialSDK, a SinaSsoHandler is installed in the controller config,
				// which is the same config that onActivityResult queries by request code.
				mController.getConfig().setSsoHandler(new SinaSsoHandler()); 
				mController.postShare(ShareImageActivity.this,
						SHARE_MEDIA.SINA, sPL);
				break;
			case 5:// 腾讯微博
				TencentWBSsoHandler tencentWBSsoHandler=new TencentWBSsoHandler();
				tencentWBSsoHandler.addToSocialSDK();
				// 腾讯微博
				TencentWbShareContent tencentContent = new TencentWbShareContent(new UMImage(
						ShareImageActivity.this,MainApplication.getInstance().sharePath));
				mController.setShareMedia(tencentContent);
				// Uses the same pattern as case 4: a TencentWBSsoHandler is installed in the
				// config so the SSO callback can be routed to it.
				mController.getConfig().setSsoHandler(new TencentWBSsoHandler()); 
				mController.postShare(ShareImageActivity.this,
						SHARE_MEDIA.TENCENT, sPL);
				break;
			case 6://人人网
				mController.postShare(ShareImageActivity.this, SHARE_MEDIA.RENREN,
						sPL);
				break;
			case 7:
				mController
						.postShare(ShareImageActivity.this, SHARE_MEDIA.DOUBAN,
								sPL);
				break;
			default:
				break;
			}
		}
	}

	// 设置分享基本内容
	private void setShareCon() {
		// Sets the defaults used by any post that does not set its own media.
		mController.setShareContent("星光相机");
		// Turns off the SDK's own share toast so that only sPL's toasts report the outcome.
		mController.getConfig().closeToast();
		mController.setShareImage(new UMImage(this,MainApplication.getInstance().sharePath));
		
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
			// Only status 200 counts as success; every other code, including failures reported by
			// the platform, shows the failure toast.
			if (200 == stCode) {
				Toast.makeText(ShareImageActivity.this, "分享成功",
						Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(ShareImageActivity.this, "分享失败",
						Toast.LENGTH_SHORT).show();
			}
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		/**使用SSO授权必须添加如下代码 */
		super.onActivityResult(requestCode, resultCode, data);
		// SSO login runs in another activity and returns here. The request code selects the
		// handler that started it, and the lookup gives null when no registered handler matches,
		// so the callback is skipped.
		UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(
				requestCode);
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}

	/**
	 * One class handles all three image buttons. ACTION_DOWN swaps in the pressed drawable (the _2
	 * suffix), and ACTION_UP restores the normal drawable (_1) and then performs the button's
	 * action.
	 */
	private class onTouchListener implements View.OnTouchListener {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:// touch image
				if (v.getId() == R.id.share_back) {
					share_back.setBackgroundResource(R.drawable.ic_back_2);
				} else if(v.getId() == R.id.share_reedit){
					share_reedit.setBackgroundResource(R.drawable.ic_reedit_2);
				}else if(v.getId() == R.id.share_home){
					share_home.setBackgroundResource(R.drawable.ic_home_2);
				}
				break;
			case MotionEvent.ACTION_UP:
				if (v.getId() == R.id.share_back) {
					share_back.setBackgroundResource(R.drawable.ic_back_1);
					finish();
					overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_right);
				}else if(v.getId() == R.id.share_reedit){
					share_reedit.setBackgroundResource(R.drawable.ic_reedit_1);
					// For re-edit, the cached "complete_bit" entry is dropped and the static
					// watermark flag is cleared before this screen finishes. Because the flag is
					// static, the change applies to every OperateView.
					MainApplication.getInstance().imageCache.remove("complete_bit");
					// 重新编辑，不显示水印
					OperateView.isShowWaterMark=false;
					finish();
					overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_right);
				}else if(v.getId() == R.id.share_home){
					share_home.setBackgroundResource(R.drawable.ic_home_1);
					// This activity is finished first, then MainApplication.finishActivities is
					// called.
					finish();
					// 返回主界面
					MainApplication.getInstance().finishActivities();
					overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_right);
				}
			
				break;
			default:
				break;
			}

			// Returning false leaves the event to the ImageButton's own handling. Since the button
			// is clickable it keeps receiving the gesture, so ACTION_UP still arrives here.
			return false;
		}

	}
	
	/**
	 * 友盟页面统计
	 */
	@Override
	public void onResume() {
		super.onResume();
		// Paired with onPause so MobclickAgent can measure time spent on this page.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
