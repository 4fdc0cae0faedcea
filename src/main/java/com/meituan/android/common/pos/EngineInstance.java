/*
 * Routes sensor, position and configuration input to one of two location engines. When
 * LocateController reports log model and the native library is loaded, input goes to static
 * LocateEngineJni calls. Otherwise it goes to the NaviEngine set through setmNaviEngine, and when
 * neither holds it goes nowhere. loadSo loads the library only in log model, first through
 * DynloaderProxy and, failing that, from the bundled backup library. The single instance registers
 * itself as the JNI mode observer, so native log lines come back through onLogCallback. The loaded
 * flag and the engine are static and shared by every caller.
 */
package com.meituan.android.common.pos;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.android.bindingx.core.internal.b;
import com.meituan.sankuai.map.navi.naviengine.LocateEngineJni;
import com.meituan.sankuai.map.navi.naviengine.LocateModeObserver;
import com.meituan.sankuai.map.navi.naviengine.NaviEngine;
import com.meituan.sankuai.map.navi.naviengine.log.Logger;
import com.meituan.sankuai.navisdk.shadow.proxy.DynloaderProxy;

import java.util.ArrayList;
import java.util.HashMap;

public class EngineInstance implements LocateModeObserver {

	/**
	 * Built when the class loads, so the constructor's observer registration happens once, before
	 * any getInstance caller runs.
	 */
	private static final EngineInstance _instance = new EngineInstance();

	public static EngineInstance getInstance() {

		return _instance;
	}

	private EngineInstance() {

		LocateEngineJni.setLocateModeObserver(this);
	}

	private static final String DYN_NAVI_ENGINE_SO_NAME = "naviengine";
	private static final String BACKUP_NAVI_ENGINE_SO_NAME = "naviengine2";

	/**
	 * Written only by loadSo, and only in log model. Until then every log-model branch is skipped
	 * and calls fall through to mNaviEngine.
	 */
	private static boolean mIsSoLoaded = false;
	private static NaviEngine mNaviEngine;
	private static DynloaderProxy.DynLoaderDownloadCallBack downloadCallBack;
	private static volatile long downloadStartTime;

	/**
	 * Returns true only when the dynamic library is already available and loads. When it is not
	 * available, this starts a download and returns false, so loadNaviSo falls back to the backup
	 * library for this run. Each outcome is reported as a 1 or 0 metric, and any Throwable is
	 * logged and yields false.
	 */
	private boolean loadFromRemote() {
		try {
			boolean isSoAvailable = DynloaderProxy.available(
					DYN_NAVI_ENGINE_SO_NAME, 1);
			if (isSoAvailable) {
				Logger.report("mt_navi_isDynSOAvailable", 1.0F);
				boolean isSoLoaded = DynloaderProxy.load(DYN_NAVI_ENGINE_SO_NAME);

				if (isSoLoaded) {
					Logger.report("mt_navi_isDynSOLoaded", 1.0F);
					return true;
				} else {
					Logger.report("mt_navi_isDynSOLoaded", 0.0F);
				}
			} else {
				Logger.report("mt_navi_isDynSOAvailable", 0.0F);

				ArrayList<String> soNameList = new ArrayList<String>();
				soNameList.add(DYN_NAVI_ENGINE_SO_NAME);
				// Captured on every attempt. Later downloads reuse the callback, which reads the
				// latest start time.
				downloadStartTime = System.currentTimeMillis();
				if (downloadCallBack == null) {
					downloadCallBack = new DynloaderProxy.DynLoaderDownloadCallBack() {

						@Override
						public void onDynDownloadFailure() {
							HashMap<String, String> tags = b.mapOf(
									"res", "0");// 是否下载成功
							// Reports the milliseconds from the latest download attempt to this
							// failure. The success callback below reports the same measure with
							// res set to 1.
							Logger.report("mt_navi_dynDownloadSOResult",
									System.currentTimeMillis() - downloadStartTime,
									tags, "");
						}

						@Override
						public void onDynDownloadSuccess() {
							HashMap<String, String> tags = b.mapOf(
									"res", "1");// 是否下载成功
							Logger.report("mt_navi_dynDownloadSOResult",
									System.currentTimeMillis() - downloadStartTime,
									tags, "");
						}

					};
				}

				DynloaderProxy
						.toggleDownload(downloadCallBack, soNameList, true);
			}
		} catch (Throwable e) {

			Logger.e("NaviDynLoader",
					"tbt_engine  loadNaviSo  Exception == ", e);
		}
		return false;
	}

	public void SetAccelerometerData(float x, float y, float z,
			float device_time, float sys_time, float i, int acc, int detect,
			long t, long t2, int index) {

		// Log-model input goes to the JNI variant, which takes no index argument; the engine path
		// passes index through.
		if (LocateController.getInstance().isAtLogModel() && mIsSoLoaded) {
			LocateEngineJni.SetAccelerometerData4LogMode(x, y, z, device_time,
					sys_time, i, acc, detect, t, t2);
		} else if (mNaviEngine != null) {
			mNaviEngine.SetAccelerometerData(x, y, z, device_time, sys_time, i,
					acc, detect, t, t2, index);
		}

	}

	public void SetBarometerData(float pressure, long t, long t2) {
		if (LocateController.getInstance().isAtLogModel() && mIsSoLoaded) {
			LocateEngineJni.SetBarometerData4LogMode(pressure, t, t2);
		} else if (mNaviEngine != null) {
			mNaviEngine.SetBarometerData(pressure, t, t2);
		}
	}

	public void SetCloudSwitch(String cloudConfigStr) {
		if (LocateController.getInstance().isAtLogModel() && mIsSoLoaded) {
			LocateEngineJni.SetCloudSwitch4LogMode(cloudConfigStr);
		} else if (mNaviEngine != null) {
			mNaviEngine.SetCloudSwitch(cloudConfigStr);
		}
	}

	public void SetEulerAngleData(float x, float y, float z, int accuracy,
			int act, long t, long t2) {
		if (LocateController.getInstance().isAtLogModel() && mIsSoLoaded) {
			LocateEngineJni.SetEulerAngleData4LogMode(x, y, z, accuracy, act, t,
					t2);
		} else if (mNaviEngine != null) {
			mNaviEngine.SetEulerAngleData(x, y, z, accuracy, act, t, t2);
		}
	}

	public void SetGPGSVData(int satellitesSize, float[] elevation,
			float[] azimuth, float[] snr, int[] svid, float[] doppler,
			int[] ephemerisDataFlag, boolean[] almanacDataFlag, long t, long t2) {
		if (LocateController.getInstance().isAtLogModel() && mIsSoLoaded) {
			LocateEngineJni.SetGPGSVData4LogMode(satellitesSize, elevation,
					azimuth, snr, svid, doppler, ephemerisDataFlag,
					almanacDataFlag, t, t2);
		} else if (mNaviEngine != null) {
			mNaviEngine.SetGPGSVData(satellitesSize, elevation, azimuth, snr,
					svid, doppler, ephemerisDataFlag, almanacDataFlag, t, t2);
		}
	}

	public void SetGravityData(float x, float y, float z, long t, long t2) {
		if (LocateController.getInstance().isAtLogModel() && mIsSoLoaded) {
			LocateEngineJni.SetGravityData4LogMode(x, y, z, t, t2);
		} else if (mNaviEngine != null) {
			mNaviEngine.SetGravityData(x, y, z, t, t2);
		}
	}

	public void SetGyroData(float x, float y, float z, float drift_x,
			float drift_y, float drift_z, int acc, int detect_drift, long t,
			long t2, int index) {
		if (LocateController.getInstance().isAtLogModel() && mIsSoLoaded) {
			LocateEngineJni.SetGyroData4LogMode(x, y, z, drift_x, drift_y,
					drift_z, acc, detect_drift, t, t2);
		} else if (mNaviEngine != null) {
			mNaviEngine.SetGyroData(x, y, z, drift_x, drift_y, drift_z, acc,
					detect_drift, t, t2, index);
		}
	}

	/**
	 * In log model with the library loaded, light readings are dropped, so only NaviEngine ever
	 * receives them. Proximity and step-detector input behave the same way.
	 */
	public void SetLightData(float light, long t, long t2) {
		if (LocateController.getInstance().isAtLogModel() && mIsSoLoaded) {

		} else if (mNaviEngine != null) {
			mNaviEngine.SetLightData(light, t, t2);
		}
	}

	public void SetMagnetometerData(float x, float y, float z, float drift_x,
			float drift_y, float drift_z, int acc, int detect_drift, long t,
			long t2, int index) {
		if (LocateController.getInstance().isAtLogModel() && mIsSoLoaded) {
			LocateEngineJni.SetMagnetometerData4LogMode(x, y, z, drift_x,
					drift_y, drift_z, acc, detect_drift, t, t2);
		} else if (mNaviEngine != null) {
			mNaviEngine.SetMagnetometerData(x, y, z, drift_x, drift_y, drift_z,
					acc, detect_drift, t, t2, index);
		}

	}

	public void SetNetworkStateAndFilePath(String s, boolean b) {
		if (LocateController.getInstance().isAtLogModel() && mIsSoLoaded) {

			LocateEngineJni.SetNetworkStateAndFilePath4LogMode(s, b);
		} else if (mNaviEngine != null) {
			mNaviEngine.SetNetworkStateAndFilePath(s, b);
		}
	}

	public void SetNmeaData(String s, long t, long t2) {
		if (LocateController.getInstance().isAtLogModel() && mIsSoLoaded) {

			LocateEngineJni.SetNmeaData4LogMode(s, t, t2);
		} else if (mNaviEngine != null) {
			mNaviEngine.SetNmeaData(s, t, t2);
		}
	}

	public void SetPosData(final int type, final boolean valid,
			final double latitude, final double longitude, final float speed,
			final float bearing, final double altitude, final int satelliteCount,
			final long time, final float accuracy, final float speedAccuracy, final float bearingAccuracy,
			final float verticalAccuracy, final int locSource, final long sysTime, final long t3,
			final int gpsLevel, final boolean isMock, final boolean isFilter, final int indoorType) {
		if (LocateController.getInstance().isAtLogModel() && mIsSoLoaded) {

			LocateEngineJni.SetPosData4LogMode(type, valid, latitude, longitude,
					speed, bearing, altitude, satelliteCount, time, accuracy, speedAccuracy, bearingAccuracy, verticalAccuracy, locSource, sysTime,
					t3, gpsLevel, isMock, isFilter, indoorType);
		} else if (mNaviEngine != null) {
			mNaviEngine.SetPosData(type, valid, latitude, longitude, speed,
					bearing, altitude, satelliteCount, time, accuracy, speedAccuracy, bearingAccuracy, verticalAccuracy, locSource, sysTime, t3, gpsLevel, isMock,
					isFilter, indoorType);
		}
	}

	public void SetProximityData(float x, long t, long t2) {
		if (LocateController.getInstance().isAtLogModel() && mIsSoLoaded) {

		} else if (mNaviEngine != null) {
			mNaviEngine.SetProximityData(x, t, t2);
		}
	}

	public void SetRotationData(float[] a, long t1, long t2) {
		if (LocateController.getInstance().isAtLogModel() && mIsSoLoaded) {

			LocateEngineJni.SetRotationData4LogMode(a, t1, t2);
		} else if (mNaviEngine != null) {
			mNaviEngine.SetRotationData(a, t1, t2);
		}
	}

	public void SetStepDetectorData(int step, long t1, long t2) {
		if (LocateController.getInstance().isAtLogModel() && mIsSoLoaded) {

		} else if (mNaviEngine != null) {
			mNaviEngine.SetStepDetectorData(step, t1, t2);
		}
	}

	public void SetThermoData(float a, long t1, long t2) {
		if (LocateController.getInstance().isAtLogModel() && mIsSoLoaded) {
			LocateEngineJni.SetThermoData4LogMode(a, t1, t2);
		} else if (mNaviEngine != null) {
			mNaviEngine.SetThermoData(a, t1, t2);
		}
	}

	public NaviEngine getmNaviEngine() {
		return mNaviEngine;
	}

	/**
	 * True in log model even when the library failed to load, because this check does not look at
	 * mIsSoLoaded.
	 */
	public boolean isCanWork() {
		return mNaviEngine != null
				|| LocateController.getInstance().isAtLogModel();
	}

	/**
	 * Example: when the dynamic library has not been downloaded yet, loadFromRemote returns false
	 * and System.loadLibrary on the backup name decides the result. An UnsatisfiedLinkError or any
	 * other Throwable there gives false.
	 */
	public boolean loadNaviSo() {
		boolean reMoteIsReady = loadFromRemote();
		if (reMoteIsReady) {
			return reMoteIsReady;
		} else {
			try {
				System.loadLibrary(BACKUP_NAVI_ENGINE_SO_NAME);
				Logger.report("mt_navi_systemLoadSOResult",
						1.0F);
				return true;
			} catch (Throwable e) {
				Logger.report("mt_navi_systemLoadSOResult",
						0.0F);
				return false;
			}

		}
	}

	/**
	 * Outside log model nothing is loaded and the previous flag value, initially false, is
	 * returned; context is not used.
	 */
	public boolean loadSo(Context context) {
		if (LocateController.getInstance().isAtLogModel()) {
			mIsSoLoaded = loadNaviSo();
		}
		return mIsSoLoaded;
	}

	@Override
	public void onLogCallback(String log) {
		// Native log lines are forwarded only in log model and dropped otherwise.
		if (LocateController.getInstance().isAtLogModel()) {
			LocateController.getInstance().onNaviPosLog(log);
		}
	}

	/**
	 * Same dispatch as SetCloudSwitch, but returns early on a null or empty string; context is not
	 * used. ConfigCenter calls this form.
	 */
	public void setCloudSwitch(String cloudConfigStr, Context context) {
		if (TextUtils.isEmpty(cloudConfigStr)) {
			return;
		}
		if (LocateController.getInstance().isAtLogModel() && mIsSoLoaded) {
			LocateEngineJni.SetCloudSwitch4LogMode(cloudConfigStr);
		} else if (mNaviEngine != null) {
			mNaviEngine.SetCloudSwitch(cloudConfigStr);
		}
	}

	public void setLocateEngineMode(int locateEngineMode) {
		// Only mode 1 is forwarded, and only once the library is loaded; any other mode, or mode 1
		// before loading, is ignored.
		if (locateEngineMode == 1 && mIsSoLoaded) {
			LocateEngineJni.SetLocateEngineMode(locateEngineMode);
		}
	}

	public void setModePath(int locateEnginMode, int posMode, String posModePath) {
		// Unlike the other methods, this one checks the mode argument instead of log model. Mode 1
		// with the library loaded does nothing; every other case sets the path on NaviEngine when
		// one is present.
		if (locateEnginMode == 1 && mIsSoLoaded) {

		} else if (mNaviEngine != null) {
			mNaviEngine.SetPosModePath(posMode, posModePath);
		}
	}

	public void setNetworkStateAndFilePath(String netstatus) {
		if (LocateController.getInstance().isAtLogModel() && mIsSoLoaded) {
			// The flag is always false here; SetNetworkStateAndFilePath passes it explicitly.
			LocateEngineJni.SetNetworkStateAndFilePath4LogMode(netstatus, false);
		} else if (mNaviEngine != null) {
			mNaviEngine.SetNetworkStateAndFilePath(netstatus, false);
		}
	}

	public void setStringLog(int key, String decCipherText) {
		// There is no NaviEngine path, so outside log model or before loading the value is
		// dropped.
		if (LocateController.getInstance().isAtLogModel() && mIsSoLoaded) {
			LocateEngineJni.SetString(key, decCipherText);
		}
	}

	public void setmNaviEngine(NaviEngine mNaviEngine) {
		// Null is ignored, so once an engine is set it can be replaced but not cleared.
		if (mNaviEngine != null) {
			EngineInstance.mNaviEngine = mNaviEngine;
		}
	}

	public void startLocationEngine(int mode) {
		// Start and stop reach only NaviEngine; in log model with a loaded library they do
		// nothing.
		if (LocateController.getInstance().isAtLogModel() && mIsSoLoaded) {

		} else if (mNaviEngine != null) {
			mNaviEngine.startLocationEngine(mode);
		}
	}

	public void stopLocationEngine() {
		if (LocateController.getInstance().isAtLogModel() && mIsSoLoaded) {

		} else if (mNaviEngine != null) {
			mNaviEngine.stopLocationEngine();
		}
	}
}
