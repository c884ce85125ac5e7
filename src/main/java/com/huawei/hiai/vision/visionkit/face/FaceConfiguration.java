package com.huawei.hiai.vision.visionkit.face;

/**
 * Face detection settings, sent to the service as JSON; the service's defaults apply.
 */
public class FaceConfiguration {
}
