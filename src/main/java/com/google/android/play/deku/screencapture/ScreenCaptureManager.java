package com.google.android.play.deku.screencapture;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.util.Log;
import android.view.View;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Draws the resumed activity's root view on the main thread and writes each frame as PNG to the
 * descriptor the other app handed over: one frame right away, then one per interval, until
 * stopped. All state changes go through synchronized methods.
 */
public final class ScreenCaptureManager {
    private final Handler mainThreadHandler = new Handler(Looper.getMainLooper());
    private final Runnable captureTask = this::captureFrame;
    private View rootView;
    private ParcelFileDescriptor descriptor;
    private long intervalMs;

    public ScreenCaptureManager(Application application) {
    }

    public synchronized void setRootView(View view) {
        this.rootView = view;
    }

    /**
     * Runs on the main thread. A new configuration replaces the earlier one.
     */
    public synchronized void configureCapture(Bundle bundle) {
        stopCapture(bundle);
        this.descriptor = bundle.getParcelable("deku_capture_file_descriptor", ParcelFileDescriptor.class);
        this.intervalMs = bundle.getLong("deku_capture_interval_ms", 1000L);
        Log.i("ScreenCaptureManager", "Starting screen capture with interval: " + this.intervalMs + "ms");
        captureFrame();
    }

    public synchronized void stopCapture(Bundle bundle) {
        mainThreadHandler.removeCallbacks(captureTask);
        if (this.descriptor != null) {
            try {
                this.descriptor.close();
            } catch (IOException e) {
                Log.e("ScreenCaptureManager", "Failed to close capture file: " + e.getMessage());
            }
            this.descriptor = null;
        }
    }

    private synchronized void captureFrame() {
        if (this.descriptor == null) {
            return;
        }
        // Without a root view this frame is skipped; the next one is still scheduled.
        if (this.rootView != null) {
            try {
                Bitmap bitmap = Bitmap.createBitmap(
                        rootView.getWidth(), rootView.getHeight(), Bitmap.Config.ARGB_8888);
                rootView.draw(new Canvas(bitmap));
                // Not closed: closing the stream would close the descriptor too.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100,
                        new FileOutputStream(this.descriptor.getFileDescriptor()));
                bitmap.recycle();
            } catch (RuntimeException e) {
                Log.e("ScreenCaptureManager", "Failed to capture frame: " + e.getMessage());
            }
        }
        mainThreadHandler.postDelayed(captureTask, this.intervalMs);
    }
}
