package com.meituan.banma.matrix.alglauncher;

/**
 * The kind of a model file, which picks its converter and computer.
 */
public enum AlgType {
    TENSORFLOW,
    XGBOOST,
    MTNN
}
