/*
 * Java object exposed to Python scripts, named by name() and called via exec with arguments.
 */
package com.meituan.banma.matrix;

import androidx.annotation.Keep;

/**
 * 跨语言接口，一个实现了该接口的类能够将add进python的示例，
 * 这样运行在python中的脚本能够拿到这个的实例，并对其中的方法进行访问；
 */
@Keep
public interface PythonInterface {

    @Keep
    String name();

    /**
     * exec方法供运行在python中的脚本调用。
     */
    @Keep
    Object exec(Object[] param);
}
