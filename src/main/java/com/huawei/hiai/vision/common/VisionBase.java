/*
 * Shared base for vision detectors: it holds the static service manager set up by init and starts
 * the engine each subclass names through getEngineType. It also builds and reads the JSON
 * result-code objects that detectors return. The manager is static and shared by all instances, so
 * init must run before prepare, getVersionInfo, getEngineSwitch or destroy dereference it. prepare
 * sets the instance's service field, which subclasses use for requests after it succeeds and which
 * release uses to stop the engine. checkFrame and buildImageResult give subclasses an input check
 * and result wrapping.
 */
package com.huawei.hiai.vision.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.RemoteException;
import android.util.Log;

import com.huawei.hiai.common.AIRuntimeException;
import com.huawei.hiai.common.UnsupportedAbilityException;
import com.huawei.hiai.vision.internal.HwVisionManager;
import com.huawei.hiai.vision.visionkit.IHwVisionService;
import com.huawei.hiai.vision.visionkit.common.Frame;
import com.huawei.hiai.vision.visionkit.common.VisionStatus;
import com.huawei.hiai.vision.visionkit.image.ImageResult;
import com.huawei.hiai.vision.visionkit.internal.AnnotateResult;

import org.json.JSONException;
import org.json.JSONObject;

/** vision common api */
public abstract class VisionBase {
  private static final String TAG = "VisionBase";
  private static final boolean DEBUG = true;
  /**
   * Largest width times height that checkFrame accepts, read through getPicelLimit so subclasses
   * can change it.
   */
  protected static final int PICEL_LIMIT = 20000000;

  private Context mContext;
  /**
   * Static, so one init serves every detector instance and one destroy affects them all.
   */
  protected static HwVisionManager mHwVisionManager;
  /**
   * Null until prepare runs; prepare fetches it again from the manager on every call.
   */
  protected IHwVisionService service = null;

  /**
   * Construction function
   * @param context Context
   */
  protected VisionBase(Context context) {
    mContext = context;
  }

  /**
   * Passed to startEngine and stopEngine, so each subclass names the engine it uses.
   */
  public abstract int getEngineType();

  /**
   * init function.
   * please call this function before use vision function
   * @param context Context
   * @param callBack ConnectionCallback
   */
  public static void init(Context context, ConnectionCallback callBack) {
    // A null context throws with code 201 before the manager is fetched.
    if (null == context) {
      throw new AIRuntimeException(201);
    }
    mHwVisionManager = HwVisionManager.getInstance();
    mHwVisionManager.init(context, callBack);
  }

  /**
   * destroy function.
   * please call this function before finish progress
   */
  public static void destroy() {
    mHwVisionManager.destroy();
  }

  /**
   * get engine version info
   *
   * @return the current version info
   */
  public String getVersionInfo() {
    return mHwVisionManager.getVersionInfo();
  }

  private boolean checkInWorkThread() {
    // True on any thread other than the one owning the main Looper.
    return Thread.currentThread() != Looper.getMainLooper().getThread();
  }

  public void checkThread() {
    if (!checkInWorkThread()) {
      throw new AIRuntimeException("detect shoud do in work thread");
    }
  }

  /**
   * prepare to start engine.
   * @return visionStatus indicates starting engine success or failure
   */
  public VisionStatus prepare() {
    checkThread();
    int engineType = getEngineType();
    if (DEBUG) {
      Log.d(TAG, "prepare() engine type:" + engineType + "thread" + android.os.Process.myTid());
    }
    // A null service here ends prepare with STATUS_ERROR_DISCONNECTED and leaves the field null.
    service = mHwVisionManager.getHwVisionService();
    if (service == null) {
      Log.e(TAG, "Bind service Failed.");
      return VisionStatus.STATUS_ERROR_DISCONNECTED;
    } else {
      try {
        // The switch is checked before startEngine, so a switched-off engine is never started.
        if (!service.isAIEngineSwitchOn()) {
          Log.e(TAG, "Start engine error: " + VisionStatus.STATUS_ERROR_ENGINE_CLOSED);
          return VisionStatus.STATUS_ERROR_ENGINE_CLOSED;
        }
        return (service.startEngine(engineType) ? VisionStatus.STATUS_OK : VisionStatus.STATUS_ERROR_UNKNOWN);
      } catch (RemoteException e) {
        Log.e(TAG, "Start engine error: " + e.getMessage());
        return VisionStatus.STATUS_ERROR_UNKNOWN;
      } catch (UnsupportedAbilityException e) {
        Log.e(TAG, "Start engine error: " + e.getMessage());
        return VisionStatus.STATUS_ERROR_UNSUPPORTED;
      }
    }
  }

  /**
   * get aiEngineSwitch status
   *
   * @return the aiEngine Switch status
   */
  public static boolean getEngineSwitch() {
    boolean engineSwitch = false;
    IHwVisionService serviceTmp = mHwVisionManager.getHwVisionService();
    if (serviceTmp == null) {
      Log.e(TAG, "getEngineSwitch service is null ");
    } else {
      try {
        if (!serviceTmp.isAIEngineSwitchOn()) {
          Log.e(TAG, "getEngineSwitch is off ");
        } else {
          engineSwitch = true;
        }
      } catch (RemoteException e) {
        Log.e(TAG, "getEngineSwitch " + e.getMessage());
      }
    }
    return engineSwitch;
  }

  /**
   * Stop engine
   * @return VisionStatus indicates stop engine success or failure
   */
  public VisionStatus release() {
    int engineType = getEngineType();
    if (DEBUG) {
      Log.d(TAG, "release() engine type:" + engineType + "thread" + android.os.Process.myTid());
    }
    try {
      // If prepare was never called or found no service, the null field raises
      // NullPointerException, which is caught below and reported as STATUS_ERROR_DISCONNECTED, the
      // same as a RemoteException.
      return (service.stopEngine(engineType) ? VisionStatus.STATUS_OK : VisionStatus.STATUS_ERROR_UNKNOWN);
    } catch (RemoteException e) {
      Log.e(TAG, "Stop engine error " + e.getMessage());
    } catch (NullPointerException e) {
      Log.e(TAG, "Service disconnected " + e.getMessage());
    }
    return VisionStatus.STATUS_ERROR_DISCONNECTED;
  }

  @Override
  protected void finalize() {
  }

  /**
   * Builds an object holding only resultCode; detectors return it on their failure paths.
   */
  public JSONObject assemblerResultCode(int resultCode) {
    JSONObject result = new JSONObject();
    try {
      result.put("resultCode", resultCode);
    } catch (JSONException e) {
      Log.e(TAG, "setResultErrorCode " + e.getMessage());
    }
    return result;
  }

  /**
   * getResultCodeFromErrorStatus
   *
   * @param engineStatus VisionStatus
   * @return ResultCode
   */
  public int getResultCodeFromErrorStatus(VisionStatus engineStatus) {
    // Only disconnected and engine-closed get their own codes, 521 and -10; every other status,
    // STATUS_OK included, gives -1.
    int resultCode = -1;
    if (VisionStatus.STATUS_ERROR_DISCONNECTED == engineStatus) {
      resultCode = 521;
    } else if (VisionStatus.STATUS_ERROR_ENGINE_CLOSED == engineStatus) {
      resultCode = -10;
    }
    return resultCode;
  }

  public int getResultCode(JSONObject jsonObject) {
    // Stays -1 for a null object, a missing key, or a value getInt cannot read as an integer.
    int resultCode = -1;

    if (jsonObject == null) {
      Log.e(TAG, "getResultCode object is null ");
    } else if (!jsonObject.has("resultCode")) {
      Log.e(TAG, "getResultCode no result code ");
    } else {
      try {
        resultCode = jsonObject.getInt("resultCode");
      } catch (JSONException e) {
        Log.e(TAG, "getResultCode json error: " + e.getMessage());
      }
    }
    return resultCode;
  }

  public int checkFrame(Frame frame) {
    // Returns 210 when the frame passes, 201 for a missing frame or bitmap, and 200 when it is too
    // large: 6000x4000 is 24,000,000 pixels, above the default 20,000,000.
    int checkResult = 210;
    if (frame == null || frame.getBitmap() == null) {
      Log.e(TAG, "Input frame or bitmap is null");
      checkResult =  201;
    } else {
      Bitmap bmp = frame.getBitmap();
      if (bmp.getHeight() * bmp.getWidth() > getPicelLimit()) {
        Log.e(TAG, "Image is too large than " + getPicelLimit());
        checkResult = 200;
      }
    }
    return checkResult;
  }

  /**
   * An empty result with a bitmap counts as 0; an empty result without a bitmap, a null result or
   * unparsable JSON gives -1; otherwise the code comes from getResultCode.
   */
  private int getErrorCodeFromAnnotateResult(AnnotateResult annotateResult) {
    int resultCode = -1;

    if (annotateResult.getResult() == null) {
      Log.e(TAG, "getErrorCodeFromAnnotateResult result is null ");
    } else if (annotateResult.getResult().length() == 0) {
      Log.w(TAG, "old engine version,please check your rom version ");
      if(annotateResult.getBitmap() != null){
        resultCode = 0;
      }
    }else{
      try {
        JSONObject jsonObject = new JSONObject(annotateResult.getResult());
        resultCode = getResultCode(jsonObject);
      } catch (JSONException e) {
        Log.e(TAG, "setSuperResolutionResult convert json error: " + e.getMessage());
      }
    }
    return resultCode;
  }

  /**
   * build ImageResult
   *
   * @param annotateResult AnnotateResult
   * @return ImageResult
   */
  public ImageResult buildImageResult(AnnotateResult annotateResult) {
    // A null result still yields an ImageResult, with no bitmap and code -1.
    if (annotateResult == null) {
      return new ImageResult(null,-1);
    }
    return new ImageResult(annotateResult.getBitmap(),getErrorCodeFromAnnotateResult(annotateResult));
  }
  /**
   * Override point for the pixel limit that checkFrame applies.
   */
  protected int getPicelLimit(){
    return PICEL_LIMIT;
  }
}
