/*
 * Provides content super-resolution by reusing the request flow of SuperResolutionBase with the
 * content type, and adds edge-length limits on top of the pixel limit in the frame check.
 */
package com.huawei.hiai.vision.image.sr;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import com.huawei.hiai.vision.visionkit.common.Frame;

/**
 * 图片超分功能类，实现将图像增加分辨率返回主调用方
 */
public class ImageSuperResolution extends SuperResolutionBase {
    private static final String TAG = "ImageSuperResolution";
    private static final boolean DEBUG = true;

    /**
     * 输入图像的短边最大值
     */
    private static final int MAX_SHORT_EDGE = 600;

    /**
     * 输入图像的长边最大值
     */
    private static final int MAX_LONG_EDGE = 800;

    /**
     * 构造函数
     * @param context 上下文
     */
    public ImageSuperResolution(Context context) {
        super(context, IMG_SR_TYPE_IMAGE);
    }

    /**
     * 对输入的帧结构中的数据进行检查
     *
     * @param frame 待检查的帧结构
     * @return 表示检查结果，检查通过返回210，输入为空返回201，图像过大返回200
     */
    @Override
    public int checkFrame(Frame frame) {
        // Starts at 200 so that both size failures return it without a reassignment; only the null
        // case (201) and the passing case (210) change it.
        int resultCode = 200;
        if (frame == null || frame.getBitmap() == null) {
            Log.e(TAG, "Input frame or bitmap is null");
            resultCode = 201;
        } else {
            Bitmap bmp = frame.getBitmap();
            if (bmp.getHeight() * bmp.getWidth() > getPicelLimit()) {
                Log.e(TAG, "Image is too large than " + getPicelLimit());
            } else {
                // Sides are compared by length, not by orientation, so 800x600 and 600x800 both
                // pass, while 801x500 fails on the long edge.
                int longEdge = Math.max(bmp.getWidth(), bmp.getHeight());
                int shortEdge = Math.min(bmp.getWidth(), bmp.getHeight());
                if (longEdge <= MAX_LONG_EDGE && shortEdge <= MAX_SHORT_EDGE) {
                    resultCode = 210;
                } else {
                    Log.e(TAG, "Too big image, the longer edge must be shorter than " + MAX_LONG_EDGE
                            + " px, and the shorter edge must be shorter than " + MAX_SHORT_EDGE
                            + " px.");
                }
            }
        }
        return resultCode;
    }
}
