/*
 * Contract for a screen hosting a React page: it gives access to the root view, back handler,
 * launch options and page stack, and switches between error and loading views.
 */
package com.meituan.android.mrn.container;

import android.os.Bundle;
import android.view.View;

import com.facebook.react.MRNRootView;

import java.util.ArrayList;

public interface MRNContainer {

    void reload();

    String getPageName();

    String getBundleUrl();

    MRNRootView getReactRootView();

    com.facebook.react.modules.core.DefaultHardwareBackBtnHandler getBackButtonHandler();

    Bundle getLaunchOptions();

    ArrayList getPageStack();

    View getContentView();

    void showErrorView();

    void showLoadingView();
}
