/*
 * Supports accident recording for the helmet. It picks the front or back camera id and asks for
 * camera and then microphone permission. It also prepares recorded files by measuring, encrypting
 * and zipping them. checkPermission starts a fixed chain: the camera request's callback triggers
 * the microphone request, and the chain runs only when the accident switch is 1 and a helmet is
 * bound. locationCovert turns a map of parallel feature arrays, keyed by LOC_FEATURE_KEY_LIST,
 * into LocationBean objects. Failures are logged and turned into empty strings, zero, false or
 * null rather than thrown, except in recursionZip.
 */
package com.meituan.banma.smarthelmet.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.hardware.camera2.CameraCharacteristics;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.text.TextUtils;
import android.util.ArrayMap;

import com.meituan.android.common.mtguard.MTGuard;
import com.meituan.android.privacy.interfaces.MainThreadCallback;
import com.meituan.android.privacy.interfaces.PermissionResultCallback;
import com.meituan.android.privacy.interfaces.Privacy;
import com.meituan.android.privacy.interfaces.MtCameraManager;
import com.meituan.banma.base.common.CommonAgent;
import com.meituan.banma.base.common.log.LogUtils;
import com.meituan.banma.base.common.utils.FileUtil;
import com.meituan.banma.matrix.base.time.AppClock;
import com.meituan.banma.monitor.report.ReportService;
import com.meituan.banma.smarthelmet.R;
import com.meituan.banma.smarthelmet.accident.AccidentManager;
import com.meituan.banma.smarthelmet.bean.LocationBean;
import com.meituan.banma.smarthelmet.model.LocalHelmetData;
import com.sankuai.common.utils.permissionner.Permissionner;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Array;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class AccidentUtils {
    private static final String TAG = "AccidentUtils";
    /**
     * Feature keys that locationCovert requires in its input map, each mapping to an array with
     * one slot per fix; index 0 sets the expected length, and index 5 supplies the time used to
     * drop duplicates.
     */
    public static final String[] LOC_FEATURE_KEY_LIST = new String[]{"_latitude", "_longitude", "_loc_source", "_loc_accuracy", "_iot_speed", "_loc_time"};

    /**
     *  获取后置摄像头
     */
    public static String backCameraId(Context context, String token) {
        // Returns the first id whose LENS_FACING is 1, the Camera2 value for a back lens. It
        // returns "" when the list is empty, when none matches, or when anything throws, including
        // the unboxing of a null LENS_FACING.
        try {
            MtCameraManager manager = Privacy.createCameraManager(context, token);
            String[] idList = manager.getCameraIdList();
            if (idList == null || idList.length <= 0) {
                return "";
            }
            for (int i = 0; i < idList.length; i++) {
                CameraCharacteristics cameraCharacteristics = manager.getCameraCharacteristics(idList[i]);
                if (cameraCharacteristics != null && ((Integer) cameraCharacteristics.get(CameraCharacteristics.LENS_FACING)).intValue() == 1) {
                    return idList[i];
                }
            }
        } catch (Throwable throwable) {
            LogUtils.e(TAG, throwable);
        }
        return "";
    }

    /**
     * Whether permission is already granted or the request finishes, cb receives code 2, so a
     * caller chaining on it proceeds whatever the user chose.
     */
    private static void checkCameraPermission(final Activity activity, final PermissionResultCallback cb) {
        if (HelmetUtils.isPermissionGranted(activity, "Camera", "YOUR_PRIVACY_TOKEN")) {
            if (cb != null) {
                cb.onResult("Camera", 2);
            }
            LogUtils.d(TAG, "checkCameraPermission(), has camera permission");
            return;
        }
        // Registers the helmet-specific title and body strings for the camera permission group
        // before the request is made.
        Permissionner.GroupConfig groupConfig = new Permissionner.GroupConfig();
        groupConfig.itemTitle = R.string.helmet_collision_camera_permission_title;
        groupConfig.itemBody = R.string.helmet_collision_camera_permission_content;
        Permissionner.setGroupConfig("android.permission-group.CAMERA", groupConfig);
        Privacy.createPermissionGuard().requestPermission(activity, "Camera", "YOUR_PRIVACY_TOKEN", new MainThreadCallback() {
            @Override
            public void onResult(String permissionName, int retCode) {
                LogUtils.d(AccidentUtils.TAG, "checkCameraPermission(), retCode:" + retCode);
                // A positive retCode reports 17011 and anything else 17012, with the current time
                // in whole seconds.
                ReportService.report2ES(17000, retCode > 0 ? 17011 : 17012, (int) (AppClock.currentTimeMillis() / 1000), String.valueOf(retCode), null, null);
                if (cb != null) {
                    cb.onResult("Camera", 2);
                }
            }
        });
    }

    /**
     * Returns at once when already granted; otherwise the request result is only logged and
     * reported, with nothing handed back to the caller.
     */
    public static void checkMicrophonePermission(final Activity activity) {
        if (HelmetUtils.isPermissionGranted(activity, "Microphone", "YOUR_PRIVACY_TOKEN")) {
            LogUtils.d(TAG, "checkMicrophonePermission(), has microphone permission");
            return;
        }
        Permissionner.GroupConfig groupConfig = new Permissionner.GroupConfig();
        groupConfig.itemTitle = R.string.helmet_collision_microphone_permission_title;
        groupConfig.itemBody = R.string.helmet_collision_microphone_permission_content;
        Permissionner.setGroupConfig("android.permission-group.MICROPHONE", groupConfig);
        Privacy.createPermissionGuard().requestPermission(activity, "Microphone", "YOUR_PRIVACY_TOKEN", new MainThreadCallback() {
            @Override
            public void onResult(String permissionName, int retCode) {
                LogUtils.d(AccidentUtils.TAG, "checkMicrophonePermission(), retCode:" + retCode);
                // Same reporting as the camera request, with 17013 for a positive retCode and
                // 17014 otherwise.
                ReportService.report2ES(17000, retCode > 0 ? 17013 : 17014, (int) (AppClock.currentTimeMillis() / 1000), String.valueOf(retCode), null, null);
            }
        });
    }

    /**
     * Both the bound SN and MAC must be non-empty; with either one missing, nothing is requested.
     */
    public static void checkPermission(final Activity activity) {
        if (AccidentManager.getInstance().mHelmetAccidentConfig.ACCIDENT_AWARE_SWITCH != 1) {
            LogUtils.d(TAG, "checkPermission() accident aware switch is off");
            return;
        }
        String bluetoothSn = LocalHelmetData.getInstance().getBluetoothSn();
        String bluetoothMac = LocalHelmetData.getInstance().getBluetoothMac();
        if (TextUtils.isEmpty(bluetoothSn) || TextUtils.isEmpty(bluetoothMac)) {
            LogUtils.d(TAG, "helmet no bind before");
        } else {
            // The microphone request starts from the camera callback, so it waits for the camera
            // step and follows it whether camera access was granted or denied.
            checkCameraPermission(activity,
                new PermissionResultCallback() {
                @Override
                public void onResult(String permissionName, int retCode) {
                    AccidentUtils.checkMicrophonePermission(activity);
                }
            }
            );
        }
    }

    /**
     * Reads the whole source into memory, encrypts it with key and iv, and writes the result to
     * destFile. It returns destFile on success and "" if the source cannot be opened or any step
     * fails; errors while closing are only logged.
     */
    public static String encryptRecordFile(String fileName, byte[] key, byte[] iv, String destFile) {
        FileInputStream fileInputStream = null;
        try {
            fileInputStream = new FileInputStream(fileName);
        } catch (FileNotFoundException e) {
            LogUtils.e(TAG, e);
        }
        FileOutputStream fileOutputStream = null;
        if (fileInputStream == null) {
            return "";
        }
        // The whole recording is held here; a 5 MB file is buffered in full and then copied again
        // by toByteArray before encryption.
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        try {
            while (true) {
                int read = fileInputStream.read(buffer);
                if (read == -1) {
                    break;
                }
                outputStream.write(buffer, 0, read);
            }
            byte[] encryptAppMode = MTGuard.encryptAppMode(outputStream.toByteArray(), key, iv);
            fileOutputStream = new FileOutputStream(destFile);
            fileOutputStream.write(encryptAppMode);
            return destFile;
        } catch (Exception e2) {
            LogUtils.e(TAG, e2);
            return "";
        } finally {
            try {
                fileInputStream.close();
                if (fileOutputStream != null) {
                    fileOutputStream.close();
                }
                outputStream.close();
            } catch (IOException e3) {
                LogUtils.e(TAG, e3);
            }
        }
    }

    /**
     *  获取前置摄像头
     */
    public static String frontCameraId(Context context, String token) {
        // Mirrors backCameraId but matches LENS_FACING 0, the Camera2 value for a front lens.
        try {
            MtCameraManager manager = Privacy.createCameraManager(context, token);
            String[] idList = manager.getCameraIdList();
            if (idList == null || idList.length <= 0) {
                return "";
            }
            for (int i = 0; i < idList.length; i++) {
                CameraCharacteristics cameraCharacteristics = manager.getCameraCharacteristics(idList[i]);
                if (cameraCharacteristics != null && ((Integer) cameraCharacteristics.get(CameraCharacteristics.LENS_FACING)).intValue() == 0) {
                    return idList[i];
                }
            }
        } catch (Throwable throwable) {
            LogUtils.e(TAG, throwable);
        }
        return "";
    }

    /**
     * Returns 0 both for a missing path and for a directory, so 0 does not tell an absent file
     * from an empty one.
     */
    public static long getFileSize(String path) {
        File file = new File(path);
        if (file.exists() && file.isFile()) {
            return file.length();
        }
        return 0;
    }

    public static byte[] getImgByte(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        // Bitmaps in other formats are first copied to ARGB_8888, so the output is raw pixels at
        // four bytes each rather than an encoded image; a 100 by 50 bitmap yields 20000 bytes.
        Bitmap newBitmap = bitmap.getConfig() == Bitmap.Config.ARGB_8888 ? bitmap : bitmap.copy(Bitmap.Config.ARGB_8888, bitmap.isMutable());
        ByteBuffer imgBuffer = ByteBuffer.allocate(newBitmap.getByteCount());
        newBitmap.copyPixelsToBuffer(imgBuffer);
        return imgBuffer.array();
    }

    /**
     * Key 9 is METADATA_KEY_DURATION, given in milliseconds, and integer division turns it into
     * whole seconds, so 12999 ms becomes 12. A missing file, unreadable media or a missing
     * duration yields 0.
     */
    public static int getMediaDuration(String path) {
        MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
        try {
            if (FileUtil.isFileExist(path)) {
                mediaMetadataRetriever.setDataSource(CommonAgent.getApplication(), Uri.parse(path));
                return Integer.parseInt(mediaMetadataRetriever.extractMetadata(9)) / 1000;
            }
        } catch (Throwable throwable) {
            LogUtils.d(TAG, throwable);
        } finally {
            try {
                mediaMetadataRetriever.release(); // throws IOException since API 29
            } catch (IOException ignored) {
            }
        }
        return 0;
    }

    /**
     * Returns null for a null or empty map, for a missing or empty array under any key, or for
     * arrays of unequal length. It also returns null when a first element's class differs from
     * LocationBean.getDataType for that key.
     */
    public static List<LocationBean> locationCovert(ArrayMap<String, Object> data) {
        if (data == null || data.size() <= 0) {
            return null;
        }
        try {
            int conut = -1;
            for (int i = 0; i < LOC_FEATURE_KEY_LIST.length; i++) {
                Object values = data.get(LOC_FEATURE_KEY_LIST[i]);
                if (values == null || !(values.getClass().isArray() && Array.getLength(values) > 0)) {
                    return null;
                }
                Object key = Array.get(values, 0);
                // A null first element passes this check, but unboxing that null later throws, and
                // the catch then returns null for the whole conversion.
                if (key == null || LocationBean.getDataType(LOC_FEATURE_KEY_LIST[i]) == key.getClass()) {
                    if (i == 0) {
                        conut = Array.getLength(values);
                    } else if (conut != Array.getLength(values)) {
                        return null;
                    }
                } else {
                    return null;
                }
            }
            ArrayList<LocationBean> locationList = new ArrayList<>();
            Set<Long> locTimeSet = new HashSet<>();
            // Only the first fix for each _loc_time is kept; with times 100, 100, 200 the result
            // has two beans, taken from indexes 0 and 2.
            for (int index = 0; index < conut; index++) {
                long locTime = ((Long) Array.get(data.get("_loc_time"), index)).longValue();
                if (!locTimeSet.contains(Long.valueOf(locTime))) {
                    locTimeSet.add(Long.valueOf(locTime));
                    LocationBean locationBean = new LocationBean();
                    locationBean.lat = ((Float) Array.get(data.get(LOC_FEATURE_KEY_LIST[0]), index)).floatValue();
                    locationBean.lng = ((Float) Array.get(data.get(LOC_FEATURE_KEY_LIST[1]), index)).floatValue();
                    locationBean.source = ((Integer) Array.get(data.get(LOC_FEATURE_KEY_LIST[2]), index)).intValue();
                    locationBean.accuracy = ((Float) Array.get(data.get(LOC_FEATURE_KEY_LIST[3]), index)).floatValue();
                    locationBean.speed = ((Float) Array.get(data.get(LOC_FEATURE_KEY_LIST[4]), index)).floatValue();
                    locationBean.locTime = locTime;
                    locationList.add(locationBean);
                }
            }
            return locationList;
        } catch (Throwable throwable) {
            LogUtils.et(TAG, throwable);
            return null;
        }
    }

    /**
     * Adds the file, or every file under a directory, as entries named baseDir plus the path below
     * the starting point. It returns the summed uncompressed file lengths, and empty directories
     * produce no entry.
     */
    private static long recursionZip(ZipOutputStream zipOutputStream, File file, String baseDir) throws Exception {
        long zipSize = 0;
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            if (files != null) {
                for (File file2 : files) {
                    // The directory's own name is appended to the prefix, so starting from "logs"
                    // with "" gives entries such as "logs/a.txt" and "logs/sub/b.txt".
                    zipSize += recursionZip(zipOutputStream, file2, baseDir + file.getName() + File.separator);
                }
            }
        } else {
            byte[] buffer = new byte[1024];
            InputStream is = new FileInputStream(file);
            zipOutputStream.putNextEntry(new ZipEntry(baseDir + file.getName()));
            while (true) {
                int len = is.read(buffer);
                if (len == -1) {
                    break;
                }
                zipOutputStream.write(buffer, 0, len);
            }
            is.close();
            // The size is the file length on disk, not the compressed entry size.
            zipSize = file.length();
        }
        return zipSize;
    }

    /**
     * Creates the parent directories of toFile, then adds each existing path in fromFile at the
     * archive root. Paths that do not exist are skipped, so true can mean an archive with no
     * entries; any exception is logged and gives false.
     */
    public static boolean zipMultiFile(String toFile, String... fromFile) {
        try {
            File file = new File(toFile);
            file.getParentFile().mkdirs();
            ZipOutputStream zipOutputStream = new ZipOutputStream(new FileOutputStream(file));
            for (String temp : fromFile) {
                File fromFileItem = new File(temp);
                if (fromFileItem.exists()) {
                    recursionZip(zipOutputStream, fromFileItem, "");
                }
            }
            zipOutputStream.close();
            return true;
        } catch (Exception e) {
            LogUtils.e(TAG, e);
            return false;
        }
    }
}
