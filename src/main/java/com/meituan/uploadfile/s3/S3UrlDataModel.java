package com.meituan.uploadfile.s3;

import androidx.annotation.Keep;

/**
 * The JSON body of the POST signing requests of IMssUrlService.
 */
@Keep
public class S3UrlDataModel {
}
