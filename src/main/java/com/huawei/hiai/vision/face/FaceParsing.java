/*
 * Runs face parsing on one bitmap through the vision service and returns the output as an
 * ImageResult rather than JSON. doFaceParsing validates the frame with the overridden checkFrame
 * and prepares the engine. It then calls visionDetectImage with this class's engine type and
 * leaves building the result to the base buildImageResult. Each failure before that call, or a
 * remote failure during it, becomes an ImageResult with a null first argument and a numeric code.
 */
package com.huawei.hiai.vision.face;

import android.content.Context;
import android.os.RemoteException;
import android.util.Log;

import com.huawei.hiai.vision.common.VisionBase;
import com.huawei.hiai.vision.visionkit.IVisionCallback;
import com.huawei.hiai.vision.visionkit.common.Frame;
import com.huawei.hiai.vision.visionkit.common.VisionStatus;
import com.huawei.hiai.vision.visionkit.image.ImageResult;
import com.huawei.hiai.vision.visionkit.internal.AnnotateResult;
import com.huawei.hiai.vision.visionkit.internal.Feature;

/**
 * Face parsing detector.
 * Sub-class of class VisionBase.
 */
public class FaceParsing extends VisionBase {
    private static final int MAX_SIZE = 12600000;

    private static final int MIN_HEIGHT = 64;

    private static final int MIN_WIDTH = 64;

    private static final String TAG = "FaceParsing";

    private static final boolean DEBUG = true;

    @Override
    public int getEngineType() {
        // Matches the detect type added in doFaceParsing.
        return 131089;
    }

    public FaceParsing(Context context) {
        super(context);
    }

    /**
     * Perform face parsing on a face image.
     *
     * @param frame frame to be deal with
     * @param callback callback
     * @return {@link ImageResult} Return parsing image.
     */
    public ImageResult doFaceParsing(Frame frame, IVisionCallback callback) {
        if (DEBUG) Log.d(TAG, "detect");

        checkThread();

        int returnCode = checkFrame(frame);
        if (returnCode != 210) {
            // A rejected frame yields an ImageResult built from null and the checkFrame code, for
            // example 200 for a bitmap under 64 pixels on either side.
            return new ImageResult(null, returnCode);
        }

        // prepare engine
        VisionStatus status = prepare();
        if (VisionStatus.STATUS_OK != status) {
            // get error code
            int statusCode = getResultCodeFromErrorStatus(status);
            Log.e(TAG, "Can't start engine, try restart app, status " + statusCode);
            return new ImageResult(null, statusCode);
        }

        try {
            Feature feature = new Feature();
            feature.addDetectType(131089);
            AnnotateResult annotateResult = service.visionDetectImage(frame.getBitmap(), feature, callback);
            // Whatever buildImageResult makes of the service reply is returned as is, with no null
            // check here.
            return buildImageResult(annotateResult);
        } catch (RemoteException e) {
            // A remote failure is reported with code 521. No JSON is parsed in this method, so
            // there is no JSONException path.
            return new ImageResult(null, 521);
        }
    }

    /**
     * get picel limit
     */
    @Override
    protected int getPicelLimit() {
        return MAX_SIZE;
    }

    @Override
    public int checkFrame(Frame frame) {
        int returnCode = super.checkFrame(frame);
        // The 64-pixel minimum on each side is applied only after the base check returned 210.
        if (returnCode == 210) {
            if (frame.getBitmap().getHeight() < MIN_HEIGHT || frame.getBitmap().getWidth() < MIN_WIDTH) {
                Log.e(TAG, "check input: input image width or height < " + MIN_HEIGHT);
                returnCode = 200;
            }
        }
        return returnCode;
    }
}
