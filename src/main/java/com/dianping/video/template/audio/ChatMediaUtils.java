/*
 * Static helpers for a chat and media feature, plus an instance that serves as a download
 * callback, a request-interceptor factory and an Rx function. The chat helpers read an "imChunks"
 * JSON array from a message's addition data and combine that with the message text to classify
 * messages. Other helpers mix PCM audio frames, trim formatted decimals, check local files against
 * an expected digest, hash bytes, and pick an upload channel by bucket name. Two static fields are
 * shared process-wide: a session id created once on first request, and a lazily built i18n client.
 */
package com.dianping.video.template.audio;

import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import androidx.camera.camera2.internal.ValueStringAndStackSteps;

import com.dianping.codelog.Utils.SailorUtils;
import com.dianping.nvnetwork.CommonUtils2;
import com.dianping.video.videofilter.transcoder.format.AppUtils2;
import com.meituan.android.loader.DynDownloadCallback;
import com.meituan.android.loader.impl.control.LogUtils2;
import com.meituan.android.loader.impl.utils.FileDigests;
import com.meituan.cronet.CronetLibraryLoader2;
import com.meituan.cronet.util.CronetLogger;
import com.meituan.passport.oversea.monitor.module.RouterNavigateCallback;
import com.meituan.phoenix.Phoenix;
import com.meituan.phoenix.base_interface.RequestRunner;
import com.meituan.phoenix.core.RequestConfig;
import com.meituan.phoenix_okhttp.OkHttpInterceptor;
import com.sankuai.sailor.baseadapter.extension.courier.uploadImage.PhotoUploadSubscriber;
import com.sankuai.sailor.baseadapter.extension.courier.uploadImage.UploadImageApi;
import com.sankuai.sailor.infra.base.network.retrofit.RequestManager;
import com.sankuai.sailor.infra.contianer.knb.upload.KnbUploadCallback;
import com.sankuai.sailor.infra.contianer.knb.upload.UploadChannel;
import com.sankuai.waimai.daltavo.base.MachArray;
import com.sankuai.waimai.machpro.router.ActivityTracker;
import com.sankuai.xm.im.message.bean.Message2;
import com.sankuai.xm.im.message.bean.MsgAddition;
import com.sankuai.xm.im.message.bean.TextMessage;
import com.sankuai.xm.imui.session.SessionHelper;
import com.sankuai.xm.imui.session.entity.ChatMessage;
import com.rallavik.android.i18n.client.TextPackageManager;
import com.rallavik.android.i18n.client.model.I18nBaseResponse;

import java.io.File;
import java.nio.ShortBuffer;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.functions.Func1;

/**
 * Its instance methods just answer the callback contracts, and none of them uses instance state.
 */
public final class ChatMediaUtils implements DynDownloadCallback, RequestRunner, Func1 {
    /**
     * Zero means "not yet generated"; volatile lets the double-checked lock in getSessionId
     * publish the value to other threads.
     */
    public static volatile int sessionId;
    /**
     * Created on first use by getLoadingText and reused afterwards.
     */
    public static TextPackageManager i18nClient;

    /**
     * Stores a RouterNavigateCallback for the url under the CompleteListener key, replacing any
     * earlier value under that key in the caller's map.
     */
    public static void registerCompleteListener(String url, HashMap map){
        map.put("com.sankuai.waimai.router.core.CompleteListener",new RouterNavigateCallback(url));
    }

    /**
     * Arrays.asList gives a fixed-size list backed by the given array, so writes through either
     * one show in the other, and add or remove throws.
     */
    public static List toList(Object[] objArray) {
        return Arrays.asList(objArray);
    }

    /**
     * Flattens nested Object[] arrays depth-first into one array, e.g. {1, {2, {3}}, null} becomes
     * {1, 2, 3, null}; a null element is kept, because null is not an instanceof Object[], while a
     * null top-level array yields an empty array.
     */
    public static Object[] flatten(Object[] array) {
        ArrayList list = new ArrayList();
        if (array != null) {
            for (Object obj : array) {
                if (obj instanceof Object[]) {
                    for (Object obj2 : flatten((Object[]) obj)) {
                        list.add(obj2);
                    }
                } else {
                    list.add(obj);
                }
            }
        }
        return list.toArray();
    }

    /**
     * Formats the value, then shortens trailing zeros while always keeping two digits after the
     * decimal point.
     */
    public static String formatDecimal(Double value) {
        String plainString = String.format(androidx.appcompat.view.TextBuilders.concat(2, "%.", "f"), value);
        int indexOf = plainString.indexOf(46);
        int length = plainString.length();
        if (indexOf >= 0 && indexOf < length) {
            // minLength marks the end of the second decimal digit, so the loop never cuts into it:
            // "3.14000" (dot at 1, minLength 4) trims to "3.14", and "2.50" stays "2.50".
            int minLength = indexOf + 3;
            // Trim trailing zeros and the dot beyond the first two decimals.
            for (; minLength < length; length--) {
                char charAt = plainString.charAt(length - 1);
                if (charAt != '0' && charAt != '.') {
                    break;
                }
            }
            return plainString.substring(0, length);
        }
        return plainString;
    }

    /**
     * Joins the string entries of the "imChunks" array in order; missing addition data, bad JSON
     * or an absent or empty array gives "", while a null chatMessage throws because that call is
     * outside the try.
     */
    public static String getImChunksText(ChatMessage chatMessage) {
        MsgAddition addition = chatMessage.getMsgAddition();
        StringBuilder sb = new StringBuilder();
        if (addition != null) {
            String additionData = addition.getAdditionData();
            try {
                JSONObject jSONObject = new JSONObject(additionData);
                JSONArray optJSONArray = jSONObject.optJSONArray("imChunks");
                if (optJSONArray != null && optJSONArray.length() > 0) {
                    for (int i = 0; i < optJSONArray.length(); i++) {
                        sb.append(optJSONArray.optString(i, ""));
                    }
                }
            } catch (Throwable unused) {
            }
        }
        return sb.toString();
    }

    public static MachArray getMachArray() {
        return ActivityTracker.getInstance().getPageStack();
    }

    /**
     * Double-checked locking ensures only one thread generates the id; it is the value
     * AppUtils2.crc32Value derives from a random UUID's bytes, and it lasts for the process.
     */
    public static int getSessionId() {
        if (sessionId == 0) {
            synchronized (ChatMediaUtils.class) {
                if (sessionId == 0) {
                    byte[] bytes = UUID.randomUUID().toString().getBytes();
                    sessionId = AppUtils2.crc32Value(bytes);
                }
            }
        }
        return sessionId;
    }

    /**
     * Falls back to "Loading" when the "loadingtxt" key has no translation.
     */
    public static String getLoadingText() {
        if (i18nClient == null) {
            i18nClient = new TextPackageManager("4", "YOUR_I18N_APP_KEY");
        }
        return i18nClient.translateOrDefault("loadingtxt", "Loading");
    }

    /**
     * Bucket names are compared case-insensitively; a null bucket matches neither name and reaches
     * the last branch.
     */
    public static void requestUploadConfig(String bucket, KnbUploadCallback callback) {
        SailorUtils.log("uploadPhoto", "getUploadImageConfig bucket=" + bucket);
        if ("courier".equalsIgnoreCase(bucket)) {
            callback.onResult(UploadChannel.VENUS, null);
        } else if ("courier-obs".equalsIgnoreCase(bucket)) {
            // Fetches the upload config on the io scheduler and hands the result to
            // PhotoUploadSubscriber on the main thread, so the callback fires later, not before
            // this method returns.
            RequestManager.create(UploadImageApi.class).getPhotoUploadConfig().subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new PhotoUploadSubscriber(callback));
        } else {
            // Any other bucket is passed through unchanged with the VENUS channel.
            callback.onResult(UploadChannel.VENUS, bucket);
        }
    }

    /**
     * True only when the addition data parses as JSON and holds a non-empty "imChunks" array; any
     * parse error counts as false.
     */
    public static boolean hasImChunks(ChatMessage chatMessage) {
        MsgAddition addition = chatMessage.getMsgAddition();
        if (addition != null) {
            String additionData = addition.getAdditionData();
            try {
                JSONObject jSONObject = new JSONObject(additionData);
                JSONArray optJSONArray = jSONObject.optJSONArray("imChunks");
                if (optJSONArray == null || optJSONArray.length() <= 0) {
                    return false;
                }
                return true;
            } catch (Throwable unused) {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * The casts to TextMessage are unchecked and run only after hasImChunks returns true, so a
     * chunked message must carry a TextMessage. It is true when chunks exist, the text is not the
     * "..." placeholder, and the text type is 1.
     */
    public static boolean isImChunkTextMessage(ChatMessage chatMessage) {
        if (!hasImChunks(chatMessage) || CommonUtils2.contentEquals(((TextMessage) chatMessage.getMessage()).getText(), "...") || ((TextMessage) chatMessage.getMessage()).getTextType() != 1) {
            return false;
        }
        return true;
    }

    /**
     * The opposite case to isImChunkTextMessage: with chunking enabled for the session, the text
     * is empty or "..." while chunks exist. Non-text messages always give false.
     */
    public static boolean isEmptyTextWithChunks(Context context, ChatMessage chatMessage) {
        if (SessionHelper.from(context).getSessionParams().isImChunkEnabled()) {
            Message2 message = chatMessage.getMessage();
            if (message instanceof TextMessage) {
                String text = ((TextMessage) message).getText();
                boolean hasImChunks = hasImChunks(chatMessage);
                if ((CommonUtils2.isEmpty(text) || text.equals("...")) && hasImChunks) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Stops at the first match; an empty list gives false.
     */
    public static boolean hasEmptyTextWithChunks(Context context, List<ChatMessage> list) {
        for (ChatMessage chatMessage : list) {
            if (isEmptyTextWithChunks(context, chatMessage)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Values within 1e-6 of 0.01 count as not below it: 0.005 gives true, 0.0099995 gives false. A
     * null value throws on unboxing.
     */
    public static boolean isBelowThreshold(Double value) {
        return value < 0.01d && !(Math.abs(value - 0.01d) <= 1.0E-6d);
    }

    public ChatMediaUtils() {
    }

    public ChatMediaUtils(Context context) {
        try {
            // Only looks the Bluetooth service up; the result is not kept.
            BluetoothManager bluetoothManager = (BluetoothManager) context.getSystemService("bluetooth");
        } catch (Exception e) {
        }
    }

    public ChatMediaUtils(int type) {
    }

    /**
     * Each frame's samples are read from the buffer's current position up to its limit, and the
     * result is as long as the longest frame. An empty list yields an empty buffer.
     */
    public static ShortBuffer mixAudioBuffers(ArrayList<AudioFrame> arrayList) {
        float[] volumes = new float[arrayList.size()];
        int maxLength = 0;
        for (int i = 0; i < arrayList.size(); i++) {
            maxLength = Math.max(arrayList.get(i).samples.limit(), maxLength);
            volumes[i] = arrayList.get(i).volume;
        }
        short[][] tracks = new short[arrayList.size()][];
        short[] mixed = new short[maxLength];
        for (int i = 0; i < arrayList.size(); i++) {
            tracks[i] = new short[arrayList.get(i).samples.limit()];
            arrayList.get(i).samples.get(tracks[i]);
            // clear() resets each input buffer so the caller can refill it.
            arrayList.get(i).samples.clear();
        }
        // With a single track only its volume is applied, with no gain control.
        if (arrayList.size() == 1) {
            for (int i = 0; i < maxLength; i++) {
                mixed[i] = (short) (((short) (tracks[0][i] * volumes[0])) * 1);
            }
        } else {
            double gain = 1.0d;
            for (int i = 0; i < maxLength; i++) {
                double sum = 0.0d;
                for (int j = 0; j < arrayList.size(); j++) {
                    // A track shorter than maxLength adds nothing once its samples run out.
                    if (i < tracks[j].length) {
                        sum = (tracks[j][i] * volumes[j] * gain) + sum;
                    }
                }
                // On clipping, lower the gain; it then recovers gradually towards 1.0.
                if (sum > 32767.0d) {
                    // The new gain only affects later samples. For example, a sum of 40000 is
                    // clamped to 32767 and the gain drops to 32767/40000 - 0.001 = 0.818175.
                    gain = (32767.0d / sum) - 0.001d;
                    sum = 32767.0d;
                }
                if (sum < -32768.0d) {
                    double ratio = (-32768.0d) / sum;
                    sum = -32768.0d;
                    gain = ratio - 0.001d;
                }
                if (gain < 1.0d) {
                    // The gain moves one sixteenth of the way back to 1.0 on each sample, e.g.
                    // 0.818175 becomes about 0.8295 on the next step.
                    gain += (1.0d - gain) / 16.0d;
                }
                mixed[i] = (short) ((short) sum);
            }
        }
        ShortBuffer allocate = ShortBuffer.allocate(maxLength);
        allocate.clear();
        allocate.put(mixed);
        // flip() leaves position 0 and limit maxLength, so the caller can read the mixed samples
        // at once.
        allocate.flip();
        return allocate;
    }

    /**
     * Returns ActivityTracker's finishPages result for the route.
     */
    public static boolean isMachRouteValid(int route) {
        return ActivityTracker.getInstance().finishPages(route);
    }

    /**
     * False for a null path, a missing file, or an empty expected digest. A directory is checked
     * against one directory digest; a plain file passes if either of two computed digests matches.
     */
    public static boolean isLocalFileValid(String path, String patchMd5) {
        if (path == null) {
            return false;
        }
        File file = new File(path);
        if (file.exists() && !TextUtils.isEmpty(patchMd5)) {
            if (file.isDirectory()) {
                String localFileDigest = FileDigests.getDirectoryMd5(file);
                if (patchMd5.equals(localFileDigest)) {
                    return true;
                }
                LogUtils2.logMessage(ValueStringAndStackSteps.builderOf("啊，assets localfile 不可用！patchMd5:", patchMd5, ", localFileMd5:", localFileDigest, " localFile:").append(file.getAbsolutePath()).toString());
            } else {
                String localFileDigest = FileDigests.getLocalMd5(file);
                String realFileDigest = FileDigests.getRealMd5(file);
                if (patchMd5.equals(localFileDigest) || patchMd5.equals(realFileDigest)) {
                    return true;
                }
                // On a mismatch, logs the expected value, both computed values and the absolute
                // path before returning false.
                LogUtils2.logMessage(ValueStringAndStackSteps.builderOf("啊，localfile 不可用！patchMd5:", patchMd5, ", localFileMd5:", localFileDigest, ", realFileMd5:").append(realFileDigest).append(", localFile:").append(file.getAbsolutePath()).toString());
            }
            return false;
        }
        return false;
    }

    /**
     * Encodes the 32-byte SHA-256 digest with Base64 flags 11; returns "" if the algorithm is
     * unavailable.
     */
    public static String sha256Base64(byte[] bytes) {
        try {
            MessageDigest instance = MessageDigest.getInstance("SHA-256");
            instance.update(bytes);
            return Base64.encodeToString(instance.digest(), 11);
        } catch (NoSuchAlgorithmException unused) {
            return "";
        }
    }

    /**
     * Builds an OkHttpInterceptor from the shared Phoenix app context and the given config.
     */
    @Override
    public Object create(RequestConfig requestConfig) {
        return new OkHttpInterceptor(Phoenix.appContext, requestConfig);
    }

    /**
     * Ignores its input and always returns a response built from 0 and "".
     */
    @Override
    public Object call(Object o) {
        return new I18nBaseResponse<>(0, "");
    }

    /**
     * Both download outcomes log and reset CronetLibraryLoader2.initFinished to false.
     */
    @Override
    public void onDynDownloadFailure() {
        CronetLogger.logWarn("download so failed");
        CronetLibraryLoader2.initFinished = false;
    }

    /**
     * Same reset as on failure; only the log text differs.
     */
    @Override
    public void onDynDownloadSuccess() {
        CronetLogger.logWarn("download so success");
        CronetLibraryLoader2.initFinished = false;
    }
}
