/*
 * Stand-in for the OkHttp 2 certificate pinner under the short name that the diagnostics library
 * uses: the served okhttp 2.7.5 pinner, built by a_2. a(pattern) adds a host pattern with no pins,
 * the only form its caller uses, so it pins nothing.
 */
package com.squareup.okhttp;

public final class f {

    public final CertificatePinner pinner;

    f(CertificatePinner pinner) {
        this.pinner = pinner;
    }

    public static final class a_2 {
        private final CertificatePinner.Builder builder = new CertificatePinner.Builder();

        public a_2 a(String pattern) {
            builder.add(pattern);
            return this;
        }

        public f b() {
            return new f(builder.build());
        }
    }
}
