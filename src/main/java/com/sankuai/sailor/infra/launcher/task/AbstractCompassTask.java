package com.sankuai.sailor.infra.launcher.task;

import android.app.Application;

import com.sankuai.sailor.i18n.sdk.I18nManager;
import com.sankuai.sailor.i18n.sdk.model.I18nCompassChangeEventParams;
import com.sankuai.sailor.i18n.sdk.model.I18nCompassInfo;
import com.sankuai.sailor.i18n.sdk.model.I18nCompassInitEventParams;

/**
 * Base of the start-up tasks whose SDK follows the compass (region config): after the launch step
 * is recorded, the task hears the compass once it is set up (at once if it already is) and on each change after.
 */
public abstract class AbstractCompassTask extends MeasurableUITask {

    public AbstractCompassTask(String name) {
        super(name);
    }

    @Override
    public void runTask(Application application) {
        super.runTask(application);
        I18nManager manager = I18nManager.getInstance();
        manager.addCompassInitListener(new I18nManager.CompassInitListener() {
            @Override
            public void onCompassInit(I18nCompassInitEventParams params) {
                if (params.getValue() != null) {
                    onCompassChanged(params.getValue());
                }
            }
        });
        manager.addCompassChangeCallback(new I18nManager.CompassChangeCallback() {
            @Override
            public void OnCompassChange(I18nCompassChangeEventParams params) {
                if (params.getValueCompassInfo() != null) {
                    onCompassChanged(params.getValueCompassInfo());
                }
            }
        });
        // A compass set up before this task ran is heard at once (null while it is not set up).
        I18nCompassInfo compass = manager.getCompassInfo();
        if (compass != null) {
            onCompassChanged(compass);
        }
    }

    /** The business name this task's SDK is known by in the compass. */
    public abstract String getBizName();

    public abstract void onCompassChanged(I18nCompassInfo compassInfo);
}
