/*
 * Converts screen rotation into degrees and combines it with the camera's orientation to get the
 * angle a preview must be turned by. For mirrored cameras, reverse swaps 90 and 270.
 */
package com.sankuai.sailor.infra.base.camera.util;

import android.content.Context;
import android.view.Display;
import android.view.WindowManager;

import com.sankuai.sailor.infra.base.camera.BaseCameraActivity;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Angle helpers relating the screen rotation to the camera orientation.
 */
public final class Degrees {
    /**
     * TCL works out to 270, and the methods below treat 0 and 360 as the same upright angle.
     */
    private static final int ZERO    = 0;
    private static final int NINETY  = 90;
    private static final int AROUND  = 180;
    private static final int F_ROUND = 360;
    private static final int TCL     = NINETY + AROUND;

    /**
     * 获取屏幕与相机的角度差
     *
     * @param appWorld application world (degrees of screen rotation)
     * @param screenFacing  driver world (degrees of camera rotation on screen)
     * @param isMirror     if the camera driver world was mirroed, different from normal screen orientation
     * @return 角度差
     */

    public static int getDisplayOrientation(int appWorld, int screenFacing, boolean isMirror) {
        // Example: appWorld 0 with screenFacing 90 gives 0 - 90 = -90, which is raised to 270, and
        // with isMirror it becomes reverse(270) = 90. A facing of 0 is taken as 360, so appWorld
        // 90 gives -270, which becomes 90.
        int driverWorld = screenFacing;
        boolean is90Or270 = (driverWorld == NINETY || driverWorld == TCL);
        driverWorld = (driverWorld == ZERO ? F_ROUND : driverWorld);
        int output = appWorld - driverWorld;
        output = output == F_ROUND ? 0 : output;
        // The loops keep the result between 0 and 360 inclusive; 360 itself remains when the raw
        // difference is 720.
        if (output > F_ROUND) {
            do {
                output -= F_ROUND;
            } while (output > F_ROUND);
        } else if (output < 0) {
            do {
                output += F_ROUND;
            } while (output < 0);
        }
        return is90Or270 && isMirror ? reverse(output) : output;
    }

    /**
     * 获取屏幕当前角度
     */
    public static int getActivityRotation(BaseCameraActivity activity) {
        int rotation = 0;
        WindowManager windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        // Any value outside the four Surface constants leaves rotation at 0.
        switch (display.getRotation()){
            case android.view.Surface.ROTATION_0://正屏
                rotation = 0;
                break;
            case android.view.Surface.ROTATION_180://反屏
                rotation = 180;
                break;
            case android.view.Surface.ROTATION_90://左横屏
                rotation = 90;
                break;
            case android.view.Surface.ROTATION_270://右横屏
                rotation = 270;
                break;
            default:
                break;
        }
        return rotation;
    }

    /**
     * 是否为正常朝向
     */
    public static boolean isStraight(@DegreeUnits int rotation) {
        return rotation==ZERO||rotation==AROUND||rotation==F_ROUND;
    }

    /**
     * Maps 90 to 270 and 270 to 90, and both 0 and 360 to 180; every other value, including 180,
     * returns 0.
     */
    public static int reverse(@DegreeUnits int degrees) {
        switch (degrees) {
            case NINETY:
                return TCL;
            case TCL:
                return NINETY;
            case F_ROUND:
                return AROUND;
            case ZERO:
                return AROUND;
            default:
                return ZERO;
        }
    }

    /**
     * 角度单位限定
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface DegreeUnits {
    }
}
