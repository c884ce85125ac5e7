package com.huawei.hiai.vision.visionkit.common;

/**
 * Result of starting or stopping a vision engine.
 */
public enum VisionStatus {
    /**
     * Releasing twice gives STATUS_ERROR_UNKNOWN; a detector never prepared gives
     * STATUS_ERROR_DISCONNECTED.
     */
    STATUS_OK,
    STATUS_ERROR_DISCONNECTED,
    STATUS_ERROR_ENGINE_CLOSED,
    STATUS_ERROR_UNKNOWN,
    STATUS_ERROR_UNSUPPORTED
}
