/*
 * Estimates head pose from one bitmap through the vision service and parses the reply into a
 * HeadPoseResult. Unlike the other detectors here, its checkFrame replaces the base check entirely
 * and accepts only a 640x480 bitmap. detect runs that check, prepares the engine, and sends the
 * bitmap through visionDetectFaces with this class's engine type. Failures come back as JSON
 * result codes from assemblerResultCode. convertResult then reads the headposevl key from that
 * JSON.
 */
package com.huawei.hiai.vision.face;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.RemoteException;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.huawei.hiai.vision.common.VisionBase;
import com.huawei.hiai.vision.visionkit.IVisionCallback;
import com.huawei.hiai.vision.visionkit.common.Frame;
import com.huawei.hiai.vision.visionkit.common.VisionStatus;
import com.huawei.hiai.vision.visionkit.face.HeadPoseResult;
import com.huawei.hiai.vision.visionkit.internal.AnnotateResult;
import com.huawei.hiai.vision.visionkit.internal.Feature;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * HeadposeDetector provides some logics that get headpose from face.
 * Sub-class of class VisionBase.
 */
public class HeadposeDetector extends VisionBase {
    private static final String TAG = "HeadposeDetector";

    private static final boolean DEBUG = true;

    /**
     * These are the exact dimensions checkFrame demands. Any other size, larger or smaller, is
     * rejected with 200.
     */
    private static final int mRequiredWidth = 640;
    private static final int mRequiredHeight = 480;

    public HeadposeDetector(Context context) {
        super(context);
    }

    @Override
    public int getEngineType() {
        // Matches the detect type added in detect.
        return 65539;
    }

    /**
     * Detect head pose.
     *
     * @param frame frame to be deal with, must be 640x480.
     * @param cb callback.
     * @return JSONObject A json object with detection results.
     */
    public JSONObject detect(Frame frame, IVisionCallback cb) {
        if (DEBUG) Log.d(TAG, "headpose detector");
        checkThread();
        int returnCode = checkFrame(frame);
        // Any code other than 210 from the custom checkFrame is wrapped and returned before the
        // engine is prepared.
        if (returnCode != 210) {
            return assemblerResultCode(returnCode);
        }

        // prepare engine
        VisionStatus status = prepare();
        if (VisionStatus.STATUS_OK != status) {
            // get error code
            returnCode = getResultCodeFromErrorStatus(status);
            Log.e(TAG, "Can't start engine, try restart app, status " + returnCode);
            return assemblerResultCode(returnCode);
        }
        Feature feature = new Feature();
        feature.addDetectType(65539);
        try {
            AnnotateResult result = service.visionDetectFaces(frame.getBitmap(), feature, cb);
            // A null reply or null payload returns 101. A payload that is not valid JSON is caught
            // below and also yields 101.
            if (result != null && result.getResult() != null) {
                return new JSONObject(result.getResult());
            } else {
                Log.e(TAG, "get null result from service");
                return assemblerResultCode(101);
            }
        } catch (RemoteException exception) {
            Log.e(TAG, "detect error: " + exception.getMessage());
        } catch (JSONException exception) {
            Log.e(TAG, "convert json error: " + exception.getMessage());
        }
        // Reached only after a caught RemoteException or JSONException.
        return assemblerResultCode(101);
    }

    /**
     * Convert face objects into {@link HeadPoseResult} object.
     *
     * @param object A json object with Head pose results.
     * @return HeadPoseResult An HeadPoseResult object with Head pose results.
     */
    public HeadPoseResult convertResult(JSONObject object) {
        if (object == null) {
            Log.e(TAG, "JSONObject is null");
            return null;
        }

        // The key headposevl must be present; otherwise null is returned rather than letting
        // getString throw.
        if (!object.has("headposevl")) {
            Log.e(TAG, "convertResult no head pose result ");
            return null;
        }

        Gson gson = new Gson();
        try {
            String hpvl = object.getString("headposevl");
            if (hpvl == null) {
                Log.d(TAG, "There is no headpose in the object(result)");
                return null;
            } else {
                // A TypeToken of a non-generic class resolves to the same type as
                // HeadPoseResult.class.
                return gson.fromJson(hpvl, new TypeToken<HeadPoseResult>() {}.getType());
            }
        } catch (JSONException e) {
            Log.e(TAG, "get json string error: " + e.getMessage());
        }
        return null;
    }

    @Override
    public int checkFrame(Frame frame) {
        // The default is the rejection code 200, so the too-large branch below, which only logs,
        // still returns 200.
        int returnCode = 200;
        // A null frame or bitmap gives 201. super.checkFrame is never called, so this is the only
        // null test this method applies.
        if (frame == null || frame.getBitmap() == null) {
            Log.e(TAG, "Input frame or bitmap is null");
            returnCode = 201;
        } else {
            Bitmap bmp = frame.getBitmap();
            int curHeight = bmp.getHeight();
            int curWidth = bmp.getWidth();
            // The pixel count is compared with getPicelLimit, which this class does not override,
            // before the exact-size test. For reference, 640x480 is 307,200 pixels.
            int pix = curHeight * curWidth;
            if (pix > getPicelLimit()) {
                Log.e(TAG, "Image is too large than " + getPicelLimit());
            } else {
                // Width and height must both match exactly. A 480-wide by 640-high bitmap, or a
                // 1280x960 one, returns 200 even though its area or aspect ratio looks close.
                if (curHeight == mRequiredHeight && curWidth == mRequiredWidth) {
                    returnCode = 210;
                } else {
                    Log.e(TAG, String.format("Input illegal, width = %d, height = %d, "
                                    + "but the required width = %d, height = %d",
                            curWidth, curHeight, mRequiredWidth, mRequiredHeight));
                    returnCode = 200;
                }
            }
        }
        return returnCode;
    }
}
