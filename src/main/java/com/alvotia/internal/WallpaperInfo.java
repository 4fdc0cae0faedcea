/*
 * Reads wallpaper details through WallpaperManager. readWallpaper returns a DrawableHasher hash of
 * the current wallpaper drawable, and getWallpaperId returns the wallpaper id for flag 1. Each
 * returns null when its SDK check fails or the platform call throws.
 */
package com.alvotia.internal;

import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.drawable.Drawable;

public final class WallpaperInfo {

    public final PermissionChecker permissionChecker;

    public final WallpaperManager wallpaperManager;

    public WallpaperInfo(Context context, PermissionChecker permissionChecker) {
        this.permissionChecker = permissionChecker;
        this.wallpaperManager = WallpaperManager.getInstance(context);
    }

    public final String readWallpaper() {
        String hashDrawable = null;
        // Both the SDK range check and READ_EXTERNAL_STORAGE must pass; otherwise the method
        // returns null without touching the manager.
        if (!DeviceInfo3.isSdkInRange(DeviceInfo3.instance, 0, 32, 1) || !this.permissionChecker.hasPermission("android.permission.READ_EXTERNAL_STORAGE")) {
            return null;
        }
        // Any exception while loading or hashing the drawable leaves the result null.
        try {
            Drawable drawable = this.wallpaperManager.getDrawable();
            if (drawable != null) {
                hashDrawable = DrawableHasher.hashDrawable(drawable);
            }
        } catch (Throwable th) {
        }
        // forgetLoadedWallpaper runs whether or not hashing succeeded, so the manager drops its
        // reference to the loaded wallpaper after every attempt.
        this.wallpaperManager.forgetLoadedWallpaper();
        return hashDrawable;
    }

    public final Integer getWallpaperId() {
        if (DeviceInfo3.isSdkInRange(DeviceInfo3.instance, 24, 0, 2)) {
            try {
                // Flag 1 is WallpaperManager.FLAG_SYSTEM, the home-screen wallpaper.
                return Integer.valueOf(this.wallpaperManager.getWallpaperId(1));
            } catch (Throwable th) {
            }
        }
        return null;
    }
}
