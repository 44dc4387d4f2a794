/*
 * Holds shared constants for the app: storage and picture endpoints, primary and backup API roots,
 * internal, external and test server addresses, a client credential string, a writable retry
 * count, two writable flags and four state codes.
 */
package com.solletra.gmbw;

public class ApiConfig {

	/** 是否启用功能开关（true 启用）*/
	public static final boolean FEATURE_ENABLED = true;
	/** 阿里云OSS endpoint地址**/
	public static final String OSS_ENDPOINT = "http://oss-cn-qingdao.aliyuncs.com";
	public static final String OSS_PICTURE_BUCKET_URL = "http://pictures.example/";
	/** api服务器根地址 */

	public static  final String SERVER_URL = "http://203.0.113.1:30001/";

	/**
	 * Same host as SERVER_URL, on the next port.
	 */
	public static  final String SERVER_URL_BACKUP = "http://203.0.113.1:30002/";

	/** 内网服务器地址 **/
	public static  final String LOCAL_SERVER_URL = "http://192.168.1.5:31002";
	/** 外网服务器地址 **/
	public static  final String PUBLIC_SERVER_URL = "http://www.server.example:31002";
	public static  final String TEST_SERVER_URL = "http://192.168.1.88:31002";
	public static final String PICTURE_URL = "http://pictures.example/";
	/** 客户端凭证 */
	public static final String CLIENT_CREDENTIALS = "CLIENT_ID:CLIENT_SECRET";
	/** 默认重连次数*/
	public static int RETRY_COUNT = 3;
	public static boolean networkReady;
	public static boolean dataSynced;
	/**
	 * Codes 0 to 3 name the states idle, running, paused and done.
	 */
	public static final int STATE_IDLE = 0;
	public static final int STATE_RUNNING = 1;
	public static final int STATE_PAUSED = 2;
	public static final int STATE_DONE = 3;

}
