/*
 * Static helpers for a monitoring component: Jce struct encoding and decoding, Logan logging at
 * numbered levels with some output written only when DEBUG is set, stack-trace rendering, reading
 * resident memory from /proc, zip extraction, and turning React Native touch events into JS touch
 * arrays. An instance also serves as an Rx error sink that drops errors, and as a StringConverter
 * between JSON text and MonitorData through JsonUtils. The static methods share no state. The
 * debug-only paths depend on com.dianping.monitor.impl.FileUtils2.DEBUG.
 */
package com.dianping.monitor;

import android.os.Process;
import android.text.TextUtils;
import android.view.MotionEvent;

import com.dianping.codelog.Utils.SailorUtils;
import com.dianping.monitor.impl.MonitorUrls;
import com.dianping.networklog.Logan;
import com.dianping.networklog.NetWorkLog;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.PixelUtil;
import com.facebook.react.uimanager.events.RCTEventEmitter;
import com.facebook.react.uimanager.events.TouchEvent;
import com.facebook.react.uimanager.events.TouchEventType;
import com.meituan.android.mrn.monitor.MonitorData;
import com.meituan.android.mrn.utils.JsonUtils;
import com.meituan.android.mrn.utils.collection.StringConverter;
import com.sankuai.android.diagnostics.DiagnosticUrls;
import com.sankuai.meituan.bundle.service.FileUtils2;
import com.sankuai.sailor.infra.base.config.PlatformInfo;
import com.obdarel.sdk.pri_mini.JceInputStream;
import com.obdarel.sdk.pri_mini.JceOutputStream;
import com.obdarel.sdk.pri_mini.JceStruct;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import rx.functions.Action1;

public final class MonitorHelper implements StringConverter, Action1<Throwable> {
	public MonitorHelper() {
	}

	/**
	 * Fills resp in place with strings decoded as UTF-8 and returns that same object. It returns
	 * null when either argument is null or readFrom throws, and in that case resp may already hold
	 * part of the data.
	 */
	public static JceStruct parseBytes(byte[] bytes, JceStruct resp) {
		if (bytes == null || resp == null) {
			return null;
		}

		try {
			JceInputStream jceInputStream = new JceInputStream(bytes);
			jceInputStream.encoding = "UTF-8";
			resp.readFrom(jceInputStream);
			return resp;
		} catch (Exception exception) {
			return null;
		}
	}

	/**
	 * Encodes strings as UTF-8, matching parseBytes; a null jceStruct throws NullPointerException.
	 */
	public static byte[] toBytes(JceStruct jceStruct) {
		JceOutputStream jceOutputstream = new JceOutputStream();
		jceOutputstream.encoding = "UTF-8";
		jceStruct.writeTo(jceOutputstream);
		return jceOutputstream.toByteArray();
	}

	public static void loadConstant() {
		int sampleRatio = MonitorUrls.sampleRate;
	}

	/**
	 * The second argument to Logan.w is a level: 1 here, 4 for warnings, 5 for errors, and 2 for
	 * the debug-only messages.
	 */
	public static void logVerbose(String message) {
		Logan.w(message, 1);
	}

	/**
	 * Writes only when DEBUG is set, with the prefix "raptor info-". logInfo forwards here, so
	 * info messages are dropped when DEBUG is off.
	 */
	public static void debugInfo(String message) {
		if (com.dianping.monitor.impl.FileUtils2.DEBUG) {
			Logan.w("raptor info-" + message, 2);
		}
	}

	public static void logInfo(String message) {
		debugInfo(message);
	}

	public static void logWarning(String message) {
		Logan.w(message, 4);
	}

	public static void logError(String message) {
		Logan.w(message, 5);
	}

	/**
	 * Always passes log to debugInfo; only when shouldReturn is false does it also write a level-5
	 * network log for the given time span.
	 */
	public static void logNetwork(String log, long startTime, long endTime, boolean shouldReturn) {
		debugInfo(log);
		if (shouldReturn) {
			return;
		}
		NetWorkLog.w(log, 5, startTime, endTime);
	}

	public static void logException(Throwable throwable) {
		if (com.dianping.monitor.impl.FileUtils2.DEBUG && throwable != null) {
			Logan.w("raptor-exception-" + stackTraceToString(throwable), 2);
		}
	}

	/**
	 * With DEBUG on, the trace is written twice: once with a prefix at level 2 through
	 * logException, then without a prefix at level 1. A null throwable logs an empty string at
	 * level 1.
	 */
	public static void logThrowable(Throwable throwable) {
		logException(throwable);
		Logan.w(stackTraceToString(throwable), 1);
	}

	/**
	 * Returns an empty string for null, or when printing the trace throws; the PrintWriter is
	 * closed in every case.
	 */
	public static String stackTraceToString(Throwable throwable) {
		String trace = "";
		if (throwable == null) {
			return trace;
		}
		StringWriter stringWriter = new StringWriter();
		PrintWriter printWriter = new PrintWriter(stringWriter);
		try {
			throwable.printStackTrace(printWriter);
			printWriter.flush();
			trace = stringWriter.toString();
			return trace;
		} catch (Throwable e) {
			return "";
		} finally {
			printWriter.close();
		}
	}

	/**
	 * Returns -1 when statm is missing or reading or parsing fails, and 0 for an empty file. For a
	 * first line "2500 300 ..." the result is 300 * 4 = 1200.
	 */
	public static int getResidentMemoryKb() {
		InputStream inputStream = null;
		BufferedReader bufferedReader = null;
		try {
			File file = new File("/proc/" + Process.myPid() + "/statm");
			if (!file.exists()) {
				return -1;
			}
			inputStream = new FileInputStream(file);
			bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
			// Only the first line is read and split on single spaces, so index 1 is the second
			// field.
			String readLine = bufferedReader.readLine();
			// The second statm value is the resident set size in 4 KB pages.
			int parseInt = readLine != null ? Integer.parseInt(readLine.split(" ")[1]) * 4 : 0;
			// Each stream is closed in its own try, so a failure closing one still lets the other
			// close.
			try {
				inputStream.close();
			} catch (Throwable ignored) {
			}
			try {
				bufferedReader.close();
			} catch (Throwable ignored) {
			}
			return parseInt;
		} catch (Throwable e) {
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (Throwable ignored) {
				}
			}
			if (bufferedReader != null) {
				try {
					bufferedReader.close();
				} catch (Throwable ignored) {
				}
			}
			return -1;
		}
	}

	public static void logDebugError(String log) {
		if (com.dianping.monitor.impl.FileUtils2.DEBUG) {
			Logan.w("raptor error-" + log, 2);
		}
	}

	public static void flushProviders() {
		PlatformInfo.getInstance().getClass();
		PlatformInfo.getInstance().getClass();
	}

	/**
	 * Copies three URL lists into the DiagnosticUrls singleton: config URLs become hosts, API test
	 * URLs become image URLs, and image URLs become photo URLs.
	 */
	public static void applyDiagnostics(SailorUtils sailorUtil) {
		DiagnosticUrls diagnosticUrl = DiagnosticUrls.INSTANCE;
		diagnosticUrl.setHosts(sailorUtil.getConfigUrls());
		diagnosticUrl.setImageUrls(sailorUtil.getApiTestUrls());
		diagnosticUrl.setPhotoUrls(sailorUtil.getImageUrls());
	}

	/**
	 * zipDir is the archive file itself; any failure, including a missing file, gives false.
	 */
	public static boolean unzipFile(File zipDir, File destDir) {
		try {
			return unzipStream(new ZipInputStream(new FileInputStream(zipDir)), destDir);
		} catch (Throwable th) {
			return false;
		}
	}

	// Writes the content of every file entry to the given destination file.
	public static boolean unzipStream(ZipInputStream zipInputStream, File unzipDir) {
		// Stays true unless an exception stops extraction; skipped entries don't change it.
		boolean success = true;
		if (unzipDir == null) {
			return false;
		}
		BufferedOutputStream bufferedOutputStream = null;
		try {
			while (true) {
				ZipEntry nextEntry = zipInputStream.getNextEntry();
				if (nextEntry == null) {
					break;
				} else if (!TextUtils.isEmpty(nextEntry.getName()) && !nextEntry.getName().contains("../") && !nextEntry.getName().startsWith("/")) {
					// For a directory entry, only unzipDir itself is created; entry names are
					// never used to build output paths.
					if (nextEntry.isDirectory()) {
						if (!unzipDir.exists()) {
							unzipDir.mkdirs();
						}
					} else {
						if (unzipDir.getParentFile() != null && !unzipDir.getParentFile().exists()) {
							unzipDir.getParentFile().mkdirs();
						}
						// Each file entry replaces what unzipDir held before, so with several file
						// entries the last one written is what remains.
						if (unzipDir.exists()) {
							unzipDir.delete();
						}
						unzipDir.createNewFile();
						bufferedOutputStream = new BufferedOutputStream(new FileOutputStream(unzipDir));
						// Copies in 4096-byte chunks; read returns -1 at the end of the current
						// entry, not of the whole archive.
						byte[] buffer = new byte[4096];
						while (true) {
							int read = zipInputStream.read(buffer);
							if (read == -1) {
								break;
							}
							bufferedOutputStream.write(buffer, 0, read);
						}
						bufferedOutputStream.flush();
						bufferedOutputStream.close();
					}
				}
			}
		} catch (Throwable th) {
			success = false;
		}
		// Closes the last output stream again in case an exception skipped the close inside the
		// loop; the zip stream is closed whatever the outcome.
		if (bufferedOutputStream != null) {
			try {
				bufferedOutputStream.close();
			} catch (IOException e) {
				FileUtils2.logFormatted("unzip IOException:" + e.toString());
			}
		}
		try {
			zipInputStream.close();
		} catch (IOException e) {
			FileUtils2.logFormatted("zin unzip IOException:" + e.toString());
		}
		return success;
	}

	/**
	 * Treats null the same as an empty list.
	 */
	public static boolean isListEmpty(List list) {
		return list == null || list.isEmpty();
	}

	/**
	 * Builds one touch map per pointer with page coordinates and view-relative coordinates, all
	 * converted from pixels to DIP. It then lists the changed indices: every pointer for MOVE and
	 * CANCEL, and only the action pointer for START and END.
	 */
	public static void dispatchTouchEvent(RCTEventEmitter rtcEventEmitter, TouchEventType touchEventType, int viewTag, TouchEvent touchEvent) {
		WritableArray touches = Arguments.createArray();
		MotionEvent motionEvent = touchEvent.getMotionEvent();
		// The offset is the gap between the event's raw position and its position in the view.
		// Subtracting it from each pointer's position places that pointer in the view. Example:
		// event x 300 and view x 100 give an offset of 200, so a pointer at x 350 gets locationX
		// from 150 px.
		float offsetX = motionEvent.getX() - touchEvent.getViewX();
		float offsetY = motionEvent.getY() - touchEvent.getViewY();
		for (int i = 0; i < motionEvent.getPointerCount(); i++) {
			WritableMap touch = Arguments.createMap();
			touch.putDouble("pageX", PixelUtil.toDIPFromPixel(motionEvent.getX(i)));
			touch.putDouble("pageY", PixelUtil.toDIPFromPixel(motionEvent.getY(i)));
			float x = motionEvent.getX(i) - offsetX;
			float y = motionEvent.getY(i) - offsetY;
			touch.putDouble("locationX", PixelUtil.toDIPFromPixel(x));
			touch.putDouble("locationY", PixelUtil.toDIPFromPixel(y));
			touch.putInt("target", viewTag);
			touch.putDouble("timestamp", touchEvent.getTimestampMs());
			touch.putDouble("identifier", motionEvent.getPointerId(i));
			touches.pushMap(touch);
		}
		MotionEvent changedEvent = touchEvent.getMotionEvent();
		WritableArray changedIndices = Arguments.createArray();
		if (touchEventType == TouchEventType.MOVE || touchEventType == TouchEventType.CANCEL) {
			for (int actionIndex = 0; actionIndex < changedEvent.getPointerCount(); actionIndex++) {
				changedIndices.pushInt(actionIndex);
			}
		} else if (touchEventType == TouchEventType.START || touchEventType == TouchEventType.END) {
			changedIndices.pushInt(changedEvent.getActionIndex());
		} else {
			// Any other type throws, so callers must pass one of the four types handled above.
			throw new RuntimeException("Unknown touch type: " + touchEventType);
		}
		rtcEventEmitter.receiveTouches(TouchEventType.getJSEventName(touchEventType), touches, changedIndices);
	}

    public MonitorHelper(int i) {
    }

    // Errors passed here are ignored.
    @Override
    public void call(Throwable error) {
    }

    /**
     * parse and format are inverses: parse builds a MonitorData from JSON text, and format turns
     * one back into JSON, both through JsonUtils.
     */
    @Override
    public Object parse(String json) {
        return (MonitorData) JsonUtils.fromJson(json, MonitorData.class);
    }

    /**
     * data must be a MonitorData, or the cast throws ClassCastException.
     */
    @Override
    public String format(Object data) {
        return JsonUtils.toJson((MonitorData) data);
    }
}
