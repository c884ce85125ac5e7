package com.huawei.hiai.vision.visionkit.common;

import android.graphics.Bitmap;

/**
 * Input of a detector: the bitmap and where it comes from (image source type, read by the barcode
 * detector to decide on thumbnailing).
 */
public class Frame {
    private Bitmap mBitmap;
    /**
     * This is 0 unless set. The tests use 1 for camera and 2 for gallery, and large gallery frames
     * get thumbnailed.
     */
    private int mImageSourceType;

    public Bitmap getBitmap() {
        return mBitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        mBitmap = bitmap;
    }

    public int getImageSourceType() {
        return mImageSourceType;
    }

    public void setImageSourceType(int imageSourceType) {
        mImageSourceType = imageSourceType;
    }
}
