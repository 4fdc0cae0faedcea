package com.meituan.banma.sceneprocessor;

/**
 * A Target$$Bind class: its constructor taking the target binds the target's scene fields.
 */
public interface ISceneBinder {
}
