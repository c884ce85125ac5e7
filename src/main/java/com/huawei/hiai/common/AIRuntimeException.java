package com.huawei.hiai.common;

/**
 * Thrown when the vision library is used wrongly, e.g. with a null context (with the result code
 * the detectors give for it) or on the main thread.
 */
public class AIRuntimeException extends RuntimeException {
    /**
     * The code is kept only in the message text; no field holds it.
     */
    public AIRuntimeException(int errorCode) {
        super("AI runtime error, code " + errorCode);
    }

    public AIRuntimeException(String message) {
        super(message);
    }
}
