/*
 * Converts and combines rotation angles in degrees for camera code. It tests for 0/180/360, maps a
 * quarter turn to its opposite, merges display and camera rotation into one corrected angle, and
 * turns the display's Surface rotation constant into degrees. The two annotations have source
 * retention and no members, so they only mark parameters.
 */
package com.sankuai.sailor.camera.util;

import android.content.Context;
import android.view.Surface;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.sankuai.sailor.camera.BaseCameraActivity;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public final class Degrees {

    @Retention(RetentionPolicy.SOURCE)
    public @interface DegreeUnits {

    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface ActivityOrientation {

    }

    public static boolean isRightAngle(@DegreeUnits int degree) {
        // Only 0, 180 and 360 return true; 90 and 270 return false.
        return degree == 0 || degree == 180 || degree == 360;
    }

    public static int getOppositeDegrees(@DegreeUnits int degree) {
        switch (degree) {
            // Quarter values move by 180 degrees; 180 and any other input fall to the default and
            // give 0.
            case 0: case 360: return 180;
            case 90: return 270;
            case 270: return 90;
            default: return 0;
        }
    }

    /**
     * 获取真实旋转角度
     *
     * @param surfaceRotation SurfaceView 的旋转角度
     * @param cameraRotation 相机的旋转角度
     * @param tryFixPictureDegrees 拍摄的照片是否需要旋转
     * @return 兼容处理后的角度
     */
    public static int getCorrectedDegrees(@DegreeUnits int surfaceRotation, @DegreeUnits int cameraRotation, boolean tryFixPictureDegrees) {
        int degrees = 0;
        boolean reverseLandPortrait = cameraRotation == 90 || cameraRotation == 270;

        // Example: surface 90 and camera 270 give -180, which is raised to 180; because 270 swaps
        // landscape and portrait, a fix request turns that into 0. With camera 0 read as 360,
        // surface 0 gives -360, which normalises to 0.
        cameraRotation = cameraRotation == 0 ? 360 : cameraRotation;
        degrees =  surfaceRotation - cameraRotation;

        if (degrees > 360) {
            do {
                degrees -= 360;
            } while (degrees > 360);
        } else if (degrees < 0) {
            while (degrees < 0) {
                degrees += 360;
            }
        } else if (degrees == 360) {
            degrees = 0;
        }

        // 横竖反转且需要修正时取反向角度
        if (reverseLandPortrait && tryFixPictureDegrees) {
            degrees = getOppositeDegrees(degrees);
        }

        return degrees;
    }

    public static int getDisplayRotation(@NonNull BaseCameraActivity activity) {
        int rotation = ((WindowManager) activity.getSystemService(Context.WINDOW_SERVICE)).
                getDefaultDisplay().getRotation();
        switch (rotation) {
            case Surface.ROTATION_90:// 1
                return 90;
            case Surface.ROTATION_180:// 2
                return 180;
            case Surface.ROTATION_270: // 3
                return 270;
            // Any value other than the three quarter-turn constants yields 0.
            default: // Surface.ROTATION_0 // 0
                return 0;
        }
    }

}
