/*
 * Global settings: a service phone, share package and device-token key, and an image download path
 * built under external storage.
 */
package com.solletra.gmbw;

import android.os.Environment;

/**
 * 全局使用的配置
 */
public class AppConfig {
	/** 客服电话*/
	public static String SERVICE_PHONE = "4000000000";

	public static final String UMENG_SHARE_PACKAGE = "com.umeng.share";

	/**
	 * Computed once when the class loads.
	 */
	public static String imageDownloadDir = Environment.getExternalStorageDirectory().getPath()
			+ "/" + AppConfig.PACKAGE_FOLDER + "/download/images/";
	/**
	 * A compile-time constant, so imageDownloadDir above can use it despite being declared first.
	 */
	public static final String PACKAGE_FOLDER = "vendor.example.app";
	public static final String PREFIX_FTB = "ftb";

	/** 保存设备标识符的键值 */
	public static final String DEVICE_TOKEN_KEY = "deviceToken";
}
