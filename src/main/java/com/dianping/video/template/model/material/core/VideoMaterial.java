/*
 * A keyed video material with a mutable path, width and height, read through VideoSegment. A
 * positive height also serves as VideoSegment's frame count.
 */
package com.dianping.video.template.model.material.core;

import com.dianping.video.template.model.SimpleMaterial;

/**
 * 视频素材类（视频轨道/视频叠加层专用）<br>
 */
public final class VideoMaterial extends SimpleMaterial {

  /**
   * 文件路径
   */
  public String path;

  public int height;

  public int width;

  /**
   * 构造方法
   * @param key 素材键
   */
  public VideoMaterial(String key) {
    super(key);
  }

  public final String getPath() {
    return path;
  }

  public final int getHeight() {return height;}

  public final int getWidth() {return width;}

  public final void setPath(String path) {
    this.path = path;
  }

  /**
   * Width comes first here. Until this and setPath are called, both sizes are 0 and the path is
   * null.
   */
  public final void setSize(int width, int height) {
      this.width = width;
      this.height = height;
  }

}
