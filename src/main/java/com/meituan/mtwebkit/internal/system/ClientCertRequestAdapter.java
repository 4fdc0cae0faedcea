/*
 * Presents a platform ClientCertRequest through the MTClientCertRequest type by forwarding every
 * call unchanged to the wrapped request. Answers (proceed with a key and chain, ignore, cancel)
 * and queries (host, port, key types, principals) all go straight through, so their behaviour is
 * the platform's.
 */
package com.meituan.mtwebkit.internal.system;

import android.webkit.ClientCertRequest;

import com.meituan.mtwebkit.MTClientCertRequest;

import java.security.Principal;
import java.security.PrivateKey;
import java.security.cert.X509Certificate;

public final class ClientCertRequestAdapter extends MTClientCertRequest {

    public final ClientCertRequest request;

    public ClientCertRequestAdapter(ClientCertRequest request) {
        this.request = request;
    }

    @Override
    public final void cancel() {
        this.request.cancel();
    }

    @Override
    public final void ignore() {
        this.request.ignore();
    }

    /**
     * The key and certificate chain are passed on as given, with no copying or checks here.
     */
    @Override
    public final void proceed(PrivateKey privateKey,
                              X509Certificate[] certificates) {
        this.request.proceed(privateKey, certificates);
    }

    @Override
    public final String getHost() {
        return this.request.getHost();
    }

    @Override
    public final String[] getKeyTypes() {
        return this.request.getKeyTypes();
    }

    @Override
    public final int getPort() {
        return this.request.getPort();
    }

    @Override
    public final Principal[] getPrincipals() {
        return this.request.getPrincipals();
    }
}
