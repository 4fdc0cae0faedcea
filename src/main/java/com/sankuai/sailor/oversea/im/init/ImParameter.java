/*
 * Carries the four configuration objects that ImSdkManager stores and passes to initImSdk. Builder
 * collects them through void setters, so calls cannot be chained, and build copies the current
 * values into a new ImParameter. Fields stay public and mutable on both classes.
 */
package com.sankuai.sailor.oversea.im.init;

import com.dianping.nvtunnelkit.utils.MiscUtils;
import com.sankuai.sailor.launcher.task.ImConfig;
import com.sankuai.sailor.launcher.task.ImPanelConfig;

public final class ImParameter {
    public ImConfig imConfig;
    public ImUploadPhotoConfig uploadPhotoConfig;
    public MiscUtils i18nInfo;
    public ImPanelConfig configFunction;

    public static final class Builder {
        public ImConfig imConfig;
        public ImUploadPhotoConfig uploadPhotoConfig;
        public MiscUtils i18nInfo;
        public ImPanelConfig configFunction;

        /**
         * Each build returns a new object, but it holds the same config references as the builder.
         * Any field never set stays null.
         */
        public final ImParameter build() {
            ImParameter imParameter = new ImParameter();
            imParameter.configFunction = this.configFunction;
            imParameter.imConfig = this.imConfig;
            imParameter.i18nInfo = this.i18nInfo;
            imParameter.uploadPhotoConfig = this.uploadPhotoConfig;
            return imParameter;
        }

        public final void setImConfig(ImConfig imConfig) {
            this.imConfig = imConfig;
        }

        public final void setConfigFunction(ImPanelConfig imPanelConfig) {
            this.configFunction = imPanelConfig;
        }

        public final void setI18nInfo(MiscUtils miscUtils) {
            this.i18nInfo = miscUtils;
        }

        public final void setUploadPhotoConfig(ImUploadPhotoConfig uploadPhotoConfig) {
            this.uploadPhotoConfig = uploadPhotoConfig;
        }
    }

    /**
     * This calls toString on all four fields, so it throws NullPointerException if any of them was
     * left unset in the builder.
     */
    @Override
    public final String toString() {
        return "IMParameter{, imConfigFcuntion='" + this.configFunction.toString() + "', imConfig='" + this.imConfig.toString() + "', iim18nInfo='" + this.i18nInfo.toString() + "', imUploadPhotoConfig='" + this.uploadPhotoConfig.toString() + "'}";
    }
}
