package com.huawei.hiai.vision.visionkit.barcode;

import com.google.gson.annotations.SerializedName;

/**
 * Barcode detection settings, sent to the service as JSON: the barcode format to look for, one of
 * Barcode's format constants.
 */
public class BarcodeConfiguration {
    /**
     * The JSON key must match the service's. ALL_FORMATS is the default, so narrowing it can hide
     * codes.
     */
    @SerializedName("barcodeFormat")
    private int mBarcodeFormat = Barcode.ALL_FORMATS;

    public void setBarcodeFormat(int barcodeFormat) {
        this.mBarcodeFormat = barcodeFormat;
    }
}
