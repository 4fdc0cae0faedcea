/*
 * Empty subclass of BabelConfigProxy, passed to BabelProxy.init by BabelReporter.init.
 */
package com.meituan.uploadfile.utils;

import com.meituan.sankuai.navisdk.shadow.proxy.BabelConfigProxy;

public final class BabelConfig2 extends BabelConfigProxy {
}
