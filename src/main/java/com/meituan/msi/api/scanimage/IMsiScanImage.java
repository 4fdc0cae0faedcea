/*
 * Declares the scanCodeWithImage MSI API as an interface flagged isExtendable. Implementations
 * take ScanImageParams and answer through ApiCallback with a ScanImageResponse.
 */
package com.meituan.msi.api.scanimage;

import androidx.annotation.NonNull;

import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.api.IMsiApi;
import com.meituan.msi.context.ApiCallback;

public interface IMsiScanImage extends IMsiApi {

    @MsiApiMethod(name = "scanCodeWithImage", isExtendable = true, request = ScanImageParams.class, response = ScanImageResponse.class)
    void scanCodeWithImage(@NonNull ScanImageParams params, @NonNull ApiCallback context);

}
