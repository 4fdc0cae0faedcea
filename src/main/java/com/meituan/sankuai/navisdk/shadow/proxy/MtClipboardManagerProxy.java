package com.meituan.sankuai.navisdk.shadow.proxy;

import androidx.annotation.Keep;

import com.meituan.android.privacy.interfaces.def.k;
import com.meituan.android.privacy.interfaces.p;

@Keep
public class MtClipboardManagerProxy {

  private final p mMtClipboardManager;

  public MtClipboardManagerProxy(p manager) {
    mMtClipboardManager = manager;
  }

  public void setText(CharSequence text) {
    // The manager passed in must be a k, or this cast throws ClassCastException.
    k mtClipboardManager = (k) mMtClipboardManager;
    mtClipboardManager.e(text);
  }
}
