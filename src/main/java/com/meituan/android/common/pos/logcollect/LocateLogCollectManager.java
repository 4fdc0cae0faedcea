/*
 * A singleton starts location log collection only after the navi engine native library is
 * available and loaded. init stores the caller's ids and starts S3 upload. It then builds a
 * Handler that polls library availability every 8 seconds, and finally calls initSo.
 * startLogCollect records that collection was requested. Depending on the library state, it starts
 * at once, loads the library first, or makes sure a poll is pending. The handler finishes the
 * start once the library is ready and collection was requested. init, start, stop,
 * addStartPosition and the handler body all lock the instance. Upload successes are counted for
 * getS3DataCount.
 */
package com.meituan.android.common.pos.logcollect;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;

import com.meituan.android.common.locate.MasterLocator;
import com.meituan.android.common.locate.util.LocationUtils;
import com.meituan.android.common.pos.EngineInstance;
import com.meituan.android.common.pos.ILocateListener;
import com.meituan.android.common.pos.IUploadListener;
import com.meituan.android.common.pos.LocateConstDef;
import com.meituan.android.common.pos.LocateController;
import com.meituan.android.common.pos.LocationInfoData;
import com.meituan.android.common.pos.utils.RaptorUtil;
import com.meituan.sankuai.navisdk.shadow.proxy.AppProxy;
import com.meituan.sankuai.navisdk.shadow.proxy.DynloaderProxy;

public class LocateLogCollectManager {
	/**
	 * Created eagerly at class load, so getInstance never returns null.
	 */
	private static final LocateLogCollectManager _instance = new LocateLogCollectManager();
	private LogCollectBaseData mInitedBaseData = null;
	private Context mContext = null;
	private boolean mIsSoReady = false;
	private boolean mIsSoLoaded = false;
	private boolean mIsLogCollectStarted = false;
	private boolean mIsRealStartLog = false;
	private Handler mHandler = null;
	/**
	 * What code marks poll messages; startLogCollect uses it with hasMessages to avoid starting a
	 * second polling chain.
	 */
	private final int DELAYTRYLOADSO = 1002;
	private static final String TAG = "LocateLogCollectManager";
	private int mnSuccessCount = 0;

	private static final String DYN_NAVI_ENGINE_SO_NAME = "naviengine";
	private long mBeginLoadSoTime = 0;


	public static LocateLogCollectManager getInstance() {
		return _instance;
	}


	public synchronized void init(Context context, int appId, String uuid, String cityId) {
		// On bad input nothing is set and mHandler stays null, so a later startLogCollect only
		// records the request and reports it.
		if (context == null || TextUtils.isEmpty(uuid) || TextUtils.isEmpty(cityId)) {
			return;
		}
		mContext = context;
		// Must be set before initS3Upload, which reads the uuid from it.
		mInitedBaseData = new LogCollectBaseData(appId, uuid, cityId);
		RaptorUtil.getInstance().init(context);
		//初始化上传参数
		initS3Upload();

		//设置定位引擎
		LocateController controller = LocateController.getInstance();
		controller.setLocateEngineModel(mContext, LocateConstDef.MODEL_LOG, mUploadListener);

		// The no-argument Handler binds to the calling thread's Looper, so init must run on a
		// thread that has one.
		mHandler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				// Takes the same lock as the synchronized methods, so a poll never interleaves
				// with start or stop.
				synchronized (LocateLogCollectManager.this) {
					mIsSoReady = DynloaderProxy.available(DYN_NAVI_ENGINE_SO_NAME,1);
					boolean soReady = mIsSoReady;
					if (!mIsSoReady) {
						// Not ready yet: the handler reschedules itself, so polling repeats every
						// 8 s until the library is ready or stopLogCollect clears the queue.
						mHandler.sendEmptyMessageDelayed(DELAYTRYLOADSO, 8 * 1000L);
					} else {
						// Whole seconds since initSo first found the library missing; for example,
						// 20500 ms elapsed gives 20 after integer division.
						long loadSoFullTime = (SystemClock.elapsedRealtime() - mBeginLoadSoTime) / 1000;
						RaptorUtil.getInstance().sendRealStartLogTimes(loadSoFullTime);

						// If collection was not requested yet, only readiness is recorded, and
						// startLogCollect loads the library later.
						if (mIsLogCollectStarted && !mIsSoLoaded) {
							// load Navi Engine for so locate
							EngineInstance engineInstance = EngineInstance.getInstance();
							mIsSoLoaded = engineInstance.loadSo(mContext);
							if (mIsSoLoaded) {
								RaptorUtil.getInstance().sendLoadSoSuccessTimes();
								realStartLogCollect();
							}
						}
					}
				}
			}
		};
		// Must follow the Handler's creation, because initSo may post to mHandler.
		initSo();
		RaptorUtil.getInstance().sendInitTimes();
	}

	private void initS3Upload() {
		LocateController controller = LocateController.getInstance();
		controller.setUUID(mInitedBaseData.getMsUuid());
		controller.startS3LogUpload(mContext);
	}

	/**
	 * If the library is already available, nothing happens here and loading is left to
	 * startLogCollect; otherwise the start time is recorded, a load is tried, and the first poll
	 * is scheduled.
	 */
	private void initSo() {
		mIsSoReady = DynloaderProxy.available(DYN_NAVI_ENGINE_SO_NAME,1);
		if (!mIsSoReady) {
			mBeginLoadSoTime = SystemClock.elapsedRealtime();
			EngineInstance engineInstance = EngineInstance.getInstance();
			// If this load succeeds, startLogCollect starts at once, and the pending poll skips
			// loading because mIsSoLoaded is true.
			mIsSoLoaded = engineInstance.loadSo(mContext);
			mHandler.sendEmptyMessageDelayed(DELAYTRYLOADSO, 8 * 1000L);
		}
	}

	/**
	 * Three cases: already loaded, start now; available but not loaded, load then start on
	 * success; neither, post a poll unless one is already queued.
	 */
	public synchronized void startLogCollect() {
		mIsLogCollectStarted = true;
		if (mIsSoLoaded) {
			realStartLogCollect();
		} else if (mIsSoReady) {
			EngineInstance engineInstance = EngineInstance.getInstance();
			mIsSoLoaded = engineInstance.loadSo(mContext);
			if (mIsSoLoaded) {
				RaptorUtil.getInstance().sendLoadSoSuccessTimes();
				realStartLogCollect();
			}
		} else if (mHandler != null && !mHandler.hasMessages(DELAYTRYLOADSO)) {
			mHandler.sendEmptyMessageDelayed(DELAYTRYLOADSO, 8 * 1000L);
		}
		RaptorUtil.getInstance().sendStartLogTimes();
	}

	/**
	 * Leaves mIsSoLoaded and mIsLogCollectStarted as they are, so a later startLogCollect restarts
	 * directly without reloading.
	 */
	public synchronized void stopLogCollect() {
		if (mIsRealStartLog) {
			LocateController controller = LocateController.getInstance();
			controller.stopLocate(mLocateListener);
		}
		if (mHandler != null) {
			// A null token removes every pending poll message.
			mHandler.removeCallbacksAndMessages(null);
		}
		mIsRealStartLog = false;
	}

	/**
	 * Sets the location channel and uuid before the locator is created, then configures the
	 * controller (mode, parameters, locator data, uuid) before startLocate. mIsRealStartLog is set
	 * last and gates addStartPosition and stopLogCollect.
	 */
	private void realStartLogCollect() {
		RaptorUtil.getInstance().sendRealStartLogTimes();
		AppProxy.setLocationChannel(AppProxy.LocationChannel.MEITUAN);
		LocationUtils.setUuid(mInitedBaseData.getMsUuid());
		MasterLocator masterLocator = AppProxy.createMasterLocator(mContext,"YOUR_LOCATE_AUTH_KEY",1);
		LocateController controller = LocateController.getInstance();
		controller.setLocateEngineModel(mContext,LocateConstDef.MODEL_LOG, mUploadListener);
		LocateController.initControllerParam(mContext, null);
		controller.initData(masterLocator);
		controller.setUUID(mInitedBaseData.getMsUuid());
		controller.startLocate(mLocateListener,LocateConstDef.LOCATION_TYPE_PVA, LocateConstDef.COMMON_CONTENT_TYPE_PATH);
		mIsRealStartLog = true;
	}


	public synchronized void addStartPosition(double lat, double lng) {
		// Ignored until real collection has started.
		if (!mIsRealStartLog) {
			return;
		}
		// Repeats the same point three times joined by semicolons; for example, lat 39.9 and lng
		// 116.4 gives "39.9,116.4;39.9,116.4;39.9,116.4".
		String strData = new StringBuilder().append(lat).append(",").append(lng)
		    .append(";").append(lat).append(",").append(lng)
		    .append(";").append(lat).append(",").append(lng).toString();
		LocateController controller = LocateController.getInstance();
		controller.setStrContent(LocateConstDef.COMMON_CONTENT_TYPE_PATH, strData);
	}

		/**
		 * Returns the city id given to init, or null before a successful init.
		 */
		public String getProvince() {
				if (mInitedBaseData == null) {
						return null;
				}
				return mInitedBaseData.getMsCityId();
		}

	/**
	 * Not synchronized; mUploadListener increments the value on each upload success.
	 */
	public int getS3DataCount() {
		return mnSuccessCount;
	}

	/**
	 * Has an empty body; this one instance is passed to both startLocate and stopLocate.
	 */
	private final ILocateListener mLocateListener = new ILocateListener() {
		@Override
		public void onLocation(LocationInfoData locationInfoData) {
		}
	};


	/**
	 * Passed to setLocateEngineModel in both init and realStartLogCollect; each success is
	 * reported and counted.
	 */
	private final IUploadListener mUploadListener = new IUploadListener() {
		@Override
		public void upLoadSuccess() {
			RaptorUtil.getInstance().sendS3LogSuccess();
			mnSuccessCount++;
		}
	};

}
