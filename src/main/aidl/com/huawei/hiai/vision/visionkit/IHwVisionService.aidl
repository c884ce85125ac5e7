package com.huawei.hiai.vision.visionkit;

import android.graphics.Bitmap;
import com.huawei.hiai.vision.visionkit.IVisionCallback;
import com.huawei.hiai.vision.visionkit.internal.AnnotateResult;
import com.huawei.hiai.vision.visionkit.internal.Feature;

/**
 * Binder interface of the vision engine service.
 */
interface IHwVisionService {
    boolean isAIEngineSwitchOn();

    boolean startEngine(int engineType);

    boolean stopEngine(int engineType);

    String getVersionInfo();

    String getServerState();

    AnnotateResult visionDetectBarcode(in Bitmap bitmap, in Feature feature, IVisionCallback callback);

    AnnotateResult visionDetectFaces(in Bitmap bitmap, in Feature feature, IVisionCallback callback);

    AnnotateResult visionDetectImage(in Bitmap bitmap, in Feature feature, IVisionCallback callback);

    AnnotateResult visionCompareFace(in Bitmap bitmap1, in Bitmap bitmap2, in Feature feature,
            IVisionCallback callback);
}
