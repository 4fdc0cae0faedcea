/*
 * One queued storage request, in which the action kind decides which payload field matters.
 * isValid requires a valid payload for WRITE and UPDATE_FILE, while FLUSH and READ need none and a
 * null action is invalid.
 */
package com.meituan.banma.storage;

class StorageModel {

    public boolean isValid() {
        if (action != null) {
            if ((action == Action.WRITE && writeAction != null && writeAction.isValid())
                    || action == Action.FLUSH || action == Action.READ
                    || (action == Action.UPDATE_FILE && updateFileAction != null && updateFileAction.isValid())) {
                return true;
            }
        }
        return false;
    }

    UpdateFileAction updateFileAction;
    WriteAction writeAction;
    Action action;

    public enum Action {
        WRITE,
        READ,
        FLUSH,
        UPDATE_FILE
    }
}
