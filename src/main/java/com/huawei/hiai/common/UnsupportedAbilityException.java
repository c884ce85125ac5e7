package com.huawei.hiai.common;

/**
 * Thrown by the vision service when it has no engine of the requested type. Unchecked, because it
 * crosses AIDL calls that declare only RemoteException.
 */
public class UnsupportedAbilityException extends RuntimeException {
    /**
     * The message is the only detail the caller receives.
     */
    public UnsupportedAbilityException(String message) {
        super(message);
    }
}
