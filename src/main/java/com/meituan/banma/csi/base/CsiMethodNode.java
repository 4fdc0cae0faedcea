/*
 * Cached dispatch record for one registered CSI method: the interface method, the instance to call
 * it on, its parameters and how to invoke it.
 */
package com.meituan.banma.csi.base;

import java.lang.reflect.Method;
import java.util.ArrayList;

public class CsiMethodNode {
    public String name;
    Method originMethod;
    ArrayList<CsiParamNode> apiParamNodes;
    Object callClassObj;
    boolean runOnUiThread;
    boolean hasReturnValue;
    boolean hasCallback;

    public CsiMethodNode(String name) {
        this.name = name;
    }
}
