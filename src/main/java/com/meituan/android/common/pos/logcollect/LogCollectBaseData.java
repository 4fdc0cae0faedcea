/*
 * Holds the app id, uuid and city id passed to LocateLogCollectManager.init, with final fields set
 * once in the constructor.
 */
package com.meituan.android.common.pos.logcollect;

public class LogCollectBaseData {
	private final String msUuid;
	private final int mnAppId;
	private final String msCityId;

	public LogCollectBaseData(int appId, String uuid, String cityId) {
		mnAppId = appId;
		msCityId = cityId;
		msUuid = uuid;
	}

	public int getMsAppId() {
		return mnAppId;
	}

	public String getMsCityId() {
		return msCityId;
	}

	public String getMsUuid() {
		return msUuid;
	}
	/**
	 * Formats all three values, for example "appid:1 uuid:abc cityid:10".
	 */
	@Override
	public String toString() {
		return "appid:"+ mnAppId + " uuid:"+msUuid +" cityid:" + msCityId;
	}
}
