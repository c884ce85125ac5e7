/*
 * Runs image segmentation through the vision service. A caller first sets a
 * SegmentationConfiguration; doSegmentation then checks the frame and the configuration, prepares
 * the engine, and sends the bitmap with one detect type chosen from the segmentation type. That
 * same type also drives getEngineType, so the configuration must be set before either method runs.
 * Each failure path returns an ImageResult with no data and a status code instead of throwing.
 */
package com.huawei.hiai.vision.image.segmentation;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.RemoteException;
import android.util.Log;

import com.huawei.hiai.vision.common.VisionBase;
import com.huawei.hiai.vision.visionkit.IVisionCallback;
import com.huawei.hiai.vision.visionkit.common.Frame;
import com.huawei.hiai.vision.visionkit.common.VisionStatus;
import com.huawei.hiai.vision.visionkit.image.ImageResult;
import com.huawei.hiai.vision.visionkit.image.segmentation.SegmentationConfiguration;
import com.huawei.hiai.vision.visionkit.internal.AnnotateResult;
import com.huawei.hiai.vision.visionkit.internal.Feature;

/**
 * 图像分割功能，对图像内容进行分割，并将分割结果返回至调用方
 */

public class ImageSegmentation extends VisionBase {
    private static final String TAG = "ImageSegmentation";
    private static final boolean DEBUG = true;
    // 图像分割引擎支持的最大图片的像素个数为4500 * 2800
    private static final int MAX_SIZE = 4500 * 2800;
    /**
     * 图像分割配置类
     */
    private SegmentationConfiguration mSegmentationConfiguration;

    /**
     * 构造函数
     * @param context 上下文
     */
    public ImageSegmentation(Context context) {
        super(context);
    }

    /**
     * 设置图像分割配置
     * @param segmentationConfiguration 图像分割配置，包含分割类型（0 或 1）
     */
    public void setSegmentationConfiguration (
            SegmentationConfiguration segmentationConfiguration) {
        // Stores the reference as given, null included; checkConfig rejects a null only later,
        // when segmentation is requested.
        mSegmentationConfiguration = segmentationConfiguration;
    }

    /**
     * 检查相关配置是否合法
     * @return 相关配置合法返回true，否则返回false
     */
    private boolean checkConfig() {
        if (mSegmentationConfiguration == null) {
            Log.e(TAG, "mSegmentationConfiguration is null");
            return false;
        }
        // Only types 0 and 1 are accepted; any other value, such as 2, makes doSegmentation return
        // code 200 with no data.
        if (mSegmentationConfiguration.getSegmentationType() != 0
                && mSegmentationConfiguration.getSegmentationType()
                != 1) {
            Log.e(TAG, "invalid config type");
            return false;
        }
        return true;
    }

    @Override
    protected int getPicelLimit() {
        // Gives 4500 * 2800 = 12,600,000 pixels as this class's limit to callers of getPicelLimit.
        return MAX_SIZE;
    }

    /**
     * 图像分割功能接口,用于实际的业务调用
     *
     * @param frame 承载图像数据 (包含类型以及像素内容)，必填
     * @param visionCallback 识别回调接口, 选填
     * @return 图像分割结果
     */
    public ImageResult doSegmentation(Frame frame, IVisionCallback visionCallback) {
        if (DEBUG) {
            Log.d(TAG, "doSegmentation");
        }

        ImageResult imgResult = null;
        checkThread();
        // The frame is checked before the configuration, so a bad frame reports its own code even
        // when no configuration has been set.
        int checkFrameResult = checkFrame(frame);
        // 210 表示图像检查通过
        if (checkFrameResult != 210) {
            return new ImageResult(null, checkFrameResult);
        }
        if (!checkConfig()) {
            return new ImageResult(null, 200);
        }
        // The engine is prepared only after both checks pass; a non-OK status is turned into a
        // result code by the base class.
        VisionStatus state = prepare();
        if (VisionStatus.STATUS_OK != state) {
            int result = getResultCodeFromErrorStatus(state);
            Log.e(TAG, "Can't start engine, try restart app, status " + result);
            return new ImageResult(null, result);
        }
        try {
            Feature feature = new Feature();

            int detectFeature = 0;
            // Type 1 selects 131086 and type 0 selects 131088, the same mapping getEngineType
            // uses, so the two places must change together.
            if (mSegmentationConfiguration.getSegmentationType() == 1) {
                detectFeature = 131086;
            } else {
                detectFeature = 131088;
            }
            Log.d(TAG, "featureType = " + detectFeature);
            feature.addDetectType(detectFeature);
            Bitmap bitmap = frame.getBitmap();
            AnnotateResult result = service.visionDetectImage(bitmap, feature, visionCallback);
            // The AnnotateResult returned by the service is converted into the ImageResult handed
            // back to the caller.
            imgResult = buildImageResult(result);
        } catch (RemoteException e) {
            Log.e(TAG, "detect error: " + e.getMessage());
            // A failed remote call yields code 521 with no data rather than passing the exception
            // on.
            imgResult = new ImageResult(null, 521);
        }
        return imgResult;
    }

    @Override
    public int getEngineType() {
        // Any type other than 1 falls through to 131088 here, whereas checkConfig rejects every
        // value except 0 and 1.
        if (mSegmentationConfiguration.getSegmentationType() == 1) {
            return 131086;
        }
        return 131088;
    }
}
