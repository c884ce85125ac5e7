/*
 * Runs face-attribute detection on one bitmap through the shared vision service and turns the
 * service's JSON reply into a FaceAttributesInfo object. detectFaceAttributes first checks the
 * frame with the overridden checkFrame and then starts the engine with prepare. It then sends the
 * bitmap with a Feature carrying this class's engine type. Every failure comes back as a JSON
 * object built by assemblerResultCode rather than as an exception. convertResult is meant to be
 * called afterwards on that returned JSON, and it yields null whenever the face_attributes key is
 * absent or cannot be read.
 */
package com.huawei.hiai.vision.face;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.RemoteException;
import android.util.Log;

import com.google.gson.Gson;
import com.huawei.hiai.vision.common.VisionBase;
import com.huawei.hiai.vision.visionkit.IVisionCallback;
import com.huawei.hiai.vision.visionkit.common.Frame;
import com.huawei.hiai.vision.visionkit.common.VisionStatus;
import com.huawei.hiai.vision.visionkit.face.FaceAttributesInfo;
import com.huawei.hiai.vision.visionkit.internal.AnnotateResult;
import com.huawei.hiai.vision.visionkit.internal.Feature;

import org.json.JSONException;
import org.json.JSONObject;

public class FaceAttributesDetector extends VisionBase {
    /**
     * Pixel cap handed to the base class through getPicelLimit; it is not compared against
     * anything in this class.
     */
    private static final int MAX_SIZE = 12600000;

    private static final int MIN_HEIGHT = 64;

    private static final int MIN_WIDTH = 64;

    private static final String TAG = "FaceAttributesDetector";

    private static final boolean DEBUG = true;

    @Override
    public int getEngineType() {
        // The same constant is added as the detect type in detectFaceAttributes, so the engine the
        // base class prepares and the type of the request agree.
        return 131090;
    }

    public FaceAttributesDetector(Context context) {
        super(context);
    }

    /**
     * detect face attributes
     *
     * @param frame frame to be deal with
     * @param callback result callback
     * @return JSONObject result
     */
    public JSONObject detectFaceAttributes(Frame frame, IVisionCallback callback) {
        if (DEBUG) Log.d(TAG, "detectFaceAttributes");
        // The base thread check runs before frame validation or engine start.
        checkThread();
        JSONObject jo;
        int returnCode = checkFrame(frame);
        // Only 210 counts as a valid frame. Any other code from checkFrame is wrapped into the
        // reply unchanged, and prepare is never called.
        if (returnCode != 210) {
            jo = assemblerResultCode(returnCode);
        } else {
            VisionStatus status = prepare();
            if (VisionStatus.STATUS_OK != status) {
                // get error code
                returnCode = getResultCodeFromErrorStatus(status);
                Log.e(TAG, "Can't start engine, try restart app, status " + returnCode);
                jo = assemblerResultCode(returnCode);
            } else {
                try {
                    Feature feature = new Feature();
                    feature.addDetectType(131090);
                    Bitmap bitmap = frame.getBitmap();
                    AnnotateResult result = service.visionDetectImage(bitmap, feature, callback);
                    // A missing AnnotateResult or payload string returns result code 101 at once.
                    // A payload that is not valid JSON lands in the JSONException handler and also
                    // ends as 101.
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
                // Reached only after a caught RemoteException or JSONException, because the
                // success and null branches both return from inside the try.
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
     * convert json object to face attribute info
     * @param object face attribute results
     * @return the info of the face attribute
     */
    public FaceAttributesInfo convertResult(JSONObject object) {
        if (object == null) {
            Log.e(TAG, "convertResult object is null ");
            return null;
        }

        // Without the face_attributes key there is nothing to parse, so null is returned instead
        // of letting getString throw.
        if (!object.has("face_attributes")) {
            Log.e(TAG, "convertResult no docdetect result ");
            return null;
        }

        Gson gson = new Gson();
        try {
            String resultStr = object.getString("face_attributes");
            return gson.fromJson(resultStr, FaceAttributesInfo.class);
        } catch (JSONException e) {
            Log.e(TAG, "convertResult json error: " + e.getMessage());
        }
        return null;
    }

    @Override
    public int checkFrame(Frame frame) {
        int returnCode = super.checkFrame(frame);
        // The size check runs only after the base check returned 210. For example, a 63x200 bitmap
        // passes the base check but becomes 200 here, while a 64x64 bitmap keeps 210.
        if (returnCode == 210) {
            if (frame.getBitmap().getHeight() < MIN_HEIGHT || frame.getBitmap().getWidth() < MIN_WIDTH) {
                Log.e(TAG, "check input: input image width or height < " + MIN_HEIGHT);
                returnCode = 200;
            }
        }
        return returnCode;
    }
}
