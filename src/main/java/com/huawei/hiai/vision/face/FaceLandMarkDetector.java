/*
 * Finds facial landmarks in one bitmap through the vision service and parses the reply into a list
 * of FaceLandmark objects. detectLandMark runs the overridden checkFrame and prepares the engine.
 * It then sends the bitmap through visionDetectImage with a Feature carrying this class's engine
 * type. Any failure is returned as a JSON result code rather than thrown. convertResult reads the
 * landmark key from that JSON and returns null when the key is absent or cannot be read.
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
import com.huawei.hiai.vision.visionkit.face.FaceLandmark;
import com.huawei.hiai.vision.visionkit.internal.AnnotateResult;
import com.huawei.hiai.vision.visionkit.internal.Feature;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FaceLandMarkDetector extends VisionBase {
    /**
     * Returned by getPicelLimit to override the base pixel cap; this class does not compare
     * against it directly.
     */
    private static final int MAX_SIZE = 12600000;

    private static final int MIN_HEIGHT = 64;

    private static final int MIN_WIDTH = 64;

    private static final String TAG = "FaceLandMarkDetector";

    private static final boolean DEBUG = true;

    @Override
    public int getEngineType() {
        // The same value is added as the detect type in detectLandMark.
        return 131087;
    }

    public FaceLandMarkDetector(Context context) {
        super(context);
    }

    /**
     * detect face landmark
     *
     * @param frame frame to be deal with
     * @param callback the call back listener for the result
     * @return JSONObject result
     */
    public JSONObject detectLandMark(Frame frame, IVisionCallback callback) {
        if (DEBUG) Log.d(TAG, "detect");
        checkThread();
        JSONObject jo;
        int returnCode = checkFrame(frame);
        // Codes other than 210 skip prepare and are wrapped unchanged into the JSON reply.
        if (returnCode != 210) {
            jo = assemblerResultCode(returnCode);
        } else {
            // prepare engine
            VisionStatus status = prepare();
            if (VisionStatus.STATUS_OK != status) {
                // get error code
                returnCode = getResultCodeFromErrorStatus(status);
                Log.e(TAG, "Can't start engine, try restart app, status " + returnCode);
                jo = assemblerResultCode(returnCode);
            } else {
                try {
                    Feature feature = new Feature();
                    feature.addDetectType(131087);
                    Bitmap bitmap = frame.getBitmap();
                    AnnotateResult result = service.visionDetectImage(bitmap, feature, callback);
                    // A null AnnotateResult or payload gives 101 immediately. An unparsable
                    // payload goes through the JSONException handler and also ends as 101.
                    if (result != null && result.getResult() != null) {
                        return new JSONObject(result.getResult());
                    } else {
                        Log.e(TAG, "detect error: result is null");
                        return assemblerResultCode(101);
                    }
                } catch (RemoteException exception) {
                    Log.e(TAG, "detect error: " + exception.getMessage());
                } catch (JSONException e) {
                    Log.e(TAG, "convert json error: " + e.getMessage());
                }
                // Only reached after one of the two caught exceptions.
                jo = assemblerResultCode(101);
            }
        }
        return jo;
    }

    /**
     * get picel limit
     */
    @Override
    protected int getPicelLimit() {
        return MAX_SIZE;
    }

    /**
     * convert json object to face landmark
     *
     * @param object face landmark results
     * @return the face landmark of the input frame
     */
    public List<FaceLandmark> convertResult(JSONObject object) {
        if (object == null) {
            Log.e(TAG, "convertResult object is null ");
            return null;
        }

        if (!object.has("landmark")) {
            Log.e(TAG, "convertResult no docdetect result ");
            return null;
        }
        List<FaceLandmark> result;
        Gson gson = new Gson();
        try {
            String landMark = object.getString("landmark");
            // TypeToken carries the generic List<FaceLandmark> type so Gson creates FaceLandmark
            // elements instead of untyped maps.
            result = gson.fromJson(landMark, new TypeToken<List<FaceLandmark>>() {}.getType());
        } catch (JSONException e) {
            Log.e(TAG, "convertResult json error: " + e.getMessage());
            // The catch block returns null directly; the outcome matches the fall-through null
            // used by the other converters.
            return null;
        }
        return result;
    }

    @Override
    public int checkFrame(Frame frame) {
        int returnCode = super.checkFrame(frame);
        // The minimum is applied only when the base check gave 210. For example, a 100x40 bitmap
        // fails on height and gets 200, while 64x64 passes.
        if (returnCode == 210) {
            if (frame.getBitmap().getHeight() < MIN_HEIGHT || frame.getBitmap().getWidth() < MIN_WIDTH) {
                Log.e(TAG, "check input: input image width or height < " + MIN_HEIGHT);
                returnCode = 200;
            }
        }
        return returnCode;
    }
}
