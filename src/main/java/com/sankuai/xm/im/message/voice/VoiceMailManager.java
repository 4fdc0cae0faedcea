/*
 * Records and plays voice mail through a VoicemailService that is looked up once, and adds a
 * file-transform step whenever CryptoProxy reports encryption. For recording, sendVoiceMail picks
 * a fresh .amr path and, when encryption applies, wraps the caller's callback so the finished file
 * is transformed in place before success is reported. For playback, an encrypted file is
 * transformed into a temp path on a ThreadScheduler task and played through a
 * VoiceMailPlayerListener, which removes that temp file when playback ends or fails.
 * playVoiceMail, stopVoiceMail and the task share currentFilePath and playerListener under this
 * object's monitor, and the listener's identity tells a pending task whether it is still wanted.
 */
package com.sankuai.xm.im.message.voice;

import android.media.MediaPlayer;
import android.text.TextUtils;

import com.bumptech.glide.AppHelpers;
import com.sankuai.xm.base.service.ServiceLocator2;
import com.sankuai.xm.base.service.VoicemailService;
import com.sankuai.xm.base.trace.TraceUtils;
import com.sankuai.xm.base.util.FileUtils;
import com.sankuai.xm.base.util.PermissionHelper;
import com.sankuai.xm.base.voicemail.VoicemailPayload;
import com.sankuai.xm.base.voicemail.VoicemailRecord;
import com.sankuai.xm.im.IMClient;
import com.sankuai.xm.integration.crypto.CryptoProxy;
import com.sankuai.xm.threadpool.scheduler.ThreadScheduler;

import java.io.File;
import java.util.UUID;

public final class VoiceMailManager {
    /**
     * Null when ServiceLocator2 has no VoicemailService; every public method checks it and then
     * skips the service call.
     */
    public final VoicemailService voiceService;

    /**
     * Path last handed to playback: the temp path for an encrypted file, otherwise the file
     * itself; it is read and written under this object's monitor.
     */
    public String currentFilePath;
    /**
     * Wrapper of the newest encrypted playback; a pending task compares its own listener to this
     * by reference, so replacing or nulling it cancels that task.
     */
    public VoiceMailPlayerListener playerListener;

    /**
     * Forwards player events to the caller's payload, deleting the temp file first on completion
     * or error; a null payload is allowed, and onError then returns false.
     */
    public final class VoiceMailPlayerListener implements VoicemailPayload {

        /**
         * "解密后"的文件路径
         */
        public final String filePath;
        public final VoicemailPayload listener;

        public VoiceMailPlayerListener(final VoicemailPayload listener, final String filePath) {
            this.listener = listener;
            this.filePath = filePath;
        }

        @Override
        public final void onPrepared(final MediaPlayer mp) {
            if (listener != null) {
                listener.onPrepared(mp);
            }
        }

        /**
         * 只要收到 onCompletion，就删除，不用管是否播放成功
         */
        @Override
        public final void onCompletion(final MediaPlayer mp) {
            deleteTempFile(filePath);
            if (listener != null) {
                listener.onCompletion(mp);
            }
        }

        @Override
        public final boolean onError(final MediaPlayer mp, final int what, final int extra) {
            deleteTempFile(filePath);
            if (listener != null) {
                return listener.onError(mp, what, extra);
            }
            return false;
        }
    }


    /**
     * Wraps a recording callback so that the recorded file is transformed in place before success
     * reaches the delegate; a failed transform turns success into onError with the file's path.
     */
    public final class DecryptingVoiceMailCallback implements VoicemailRecord {

        public VoicemailRecord delegate;

        @Override
        public final void onStart(final String path) {
            if (delegate != null) {
                delegate.onStart(path);
            }
        }

        @Override
        public final void onSuccess(final long fileSize, final long duration, final File file) {
            final String encryptedPath = file.getAbsolutePath();
            final CryptoProxy proxy = CryptoProxy.getInstance();
            if (proxy.shouldEncrypt(encryptedPath)) {
                final String decryptFilePath = CryptoProxy.getInstance().getTempPath(encryptedPath);
                // 先拷贝到临时路径，再从临时文件处理后写回原路径
                final boolean failed = !FileUtils.copyFile(encryptedPath, decryptFilePath)
                    || proxy.transformFile(
                    2,
                    decryptFilePath,
                    encryptedPath
                ) != 0;
                // The temp copy is removed whether or not the transform worked; if copyFile
                // returns false, transformFile is not called, and any nonzero transform result
                // counts as failure.
                FileUtils.deleteFile(decryptFilePath);
                if (failed) {
                    onError(encryptedPath);
                    return;
                }
            }
            if (delegate != null) {
                delegate.onSuccess(fileSize, duration, file);
            }
        }

        @Override
        public final void onError(final String path) {
            if (delegate != null) {
                delegate.onError(path);
            }
        }
    }

    /**
     * Deletes only when CryptoProxy is enabled and the path is not itself an encrypted file, so a
     * decrypted temp is removed while an encrypted source is kept; an empty or null path, or
     * disabled crypto, deletes nothing.
     */
    public static void deleteTempFile(final String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return;
        }
        if (CryptoProxy.getInstance().isEnabled()) {
            if (!CryptoProxy.getInstance().isEncryptedFile(filePath)) {
                FileUtils.deleteFile(filePath);
            }
        }
    }

    public VoiceMailManager() {
        voiceService = ServiceLocator2.getService(VoicemailService.class);
    }

    public final void stopRecording() {
        if (voiceService != null) {
            voiceService.startVoicemail();
        }
    }

    /**
     * 设置自动播放
     *
     * @param state true:打开
     */
    public final void setAutoPlay(final boolean state) {
        if (voiceService != null) {
            voiceService.setVoicemailEnabled(state);
        }
    }

    public final int getPlaybackPosition() {
        if (voiceService != null) {
            return voiceService.getVoicemailCount();
        }
        return 0;
    }

    public final synchronized void playVoiceMail(final String msgUuid, final String filePath, final VoicemailPayload callback) {
        final VoicemailService voiceService = this.voiceService;
        if (voiceService == null) {
            return;
        }
        AppHelpers.info("IMMgr.playVoiceMail, msguuid=%s, file=%s", msgUuid, filePath);
        if (CryptoProxy.getInstance().isEncryptedFile(filePath)) {
            final String decryptedPath = CryptoProxy.getInstance().getTempPath(filePath);
            final VoiceMailPlayerListener listener = new VoiceMailPlayerListener(callback, decryptedPath);
            playerListener = listener;

            currentFilePath = decryptedPath; // 记录当前播放文件方便 stopVoiceMail 里删除
            // The task checks that its listener is still current before and after decrypting, so
            // a stop or a newer play call prevents its playback.
            ThreadScheduler.getInstance().execute(TraceUtils.wrap(new Runnable() {
                @Override
                public void run() {

                    synchronized (VoiceMailManager.this) {
                        if (playerListener != listener) {
                            // 监听已被替换或清空，表示停止播报了
                            return;
                        }
                    }

                    // A zero result from transformFile counts as success; the task does not hold
                    // the lock while transforming, so a stop can happen meanwhile.
                    if (CryptoProxy.getInstance().transformFile(1, filePath, decryptedPath) == 0) {
                        synchronized (VoiceMailManager.this) {
                            if (playerListener != listener) {
                                // Another call may have recorded this same temp path, so the file
                                // is left for it; otherwise this task's stale output is deleted.
                                if (!decryptedPath.equals(currentFilePath)) {
                                    deleteTempFile(decryptedPath);
                                }
                                return;
                            }
                            // Playback starts inside the lock, so stopVoiceMail cannot run between
                            // the check and this call.
                            voiceService.playVoicemail(decryptedPath, listener, 0);
                        }
                    } else {
                        // On failure the source file itself is deleted, and the error reaches the
                        // caller only if this play is still current; listener.onError then also
                        // tries to remove the temp path.
                        FileUtils.deleteFile(filePath);
                        final boolean current;
                        synchronized (VoiceMailManager.this) {
                            current = playerListener == listener;
                        }
                        if (current) {
                            listener.onError(null, MediaPlayer.MEDIA_ERROR_IO, 10006);
                        }
                    }
                }
            }));
        } else {
            // Unencrypted files play with the caller's callback directly, so no wrapper is
            // installed and no temp file is made.
            currentFilePath = filePath; // 记录当前播放文件方便 stopVoiceMail 里删除
            voiceService.playVoicemail(filePath, callback, 0);
        }
    }

    /**
     * Returns 10017 when the permission check fails (checked first), 10100 when there is no
     * service, and 0 once the recording source is bound.
     */
    public final int sendVoiceMail(final VoicemailRecord callback) {
        if (!PermissionHelper.hasPermission(IMClient.getInstance().getContext(), false)) {
            return 10017;
        }
        if (voiceService == null) {
            return 10100;
        }
        // Each call builds a new random name under file directory 2, such as <dir><uuid>.amr, so
        // separate recordings get separate files.
        String amrFilePath = IMClient.getInstance().getFileDir(2) + UUID.randomUUID().toString() + ".amr";
        VoicemailRecord delegate = callback;
        // The callback is wrapped only when CryptoProxy wants this path encrypted; otherwise the
        // caller's callback, even null, is bound as is.
        if (CryptoProxy.getInstance().shouldEncrypt(amrFilePath)) {
            DecryptingVoiceMailCallback decryptingVoiceMailCallback = new DecryptingVoiceMailCallback();
            decryptingVoiceMailCallback.delegate = callback;
            delegate = decryptingVoiceMailCallback;
        }
        voiceService.bindVoicemailSource(amrFilePath, delegate);
        return 0;
    }

    /**
     * 停止播放语音
     */
    public final synchronized void stopVoiceMail() {
        // Nulling playerListener tells a pending decrypt task not to start playback and drops the
        // wrapper, and nulling currentFilePath clears the recorded file.
        if (voiceService != null) {
            voiceService.clearVoicemail();
            // If a decrypt task is still running, its file may not exist yet; that task later
            // finds playerListener null and, since currentFilePath no longer matches, deletes its
            // own output.
            deleteTempFile(currentFilePath);
            currentFilePath = null;
            playerListener = null;
        }
    }

    public final void release() {
        if (voiceService != null) {
            voiceService.stopVoicemail();
        }
    }
}
