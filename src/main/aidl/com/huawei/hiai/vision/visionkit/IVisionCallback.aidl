package com.huawei.hiai.vision.visionkit;

/**
 * Callback handed to the vision service with each request.
 */
interface IVisionCallback {
}
