/*
 * Throwable holding a numeric code and message for a failed scene fetch; BaseSceneConfig.fetch
 * builds one only to log it.
 */
package com.meituan.banma.matrix.base.cmdcenter.scene;

public class SceneFetchError extends Throwable {
    public int code;
    public String message;

    public SceneFetchError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    /**
     * Code 0 marks that no scene config came back.
     */
    public static SceneFetchError getNoneFetchError() {
        return new SceneFetchError(0, "no scene config return");
    }

    @Override
    public String toString() {
        return "SceneFetchError: code " + code + " message " + message;
    }

}
