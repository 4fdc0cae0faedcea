package com.meituan.banma.sceneprocessor;

/**
 * A module$$SceneCollector class: its static getSceneClassList() lists the module's scene configs.
 */
public interface ISceneCollector {
}
