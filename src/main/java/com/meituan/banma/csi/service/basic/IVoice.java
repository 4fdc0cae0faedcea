/*
 * Declares voice features: playing and stopping audio files, text-to-speech and speech-to-text,
 * and managing a self-recorded voice timbre identified by voiceId and voiceSecretKey. Recording
 * support has explicit initVoiceRecordSDK and releaseVoiceRecordSDK calls; the interface itself
 * does not enforce their order. Asynchronous results come back through typed callbacks, while
 * getUsingVoiceTimbre answers synchronously with a SelectedVoiceNameInfo.
 */
package com.meituan.banma.csi.service.basic;

import com.meituan.banma.csi.annotation.CsiCallBack;
import com.meituan.banma.csi.annotation.CsiMethod;
import com.meituan.banma.csi.annotation.CsiParam;
import com.meituan.banma.csi.annotation.ICsi;
import com.meituan.banma.csi.base.Callback;
import com.meituan.banma.csi.base.CsiError;
import com.meituan.banma.csi.bean.SelectedVoiceNameInfo;
import com.meituan.banma.csi.bean.VoiceInfo;
import com.meituan.banma.csi.bean.VoiceRecordStatusItem;
import com.meituan.banma.csi.utils.ServiceUtils;

import java.util.List;

public interface IVoice extends ICsi {
    public static final String TAG = "IVoice";
    IVoice sInstance = ((IVoice) ServiceUtils.getService(ICsi.class, TAG));

    @CsiMethod
    void deleteSelfVoice(@CsiParam(name = "voiceId") String voiceId, @CsiParam(name = "voiceSecretKey") String voiceSecretKey, @CsiCallBack Callback<String> callback);

    @CsiMethod
    SelectedVoiceNameInfo getUsingVoiceTimbre();

    @CsiMethod
    void getVoiceTimbreStatus(@CsiParam(name = "voiceIds") String voiceIds, @CsiCallBack Callback<List<VoiceRecordStatusItem>> callback);

    @CsiMethod
    void initVoiceRecordSDK();

    @CsiMethod
    void playVoice(@CsiParam(name = "filePath") String filePath, @CsiParam(defaultValue = "false", name = "independent") boolean independent, @CsiParam(defaultValue = "false", name = "loopPlayback") boolean loopPlayback, @CsiParam(name = "soundType") int soundType, @CsiCallBack Callback<VoiceInfo> callback);

    @CsiMethod
    void playVoiceNameTestVoice(@CsiParam(name = "useSelfVoice") boolean useSelfVoice, @CsiParam(name = "voiceName") String voiceName, @CsiParam(name = "testContent") String testContent, @CsiParam(name = "voiceSdkType") int voiceSdkType, @CsiParam(name = "voiceId") String voiceId, @CsiParam(name = "voiceSecretKey") String voiceSecretKey);

    @CsiMethod
    void releaseVoiceRecordSDK();

    @CsiMethod
    void speechToText(@CsiCallBack Callback<String> callback);

    @CsiMethod
    void stopRemindCallVoice(@CsiParam(name = "waybillId") String waybillId) throws CsiError;

    @CsiMethod
    void stopVoice(@CsiParam(name = "soundId") String soundId);

    @CsiMethod
    void textToSpeech(@CsiParam(name = "text") String text);

    @CsiMethod
    void updateUsingVoice(@CsiParam(name = "useSelfVoice") boolean useSelfVoice, @CsiParam(name = "voiceName") String voiceName, @CsiParam(name = "testContent") String testContent, @CsiParam(name = "voiceSdkType") int voiceSdkType, @CsiParam(name = "voiceId") String voiceId, @CsiParam(name = "voiceSecretKey") String voiceSecretKey, @CsiCallBack Callback<String> callback);
}
