package com.huawei.hiai.vision;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Looper;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.huawei.hiai.vision.common.ConnectionCallback;
import com.huawei.hiai.vision.common.VisionBase;
import com.huawei.hiai.vision.standin.StandInVisionEngine;
import com.huawei.hiai.vision.visionkit.common.Frame;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Joins the library as an app would: the stand-in engine answers the bind, VisionBase.init
 * connects, and detectors run on a worker thread.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class VisionTestSupport {
    protected Application app;
    protected StandInVisionEngine engine;
    /**
     * Written only by the connection callback; read it after bind has idled the main looper, since
     * before that it still holds its earlier value.
     */
    protected boolean connected;

    @Before
    public void connect() {
        bind(new StandInVisionEngine());
    }

    /** Registers the given engine for the bind and connects to it. */
    protected void bind(StandInVisionEngine standIn) {
        app = RuntimeEnvironment.getApplication();
        engine = standIn;
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName("com.huawei.hiai",
                "com.huawei.hiai.vision.hwvisionservice.server.HwVisionService"), engine);
        VisionBase.init(app, new ConnectionCallback() {
            @Override
            public void onServiceConnect() {
                connected = true;
            }

            @Override
            public void onServiceDisconnect() {
                connected = false;
            }
        });
        // Robolectric delivers the service connection on the paused main looper; idling it here
        // runs onServiceConnect before bind returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void disconnect() {
        VisionBase.destroy();
    }

    protected static <T> T onWorker(Callable<T> job) throws Exception {
        FutureTask<T> task = new FutureTask<>(job);
        new Thread(task).start();
        // Waits at most 60 seconds: a job that runs longer gives a TimeoutException, and one that
        // throws gives an ExecutionException wrapping its error.
        return task.get(60, TimeUnit.SECONDS);
    }

    protected static Frame frame(Bitmap bitmap) {
        Frame frame = new Frame();
        frame.setBitmap(bitmap);
        return frame;
    }

    protected static Bitmap qrCode(String text, int size) throws Exception {
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size);
        int[] pixels = new int[size * size];
        for (int i = 0; i < pixels.length; i++) {
            // Pixels are row-major, so pixel i is column i % size and row i / size; with size 100,
            // pixel 205 reads matrix cell (5, 2).
            pixels[i] = matrix.get(i % size, i / size) ? Color.BLACK : Color.WHITE;
        }
        return Bitmap.createBitmap(pixels, size, size, Bitmap.Config.ARGB_8888);
    }

    /** A dark oval face on a light ground, filling the rectangle left, top, right, bottom. */
    protected static Bitmap face(int width, int height, int left, int top, int right, int bottom) {
        Bitmap bitmap = solid(width, height, Color.rgb(230, 230, 220));
        Paint paint = new Paint();
        paint.setColor(Color.rgb(90, 60, 40));
        new Canvas(bitmap).drawOval(left, top, right, bottom, paint);
        return bitmap;
    }

    /** The face used by most tests: 640x480, its box at 200,120 sized 240x280. */
    protected static Bitmap face() {
        // The oval's box spans x 200..440 and y 120..400, so its centre x is 320, the middle of
        // the 640-wide frame.
        return face(640, 480, 200, 120, 440, 400);
    }

    protected static Bitmap solid(int width, int height, int colour) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(colour);
        return bitmap;
    }
}
