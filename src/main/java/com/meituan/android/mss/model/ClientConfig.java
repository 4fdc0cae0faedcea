/*
 * Turns a Builder's bucket, signer, protocol and endpoint into a fixed configuration. It fills in
 * defaults, pushes the protocol and bucket into the signer according to its concrete type, and
 * picks an UploadUrlProvider mode by whether the signer works with user tokens. ready is set as
 * the constructor's last step.
 */
package com.meituan.android.mss.model;

import com.meituan.android.mss.net.BaseRequest;
import com.meituan.android.mss.net.sign.AuthProvider;
import com.meituan.android.mss.net.sign.SignAuthProvider;
import com.meituan.android.mss.net.sign.StaticSignAuthProvider;
import com.meituan.android.mss.net.sign.UserTokenAuthProvider;
import com.meituan.android.mss.utils.UploadUrlProvider;
import com.meituan.android.mss.utils.UrlEncoding;

public final class ClientConfig {
  public final AuthProvider signer;

  public String bucket = "default";
  public BaseRequest.SignType protocol = BaseRequest.SignType.S3Plus;

  public final UploadUrlProvider requestFactory;
  public final boolean ready;

  public final AuthProvider getSigner() {
    return signer;
  }

  public final String getBucket() {
    return bucket;
  }

  public final BaseRequest.SignType getProtocol() {
    return protocol;
  }

  public final boolean isReady() {
    return ready;
  }

  public ClientConfig(Builder builder) {
    // bucket, 默认是 default
    if (!UrlEncoding.isNullOrEmpty(builder.bucket)) {
      this.bucket = builder.bucket;
    }

    // signer
    this.signer = builder.signer;

    // protocol
    if (builder.protocol != null) {
      // A null protocol keeps the S3Plus default, and the resolved value is what the signer
      // receives.
      this.protocol = builder.protocol;
    }

    // The static and plain sign providers are exclusive cases. The user token check below is
    // separate, so a signer that matches both gets both updates.
    if (this.signer instanceof StaticSignAuthProvider) {
      ((StaticSignAuthProvider) this.signer).authConfig = this.protocol;
    } else if (this.signer instanceof SignAuthProvider) {
      ((SignAuthProvider) this.signer).signType = this.protocol;
      ((SignAuthProvider) this.signer).updateSigner(this.bucket);
    }

    // user token 鉴权
    if (this.signer instanceof UserTokenAuthProvider) {
      ((UserTokenAuthProvider) this.signer).signType = this.protocol;
      // True selects the user token mode of UploadUrlProvider; any other signer, including null,
      // gets false.
      this.requestFactory = new UploadUrlProvider(builder.endpoint, true);
    } else {
      UploadUrlProvider uploadUrlProvider = new UploadUrlProvider(builder.endpoint, false);
      this.requestFactory = uploadUrlProvider;
    }

    this.ready = true;
  }

  public static final class Builder {
    public String bucket;
    public AuthProvider signer;
    public BaseRequest.SignType protocol;
    public String endpoint;

    /**
     * Each build creates a new ClientConfig from the builder's current fields. The setters return
     * void, so calls cannot be chained.
     */
    public final ClientConfig build() {
      return new ClientConfig(this);
    }

    public final void setSigner(AuthProvider signer) {
      this.signer = signer;
    }

    public final void setBucket(String bucket) {
      this.bucket = bucket;
    }

    public final void setEndpoint(String endpoint) {
      this.endpoint = endpoint;
    }

    public final void setProtocol(BaseRequest.SignType signType) {
      this.protocol = signType;
    }
  }
}
