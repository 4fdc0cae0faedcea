/*
 * Base for the three presenters. Each one wraps a DiagnosticsManager that runs the items a
 * subclass adds in createDiagnoseTasks. init must run before cancelDiagnose, because init builds
 * the manager, registers this object as its Encryptor and gives it the caller's listener or an
 * EmptyListener. encrypt RSA-encrypts data in blocks using a public key read from the app assets.
 * release cancels the manager and is the hook the group calls on stop.
 */
package com.sankuai.android.diagnostics.library.i18n.presenter;

import android.content.Context;

import androidx.annotation.NonNull;

import com.dianping.nvnetwork.util.VideoSession;
import com.sankuai.android.diagnostics.BaseDiagnostic;
import com.sankuai.android.diagnostics.DiagnosticItem;
import com.sankuai.android.diagnostics.DiagnosticListener;
import com.sankuai.android.diagnostics.DiagnosticsManager;
import com.sankuai.android.diagnostics.Encryptor;
import com.sankuai.android.diagnostics.NetDiagnostics;
import com.sankuai.android.jarvis.JarvisExecutors;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.zip.GZIPOutputStream;

import javax.crypto.Cipher;

public class DiagnosePresenter implements Releasable, Encryptor {

    /**
     * Static, so every presenter instance hands the same executor to its manager.
     */
    public static final ExecutorService EXECUTOR = JarvisExecutors.createExecutor("Diagnostics");

    public DiagnosticsManager diagnoseManager;

    public DiagnosticListener listener;

    /**
     * Stored as the application context, so the presenter does not keep the activity passed in.
     */
    public final Context appContext;

    public DiagnosePresenter(@NonNull Context context) {
        this.appContext = context.getApplicationContext();
    }

    /**
     * Returns src GZIP-compressed, not decoded. If writing fails, the bytes produced so far are
     * returned.
     */
    @Override
    public final byte[] decrypt(byte[] src) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        GZIPOutputStream gzip = null;
        try {
            gzip = new GZIPOutputStream(bos);
            gzip.write(src);
        } catch (Exception e) {

        } finally {
            if (gzip != null) {
                try {
                    // Closing finishes the GZIP stream and writes its trailer, which is why bos is
                    // read only after this.
                    gzip.close();
                } catch (IOException e) {

                }
            }
        }
        return bos.toByteArray();
    }

    public final DiagnosticsManager getDiagnoseManager() {
        return diagnoseManager;
    }

    /**
     * Stands in when init receives a null listener, so the manager always has a listener to call.
     */
    public static final class EmptyListener implements DiagnosticListener {

        @Override
        public void onLog(DiagnosticItem diagnosisItem, String title, String message) {
        }

        @Override
        public void onComplete() {
        }

        @Override
        public void onStepStart(BaseDiagnostic bootstrap, String stepName) {

        }

        @Override
        public void onItemStart(DiagnosticItem diagnosisItem) {
        }

        @Override
        public void onItemScore(DiagnosticItem diagnosisItem, short score) {
        }

        @Override
        public void onStart() {
        }

    }

    public void init(DiagnosticListener diagnosticListener) {
        NetDiagnostics instance = NetDiagnostics.getInstance();
        Context appContext = this.appContext;
        instance.init(appContext);
        this.listener = diagnosticListener == null ? new EmptyListener() : diagnosticListener;
        ArrayList<DiagnosticItem> diagnoseTasks = new ArrayList<>();
        createDiagnoseTasks(diagnoseTasks);
        DiagnosticsManager.Builder builder = new DiagnosticsManager.Builder();
        builder.setReporter(new VideoSession(appContext.getApplicationContext()));
        // This presenter's encrypt and decrypt are the implementations handed to the manager.
        builder.setEncryptor(this);
        builder.setExecutor(EXECUTOR);
        builder.setProvider(new DiagnosticItemsProvider(diagnoseTasks));
        builder.setCallback(new NoopDiagnosticCallback());
        builder.setContext(appContext);
        builder.setListener(this.listener);
        // Until this line the manager is null: release skips it, and cancelDiagnose throws a
        // NullPointerException that the group reports as onFailure(1).
        this.diagnoseManager = builder.buildManager(false);
    }

    /**
     * The base version throws a NullPointerException, so each presenter overrides it to add its
     * own items before init builds the manager.
     */
    public void createDiagnoseTasks(ArrayList<DiagnosticItem> result) {
        throw null;
    }

    /**
     * Reads the DiagnosticPublicKey asset in 1 KB chunks and ignores any failure, returning the
     * bytes read so far, possibly none. It runs again on every encrypt call.
     */
    public final byte[] readPublicKey() {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        BufferedInputStream bufferedInputStream = null;
        try {
            //读取公钥
            bufferedInputStream = new BufferedInputStream(appContext.getAssets().open("DiagnosticPublicKey"));
            byte[] buffer = new byte[1024];
            int length;
            while ((length = bufferedInputStream.read(buffer)) != -1) {
                output.write(buffer, 0, length);
            }
        } catch (Exception e) {
            //ignored
        } finally {
            if (bufferedInputStream != null) {
                try {
                    bufferedInputStream.close();
                } catch (IOException e) {
                    //ignored
                }
            }
        }
        return output.toByteArray();
    }

    @Override
    public final byte[] encrypt(byte[] src) {
        try {
            //src作为参数为待加密内容
            //加载公钥
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            // The asset must hold an X.509-encoded RSA public key; anything else throws, and
            // encrypt returns null.
            PublicKey publicKey = keyFactory.generatePublic(new X509EncodedKeySpec(readPublicKey()));
            Cipher encryptCipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            //cipher进行初始化
            encryptCipher.init(Cipher.ENCRYPT_MODE, publicKey);
            ByteArrayOutputStream dst = new ByteArrayOutputStream();
            int length = src.length;
            int offSet = 0;
            //由于RSA加密算法的特性所导致的分段加密，分段与每段大小与密钥长度有关
            int segment = 117;
            //分段加密
            while (length > offSet) {
                byte[] doFinal = encryptCipher.doFinal(src, offSet, Math.min(segment, length - offSet));
                dst.write(doFinal);
                offSet += segment;
            }
            // Empty input skips the loop and gives an empty array; any exception above gives null
            // instead.
            return dst.toByteArray();
        } catch (Exception ignore) {
            //ignored
        }
        return null;
    }

    /**
     * cancel, then start again
     */
    public final void cancelDiagnose() {
        // Cancelling first lets a check be pressed again while a run is in progress, and start
        // then begins a fresh run. Exceptions from either call reach the caller.
        this.diagnoseManager.cancel();
        this.diagnoseManager.start("");
    }

    @Override
    public void release() {
        // The null check lets release run on a presenter whose init never finished.
        if (diagnoseManager != null) {
            diagnoseManager.cancel();
        }
    }
}
