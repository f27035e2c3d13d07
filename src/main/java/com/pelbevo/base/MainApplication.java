package com.pelbevo.base;

import android.app.Activity;
import android.app.Application;

import com.pelbevo.entity.JudgeEntity;
import com.pelbevo.entity.PhotoEntity;
import com.pelbevo.util.GetImageByUrl;
import com.pelbevo.util.ImageCache;
import com.pelbevo.util.PersistentData;

import java.util.ArrayList;
import java.util.List;

/**
 * State shared by every screen: screen and picture sizes, the current photo, the settings read at
 * start and the screens that the share screen's home button closes.
 */
public class MainApplication extends Application {

	private static MainApplication instance;

	public int displayWidth, displayHeight;
	public int pictureWidth, pictureHeight;
	public boolean isWaterMark;
	public boolean isFromAlbum;
	// 0 后置摄像头，1 前置摄像头
	public int cameraPosition = 0;
	public String sharePath;
	public String opeBitUrl;
	public PhotoEntity entity = new PhotoEntity();
	public JudgeEntity judgeEntity;
	public GetImageByUrl getImage = new GetImageByUrl();
	public ImageCache imageCache = new ImageCache();

	private List<Activity> activityList = new ArrayList<Activity>();

	public static MainApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		// 首次启动保存默认设置：水印打开，D组道具未解锁
		if (PersistentData.isNull(this, "watermarkStatus")) {
			PersistentData.addNum(this, "watermarkStatus", "open");
		}
		if (PersistentData.isNull(this, "isLock")) {
			PersistentData.addNum(this, "isLock", "Lock");
		}
		isWaterMark = PersistentData.getStatus(this, "watermarkStatus").equals("open");
	}

	public void addActivity(Activity activity) {
		activityList.add(activity);
	}

	public void removeActivity(Activity activity) {
		activityList.remove(activity);
	}

	/**
	 * Finishes every listed screen and empties the list.
	 */
	public void finishActivities() {
		for (Activity activity : activityList) {
			activity.finish();
		}
		activityList.clear();
	}
}
