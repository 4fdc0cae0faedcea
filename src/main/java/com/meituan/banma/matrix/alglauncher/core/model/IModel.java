/*
 * Common type for loaded models: serializable, with release to free what each implementation
 * holds.
 */
package com.meituan.banma.matrix.alglauncher.core.model;

import java.io.Serializable;

public interface IModel extends Serializable {
    void release();
}
