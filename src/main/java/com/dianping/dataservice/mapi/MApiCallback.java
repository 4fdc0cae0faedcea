/*
 * Fixes DataCallback's type arguments to MApi request specs and responses.
 */
package com.dianping.dataservice.mapi;

import com.dianping.dataservice.DataCallback;

public interface MApiCallback extends DataCallback<MApiRequestSpec, MApiResponse> {
}
