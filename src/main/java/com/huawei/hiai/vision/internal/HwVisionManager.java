package com.huawei.hiai.vision.internal;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.huawei.hiai.vision.common.ConnectionCallback;
import com.huawei.hiai.vision.visionkit.IHwVisionService;

/**
 * 集中管理图像服务的底层binder接口
 */
public class HwVisionManager {
    private static final String TAG = "HwVisionManager";
    private static final boolean DEBUG = true;
    private static final String VISION_SERVICE = "com.huawei.hiai.vision.hwvisionservice";
    private static final String PKG_NAME = "com.huawei.hiai";
    private static final String CLS_NAME = "com.huawei.hiai.vision.hwvisionservice.server.HwVisionService";
    /**
     * These fields are static, so they are shared through the single instance. Each init replaces
     * the callback for every caller.
     */
    private static Context mContext;
    private static volatile IHwVisionService sHwVisionService = null;
    private static volatile HwVisionManager sInstance = null;

    private static ConnectionCallback mServiceConnectionStatusCallback;


    /**
     * notify service is connect
     *
     */
    private void notifyServiceIsConnected(){
        if (mServiceConnectionStatusCallback != null){
            mServiceConnectionStatusCallback.onServiceConnect();
        }
    }

    /**
     * notify service is disconnect
     *
     */
    private void notifyServiceDisconnected(){
        if (mServiceConnectionStatusCallback != null){
            mServiceConnectionStatusCallback.onServiceDisconnect();
        }
    }


    private ServiceConnection serviceConnection = new ServiceConnection() {
        public void onServiceConnected(ComponentName className, IBinder boundService) {
            Log.d(TAG,"Vision service connected!");
            // This converts the raw binder to the service interface. linkToDeath below lets
            // binderDied clear the reference when the remote process dies.
            sHwVisionService = IHwVisionService.Stub.asInterface(boundService);
            try {
                // If linking fails, the connection is still used and connected is still notified.
                // Only the death notification is lost.
                sHwVisionService.asBinder().linkToDeath(deathRecipient, 0);
            } catch (RemoteException e) {
                Log.e(TAG, "Link to death error." + e.getMessage());
            }
            // can not call the recogniser before the service is connected
            notifyServiceIsConnected();
        }

        public void onServiceDisconnected(ComponentName className) {
            // The reference is cleared before notifying, so the callback already sees
            // getHwVisionService() return null.
            sHwVisionService = null;
            notifyServiceDisconnected();
            Log.d(TAG, "service disconnected" + className);
        }
    };

    /**
     * 设置binder对象的死亡的回调函数
     */
    private IBinder.DeathRecipient deathRecipient = new IBinder.DeathRecipient(){
        @Override
        public void binderDied() {
            Log.e(TAG, "binderDied");
            // This unlinks and clears the reference, unless a disconnect or destroy has cleared it
            // already. Unlike onServiceDisconnected, no disconnect callback is sent from here.
            IHwVisionService visionService = sHwVisionService;
            if (visionService != null) {
                visionService.asBinder().unlinkToDeath(deathRecipient, 0);
            }
            sHwVisionService = null;
        }
    };

    /**
     * 注册回调，同时也建立了binder服务通道
     * @param context 上下文
     * @param connectionCallback 服务连接回调
     */
    public synchronized void init(Context context, ConnectionCallback connectionCallback) {
        // use application context instead of activity context
        mContext = context instanceof Application ? context : context.getApplicationContext();
        // The callback is stored before the check, so when the service is already bound the new
        // callback is told at once and no second bind is made.
        mServiceConnectionStatusCallback = connectionCallback;

        if (sHwVisionService != null){
            notifyServiceIsConnected();
            return;
        }
        // bind the service
        connectBinderService();
    }

    /**
     * 释放资源
     */
    public synchronized void destroy() {
        // init must have run first, because mContext is set there. After this the reference is
        // null, so a later init binds again.
        mContext.unbindService(serviceConnection);
        mServiceConnectionStatusCallback = null;
        sHwVisionService = null;
    }

    /**
     * 私有的构造方法
     */
    private HwVisionManager() {
    }

    /**
     * 获取引擎的单实例（采用双重检查保证方式）
     * @return 单实例对象
     */
    public final static HwVisionManager getInstance() {
        // The volatile field lets this unlocked check see only a fully built instance. The locked
        // second check stops two threads from each creating one.
        if (sInstance == null) {
            synchronized (HwVisionManager.class) {
                if (sInstance == null) {
                    sInstance = new HwVisionManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * 获取HwVisionService binder对象
     * @return HwVisionService
     */
    public IHwVisionService getHwVisionService() {
        return sHwVisionService;
    }

    /**
     * 绑定服务
     */
    private synchronized void connectBinderService() {
        Intent service = new Intent();
        service.setComponent(new ComponentName(PKG_NAME, CLS_NAME));
        service.setPackage(mContext.getPackageName());
        Log.d(TAG,"to call bindService "+PKG_NAME);
        // The connection arrives later in serviceConnection, so getHwVisionService() returns null
        // until onServiceConnected has run.
        mContext.bindService(service, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * 解绑服务
     */
    public void unBindService() {
        Log.d(TAG, "unbind service");
        try {
            // Unlike destroy, errors here are caught and logged, and the callback is left
            // unchanged. The reference is cleared, so a later init binds again.
            mContext.unbindService(serviceConnection);
        } catch (Exception e) {
            Log.e(TAG, "unbind service connection error." + e.getMessage());
        }
        sHwVisionService = null;

    }

    /**
     * 获取版本信息
     * @return 版本信息字符串
     */
    public String getVersionInfo() {
        if (DEBUG) {
            Log.d(TAG, "getVersionInfo");
        }
        IHwVisionService visionService = getHwVisionService();
        // This fallback text is returned when the service is not connected or the remote call
        // throws RemoteException.
        String versionInfo = "wrong version";
        if (visionService == null) {
            Log.e(TAG, "getVersionInfo service is null ");
            return versionInfo;
        }
        try {
            versionInfo = visionService.getVersionInfo();
        } catch (RemoteException e) {
            Log.e(TAG, "visionDetectLabels error: " + e.getMessage());
        }
        return versionInfo;
    }

    /**
     * 获取服务运行状态信息
     * @return 服务运行状态信息
     */
    public String getServerState() {
        if (DEBUG) {
            Log.d(TAG, "getServerState");
        }
        IHwVisionService visionService = getHwVisionService();
        // This fallback text is returned when the service is not connected or the remote call
        // throws RemoteException.
        String state = "unknown!";
        if (visionService == null) {
            Log.e(TAG, "getServerState service is null ");
            return state;
        }
        try {
            state = visionService.getServerState();
        } catch (RemoteException e) {
            Log.e(TAG, "getServerState error: " + e.toString());
        }

        return state;
    }

    /**
     * 清除服务连接状态回调
     */
    public static void clear(){
        // This clears only the callback. The binding and the service reference stay in place.
        mServiceConnectionStatusCallback = null;
    }
}
