package com.huawei.hiai.vision.common;

/**
 * Told by HwVisionManager when the vision service connects or disconnects.
 */
public interface ConnectionCallback {
    /**
     * This arrives after init's bind, and jobs should wait for it.
     */
    void onServiceConnect();

    void onServiceDisconnect();
}
