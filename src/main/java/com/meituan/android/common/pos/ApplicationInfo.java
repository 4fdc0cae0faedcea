/*
 * Holds process-wide app identity and location values. One lazily created instance reads the
 * package name and version name from a Context. City, user, UUID and city-name values sit in
 * static fields that the setters fill and the getters return. Until getInstance receives a
 * non-null Context, the package fields stay null.
 */
package com.meituan.android.common.pos;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;


public class ApplicationInfo {
	private static final String TAG = "ApplicationInfo";

	private  String adcode = "";
	private static String mUUID = "";
	private static String mCityId = "";
	private static String mUserId = "";
	private static String mCityName = "";
	@SuppressWarnings("unused")
	private static String AppAuthkey;
	@SuppressWarnings("unused")
	private Context mcontext;
	@SuppressWarnings("unused")
	private String packageName;
	@SuppressWarnings("unused")
	private String platformVersion;
	private static ApplicationInfo applicationInfo; 
	/**
	 * Set only by an init call that gets a non-null Context, so getInstance keeps retrying init
	 * until such a Context arrives.
	 */
	private static boolean isInitialized = false;
	private static int processId;
	@SuppressWarnings("unused")
	private static final String userid = "";
	@SuppressWarnings("unused")
	private static final String uuid = "";
	private static final int requestCityid = 0;
	/**
	 * Synchronized so that concurrent first calls create one instance. The constructor already
	 * runs init, so the second check repeats it only when the first Context was null.
	 */
	public static synchronized ApplicationInfo getInstance(Context context) {
		if (applicationInfo == null) {
			applicationInfo = new ApplicationInfo(context);
		}
		if (!isInitialized) {
			applicationInfo.init(context);
		}
		return applicationInfo;
	}

	private ApplicationInfo(Context context) {
		if (context == null) {
			return;
		}
		init(context);
	}

	private void init(Context context) {
		if (context == null) {
			return;
		}
		// The flag is set before the package lookup, so a failed version lookup still counts as
		// initialized and leaves platformVersion null.
		isInitialized = true;
		this.mcontext = context;
		packageName = context.getPackageName();
		PackageManager packageManager = context.getPackageManager();
		try {
			PackageInfo packageInfo = packageManager.getPackageInfo(
					packageName, 0);
			platformVersion = packageInfo.versionName;
		} catch (Exception e) {
		}
	}
	
	public String getPlatformVersion() {
		return platformVersion;
	}

	public String getPackageName() {
		return packageName;
	}

	public String getAdCode() {
		return adcode;
	}

	public void setAdcode(String adcode) {
		this.adcode = adcode;
	}

	public String getCityId() {
		return mCityId;
	}

	public void setCityId(String cityId) {
		mCityId = cityId;
	}

	public String getUserid() {
		return mUserId;
	}

	public void setUserId(String userId) {
		mUserId = userId;
	}

	public String getUUID() {
		return mUUID;
	}

	public void setUUID(String uuid) {
		mUUID = uuid;
	}

	public String getCityName() {
		return mCityName;
	}

	public void setCityName(String cityName) {
		mCityName = cityName;
	}

}
