package com.sankuai.sailor.oversea.im.call.kit.factory;

/**
 * The call services the call kit can place calls through (CallImplFactory picks the factory by it).
 */
public enum CallType {
    TENCENT
}
