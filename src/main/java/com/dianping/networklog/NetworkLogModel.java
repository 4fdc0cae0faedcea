/*
 * Holds one queued action for the log thread, either a write or a send, selected by actionType.
 */
package com.dianping.networklog;

class NetworkLogModel {

    ActionType actionType;
    WriteAction writeAction;
    SendAction sendAction;

    public NetworkLogModel() {
    }

    /**
     * Valid only when actionType is set, its matching action is non-null and that action passes
     * its own check (hasLog for writes, isValid for sends); the other action field is ignored.
     */
    public boolean isValid() {
        if (actionType == null) {
            return false;
        }
        if (actionType == ActionType.SEND && sendAction == null) {
            return false;
        }
        if (actionType == ActionType.WRITE && writeAction == null) {
            return false;
        }

        if (actionType == ActionType.SEND && !sendAction.isValid()) {
            return false;
        }
        if (actionType == ActionType.WRITE && !writeAction.hasLog()) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "NetworkLogModel{" +
                "action=" + actionType +
                ", writeAction=" + writeAction +
                ", sendAction=" + sendAction +
                '}';
    }

    public static enum ActionType {
        WRITE,
        SEND
    }
}
