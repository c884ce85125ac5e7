package com.huawei.hiai.vision.visionkit.image.sr;

/**
 * Super resolution settings, sent to the service as JSON; the service's defaults apply.
 */
public class SuperResolutionConfiguration {
}
