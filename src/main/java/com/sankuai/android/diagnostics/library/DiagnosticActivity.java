/*
 * Builds the diagnostics configuration and serves as its encryptor, while also watching real image
 * traffic. buildConfig gathers the service-loaded items plus two built-in ones and wires them,
 * with a reporter, an executor and a no-op callback, into a DiagnosticsManager builder. encrypt
 * RSA-encrypts report bytes in chunks with a public key read from assets; decrypt GZIP-compresses
 * its input. onCreate registers the custom image fetchers and then swaps Picasso's HTTP client for
 * one carrying the shared mt_picasso TimingEventListener. finish and onDestroy put the saved
 * client back.
 */
package com.sankuai.android.diagnostics.library;

import android.os.Bundle;

import com.dianping.nvnetwork.util.VideoSession;
import com.squareup.picasso.PicassoConfig;
import com.sankuai.android.diagnostics.DiagnosticItem;
import com.sankuai.android.diagnostics.DiagnosticsManager;
import com.sankuai.android.diagnostics.Encryptor;
import com.sankuai.android.diagnostics.ui.AbsDiagnosticActivity;
import com.sankuai.android.jarvis.JarvisExecutors;
import com.sankuai.meituan.serviceloader.ServiceLoader;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.GZIPOutputStream;

import javax.crypto.Cipher;

import okhttp3.OkHttpClient;

/**
 * Diagnostics screen that also acts as the report Encryptor; while open it swaps an
 * event-listening OkHttpClient into PicassoConfig.with(...).
 */
public class DiagnosticActivity extends AbsDiagnosticActivity implements Encryptor {

    /**
     * The client PicassoConfig held before monitoring began, kept so setMonitoring(false) can
     * reinstall it; it only holds meaningful data while monitoring is true.
     */
    public Object originalClient;

    /**
     * Guards the swap so a repeated setMonitoring(true) cannot overwrite originalClient with the
     * listening client and lose the real one.
     */
    public boolean monitoring = false;

    @Override
    public final DiagnosticsManager.Builder buildConfig() {
        ArrayList<DiagnosticItem> items = new ArrayList<>();
        // A null result from the loader is treated as no extra items; the two built-in diagnostics
        // are appended after the discovered ones, so they come last in the list.
        List<DiagnosticItem> all = ServiceLoader.loadAll(DiagnosticItem.class, null);
        if (all != null) {
            items.addAll(all);
        }
        items.add(new RetrofitDiagnostic());
        items.add(new PicassoDiagnostic());

        DiagnosticsManager.Builder builder = new DiagnosticsManager.Builder();
        builder.setReporter(new VideoSession(getApplicationContext()));
        // Passing this makes the encrypt and decrypt methods below the manager's encryptor.
        builder.setEncryptor(this);
        builder.setExecutor(JarvisExecutors.createExecutor("Diagnostics"));
        builder.setProvider(new ProviderList(items));
        builder.setCallback(new NoOpDiagnosticListener());
        return builder;
    }

    @Override
    public final byte[] encrypt(byte[] data) {
        try {
            final KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            final PublicKey publicKey = keyFactory.generatePublic(
                    new X509EncodedKeySpec(readPublicKey()));
            final Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);
            // Plaintext is split into chunks of at most this many bytes, and each chunk gets its
            // own doFinal call with the outputs concatenated; for example, 300 bytes become chunks
            // of 117, 117 and 66.
            final int maxBlock = 117;
            final ByteArrayOutputStream stream = new ByteArrayOutputStream();
            int offSet = 0;
            int inputLen = data.length;
            // Empty input skips the loop and yields an empty array, while any exception, including
            // a missing or malformed key, makes the method return null.
            while (inputLen > offSet) {
                stream.write(cipher.doFinal(data, offSet, Math.min(maxBlock, inputLen - offSet)));
                offSet += maxBlock;
            }
            return stream.toByteArray();
        } catch (Exception ignored) {
        }
        return null;
    }

    /**
     * Reads the whole DiagnosticPublicKey asset in 1 KB reads; on a read error it returns whatever
     * bytes were collected, possibly none, which then makes key generation in encrypt throw and
     * return null.
     */
    public final byte[] readPublicKey() {
        final ByteArrayOutputStream stream = new ByteArrayOutputStream();
        BufferedInputStream inputStream = null;
        try {
            inputStream = new BufferedInputStream(getAssets().open("DiagnosticPublicKey"));
            final byte[] buffer = new byte[1024];
            int read;
            while ((read = inputStream.read(buffer)) != -1) {
                stream.write(buffer, 0, read);
            }
        } catch (Exception ignored) {
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (IOException ignored) {
            }
        }
        return stream.toByteArray();
    }

    /**
     * The GZIP trailer is only written when the stream closes in finally, so toByteArray must run
     * after close to get a complete archive.
     */
    @Override
    public final byte[] decrypt(byte[] data) {
        final ByteArrayOutputStream stream = new ByteArrayOutputStream();
        GZIPOutputStream zipStream = null;
        try {
            zipStream = new GZIPOutputStream(stream);
            zipStream.write(data);
        } catch (Exception ignored) {
        } finally {
            try {
                if (zipStream != null) {
                    zipStream.close();
                }
            } catch (IOException ignored) {
            }
        }
        return stream.toByteArray();
    }

    /**
     * On enable it saves the current client, copies it (or a new OkHttpClient if the saved one is
     * not OkHttp) with the mt_picasso listener added, and installs the copy. On disable it
     * reinstalls the saved object.
     */
    public final void setMonitoring(boolean currentSet) {
        if (monitoring == currentSet) {
            return;
        }
        if (currentSet) {
            originalClient = PicassoConfig.with(getApplicationContext()).client();
            OkHttpClient client = originalClient instanceof OkHttpClient ? (OkHttpClient) originalClient : new OkHttpClient();
            client = client.newBuilder().eventListener(PicassoDiagnostic.listenerFor(PicassoDiagnostic.TYPE_MT_PICASSO)).build();
            PicassoConfig.with(getApplicationContext()).setClient(client);
        } else {
            PicassoConfig.with(getApplicationContext()).setClient(originalClient);
        }
        monitoring = currentSet;
    }

    @Override
    public final void finish() {
        // Restoring before leaving means onDestroy's later call finds monitoring already false and
        // returns early.
        setMonitoring(false);
        super.finish();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fetcher registration must happen before any load of the custom request models; init
        // returns at once after its first run.
        PicassoInitializer.init(getApplicationContext());
        setMonitoring(true);
    }

    @Override
    public final void onDestroy() {
        // Puts the saved client back even when the activity is destroyed without finish().
        setMonitoring(false);
        super.onDestroy();
    }
}
