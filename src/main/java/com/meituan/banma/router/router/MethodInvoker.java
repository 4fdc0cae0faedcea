/*
 * Declares one method that receives a Context and a Bundle of parameters.
 */
package com.meituan.banma.router.router;

import android.content.Context;
import android.os.Bundle;

public interface MethodInvoker {

    void invoke(Context context, Bundle parameters);
}
