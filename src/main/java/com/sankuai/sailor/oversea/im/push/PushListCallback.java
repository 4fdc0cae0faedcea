/*
 * Callback that delivers a raw push list together with the dbReturnToUser flag.
 */
package com.sankuai.sailor.oversea.im.push;

import java.util.ArrayList;

public interface PushListCallback {
    void onResult(ArrayList pushList, boolean dbReturnToUser);
}
