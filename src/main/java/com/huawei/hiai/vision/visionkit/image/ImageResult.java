package com.huawei.hiai.vision.visionkit.image;

import android.graphics.Bitmap;

/**
 * Result of a detector that answers with an image: the bitmap, or null, and the result code.
 */
public class ImageResult {
    private Bitmap mBitmap;
    /**
     * This is 0 on success. With code 201 the bitmap is null, so check the code first.
     */
    private int mResultCode;

    public ImageResult(Bitmap bitmap, int resultCode) {
        mBitmap = bitmap;
        mResultCode = resultCode;
    }

    public Bitmap getBitmap() {
        return mBitmap;
    }

    public int getResultCode() {
        return mResultCode;
    }
}
