package com.meituan.sankuai.navisdk.shadow.proxy;

import androidx.annotation.Keep;

import com.meituan.android.privacy.interfaces.MtClipboardManager;
import com.meituan.android.privacy.interfaces.def.MtClipboardManagerDef;

@Keep
public class MtClipboardManagerProxy {

  private final MtClipboardManager mMtClipboardManager;

  public MtClipboardManagerProxy(MtClipboardManager manager) {
    mMtClipboardManager = manager;
  }

  public void setText(CharSequence text) {
    // The manager passed in must be a MtClipboardManagerDef, or this cast throws ClassCastException.
    MtClipboardManagerDef mtClipboardManager = (MtClipboardManagerDef) mMtClipboardManager;
    mtClipboardManager.setText(text);
  }
}
