/*
 * Compares the faces in two bitmaps through the vision service and converts the JSON reply into a
 * FaceCompareResult. faceCompare checks both frames, prepares the engine, and then sends both
 * bitmaps in a single visionCompareFace call tagged with this class's engine type. Failures are
 * returned as JSON result codes from assemblerResultCode rather than thrown. convertResult reads
 * the faceCompare key of that reply and returns null when the key is missing or cannot be read.
 */
package com.huawei.hiai.vision.face;

import android.content.Context;
import android.os.RemoteException;
import android.util.Log;

import com.google.gson.Gson;
import com.huawei.hiai.vision.common.VisionBase;
import com.huawei.hiai.vision.visionkit.IVisionCallback;
import com.huawei.hiai.vision.visionkit.common.Frame;
import com.huawei.hiai.vision.visionkit.common.VisionStatus;
import com.huawei.hiai.vision.visionkit.face.FaceCompareResult;
import com.huawei.hiai.vision.visionkit.internal.AnnotateResult;
import com.huawei.hiai.vision.visionkit.internal.Feature;

import org.json.JSONException;
import org.json.JSONObject;

public class FaceComparator extends VisionBase {
    private static final String TAG = "FaceComparator";
    private static final boolean debug = true;

    public FaceComparator(Context context) {
        super(context);
    }

    @Override
    public int getEngineType() {
        // Matches the detect type added to the Feature in faceCompare.
        return 65538;
    }

    /**
     * @param frameSet1    first frame to be deal with
     * @param frameSet2    second frame to be deal with
     * @param callback callback object
     * @return JSONObject result
     */
    public JSONObject faceCompare(Frame frameSet1, Frame frameSet2, IVisionCallback callback) {
        if (debug) Log.d(TAG, "faceCompare");
        checkThread();
        // Frames are checked in order. If the first fails, its code is returned and the second is
        // never checked; both must give 210 before prepare runs.
        int returnCode = checkFrame(frameSet1);
        if (returnCode != 210) {
            return assemblerResultCode(returnCode);
        }
        returnCode = checkFrame(frameSet2);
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

        // A single Feature describes the whole two-image request; no parameters are set on it.
        Feature feature = new Feature();
        feature.addDetectType(65538);
        try {
            AnnotateResult annotateResult = service.visionCompareFace(frameSet1.getBitmap(), frameSet2.getBitmap(),
                feature, callback);
            // A null AnnotateResult or a null payload string falls through to result code 101.
            if (annotateResult != null && annotateResult.getResult() != null) {
                return new JSONObject(annotateResult.getResult());
            }
        } catch (RemoteException exception) {
            Log.e(TAG, "faceCompare error: " + exception.getMessage());
        } catch (JSONException e) {
            Log.e(TAG, "faceCompare json error: " + e.getMessage());
        }
        // Reached after either caught exception or after a null result, so this log line covers
        // all three failure causes, each of which returns 101.
        Log.d(TAG, "faceCompare result is null ");
        return assemblerResultCode(101);
    }

    /**
     * convert json object to face compare result
     * @param object face compare results
     * @return the result of the face compare
     */
    public FaceCompareResult convertResult(JSONObject object) {
        if (object == null) {
            Log.e(TAG, "convertResult object is null ");
            return null;
        }
        // The lookup uses the camel-case key faceCompare, unlike the snake-case or lower-case keys
        // read by the other converters in this package.
        if (!object.has("faceCompare")) {
            Log.e(TAG, "convertResult no face compare result ");
            return null;
        }

        Gson gson = new Gson();
        try {
            // getString failing on this key is caught below and turns into a null return.
            String faceCompare = object.getString("faceCompare");
            if (faceCompare == null) {
                Log.d(TAG, "There is result for face compare!!! ");
                return null;
            } else {
                return gson.fromJson(faceCompare, FaceCompareResult.class);
            }
        } catch (JSONException e) {
            Log.e(TAG, "get json string error: " + e.getMessage());
        }
        return null;
    }
}
