/*
 * Receives playback events from MediaManager and, only for media types 4 and 5, logs the event and
 * clears the voice-playing flag on the NewTaskModel it was built with.
 */
package com.sankuai.sailor.homepage.api.model;

import com.sankuai.sailor.baseadapter.extension.courier.media.MediaManager;

public final class NewTaskMediaListener implements MediaManager.MediaStatusListener {

    public final NewTaskModel taskModel;

    public NewTaskMediaListener(NewTaskModel taskModel) {
        this.taskModel = taskModel;
    }

    @Override
    public final void onPlayComplete(int type) {
        // Completion, stop and error are all handled the same way, so whichever event ends a type
        // 4 or 5 playback resets the flag; other types are ignored.
        if (type == 4 || type == 5) {
            com.dianping.codelog.Utils.SailorUtils.logWarnWithTagCopy("NewTaskModel", "mMediaStatusListener onComplete");
            taskModel.clearPlayingNewOrderVoice();
        }
    }

    @Override
    public final void onPlayStop(int type) {
        if (type == 4 || type == 5) {
            com.dianping.codelog.Utils.SailorUtils.logWarnWithTagCopy("NewTaskModel", "mMediaStatusListener onStop");
            taskModel.clearPlayingNewOrderVoice();
        }
    }


    @Override
    public final void onError(int type) {
        if (type == 4 || type == 5) {
            com.dianping.codelog.Utils.SailorUtils.logWarnWithTagCopy("NewTaskModel", "mMediaStatusListener onError");
            taskModel.clearPlayingNewOrderVoice();
        }
    }


}
