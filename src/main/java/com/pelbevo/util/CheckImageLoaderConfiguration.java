/*
 * Initializes the shared ImageLoader, but only when UniversalImageLoadTool.checkImageLoader()
 * returns false. The configuration names disk cache files by MD5 under the app cache directory,
 * keeps one cached size per image in memory, and processes tasks last-in-first-out.
 */
package com.pelbevo.util;

import android.content.Context;

import com.nostra13.universalimageloader.cache.disc.impl.LimitedAgeDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.utils.StorageUtils;

/**
 * 
 * 类描述：初始化图片缓存的配置
 */
public class CheckImageLoaderConfiguration {

	/**
	 * Age limit for LimitedAgeDiscCache: 15 * 86,400 = 1,296,000 seconds, after which cached files
	 * are treated as expired.
	 */
	private static final long discCacheLimitTime = 15 * 24 * 60 * 60L;
	public static void checkImageLoaderConfiguration(Context mContext) {
		if (!UniversalImageLoadTool.checkImageLoader()) {
			ImageLoaderConfiguration config = (new ImageLoaderConfiguration.Builder(
					mContext)).threadPriority(5)
					.denyCacheImageMultipleSizesInMemory().discCacheFileNameGenerator(new Md5FileNameGenerator())
					.discCache(new LimitedAgeDiscCache(StorageUtils.getCacheDirectory(mContext), new Md5FileNameGenerator(), discCacheLimitTime))
					.tasksProcessingOrder(QueueProcessingType.LIFO).build();
			ImageLoader.getInstance().init(config);
		}
	}
	
}
