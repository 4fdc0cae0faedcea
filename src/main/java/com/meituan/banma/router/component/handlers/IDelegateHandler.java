/*
 * Supplies an AppCompatDelegate for a given Activity through one method.
 */
package com.meituan.banma.router.component.handlers;

import android.app.Activity;

import androidx.appcompat.app.AppCompatDelegate;

public interface IDelegateHandler {
    AppCompatDelegate getDelegate (Activity activity);
}
