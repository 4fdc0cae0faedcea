/*
 * Lets a caller read a target's full-scale value and push a progress value to it.
 */
package com.sankuai.sailor.homepage.view;

public interface ProgressTarget {

    float getMaxProgress();

    void setProgress(float targetProgress);
}
