/*
 * Shares the super-resolution request flow between the content and text variants, chosen by the
 * type passed to the constructor. doSuperResolution runs the overriding checkFrame, prepares the
 * engine, and sends the bitmap with a detect type picked from that type. Only the content type
 * also sends the configuration, serialized as JSON. getEngineType follows the same type mapping,
 * and a configuration object is always present because the constructor and the setter both replace
 * null with a default one.
 */
package com.huawei.hiai.vision.image.sr;

import android.content.Context;
import android.os.RemoteException;
import android.util.Log;

import com.google.gson.Gson;
import com.huawei.hiai.vision.common.VisionBase;
import com.huawei.hiai.vision.visionkit.IVisionCallback;
import com.huawei.hiai.vision.visionkit.common.Frame;
import com.huawei.hiai.vision.visionkit.common.VisionStatus;
import com.huawei.hiai.vision.visionkit.image.ImageResult;
import com.huawei.hiai.vision.visionkit.image.sr.SuperResolutionConfiguration;
import com.huawei.hiai.vision.visionkit.internal.AnnotateResult;
import com.huawei.hiai.vision.visionkit.internal.Feature;

/**
 * 超分功能基类，实现将图像增加分辨率返回主调用方
 */
public class SuperResolutionBase extends VisionBase {
    private static final String TAG = "SuperResolutionBase";
    private static final boolean DEBUG = true;

    /**
     * 超分类型：内容超分
     */
    protected static final int IMG_SR_TYPE_IMAGE = 1;
    /**
     * 超分类型：文字超分
     */
    protected static final int IMG_SR_TYPE_TXTIMAGE = 2;

    /**
     * 超分类型
     */
    protected int mSrType = -1;
    /**
     * mSuperResolutionConfiguration 超分配置类
     */
    protected SuperResolutionConfiguration mSuperResolutionConfiguration;

    /**
     * 构造函数
     * @param context 上下文
     * @param srType 超分类型；用于区分文字和内容超分。 文字超分：{@link SuperResolutionBase#IMG_SR_TYPE_TXTIMAGE} ；
     * 内容超分：{@link SuperResolutionBase#IMG_SR_TYPE_IMAGE}
     */
    public SuperResolutionBase(Context context, int srType) {
        super(context);
        // A default configuration is created here so that doSuperResolution can serialize one even
        // if the setter is never called.
        mSuperResolutionConfiguration = new SuperResolutionConfiguration();
        mSrType = srType;
        Log.d(TAG, "super resolution type = " + mSrType);
    }

    /**
     * 设置超分配置函数
     * @param superResolutionConfiguration 超分配置类
     */
    public void setSuperResolutionConfiguration(
            SuperResolutionConfiguration superResolutionConfiguration) {
        // A null argument does not clear the configuration; it resets it to a new default object,
        // so later JSON serialization always has an object to work on.
        if (superResolutionConfiguration != null) {
            mSuperResolutionConfiguration = superResolutionConfiguration;
        } else {
            Log.w(TAG,
                    "Got null for SR configuration, default configuration will be used instead.");
            mSuperResolutionConfiguration = new SuperResolutionConfiguration();
        }
    }

    /**
     * 超分功能接口，用于实际的业务调用
     * @param frame 承载图像数据
     * @param visionCallback 识别回调接口, 选填
     * @return 超分结果类
     */
    public ImageResult doSuperResolution(Frame frame, IVisionCallback visionCallback) {
        if (DEBUG) {
            Log.d(TAG, "doSuperResolution !!!");
        }
        ImageResult imgResult = null;
        // The call dispatches to the subclass's checkFrame, so the edge limits in
        // ImageSuperResolution apply on this path.
        int result = checkFrame(frame);
        // 210 表示图像检查通过
        if (result != 210) {
            return new ImageResult(null, result);
        }
        VisionStatus state = prepare();
        if (VisionStatus.STATUS_OK != state) {
            result = getResultCodeFromErrorStatus(state);
            Log.e(TAG, "Can't start engine, try restart app, status " + result);
            return new ImageResult(null, result);
        }
        Gson gson = new Gson();
        try {
            Feature feature = new Feature();
            int imgSRFeature = 0;
            // Only the content type sends parameters. For example, a base built with
            // IMG_SR_TYPE_TXTIMAGE sends 131085 and no JSON, and an unknown type lands in this
            // same else branch.
            if (mSrType == IMG_SR_TYPE_IMAGE) {
                imgSRFeature = 131080;
                // Gson turns the configuration's fields into a JSON string, which is attached to
                // the feature as its parameters for the service.
                String parameter = gson.toJson(mSuperResolutionConfiguration);
                feature.setParameters(parameter);
            } else {
                imgSRFeature = 131085;
            }
            feature.addDetectType(imgSRFeature);

            AnnotateResult annotateResult = service.visionDetectImage(frame.getBitmap(), feature,
                    visionCallback);
            imgResult = buildImageResult(annotateResult);
        } catch (RemoteException e) {
            Log.e(TAG, "doSuperResolution error: " + e.getMessage());
            // A failed remote call yields code 521 with no data instead of passing the exception
            // on.
            imgResult = new ImageResult(null, 521);
        }
        return imgResult;
    }

    @Override
    public int getEngineType() {
        int engineType = -1;
        // These codes must match the feature codes in doSuperResolution; an unknown type leaves
        // the result at -1.
        switch (mSrType) {
            case IMG_SR_TYPE_IMAGE:
                engineType = 131080;
                break;
            case IMG_SR_TYPE_TXTIMAGE:
                engineType = 131085;
                break;
            default:
                break;
        }
        return engineType;
    }
}
