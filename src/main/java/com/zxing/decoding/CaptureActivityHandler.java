/*
 * Drives scanning on the main thread. The constructor builds the decode hints and starts a
 * background HandlerThread with a DecodeHandler. It then starts the preview and requests the first
 * frame. Each DECODE_SUCCEEDED or DECODE_FAILED reply asks for another frame, so exactly one frame
 * is out at a time. CameraManager must be initialised and opened before construction. quit stops
 * the loop and drains the replies still queued.
 */
package com.zxing.decoding;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.DecodeHintType;
import com.google.zxing.Result;
import com.jaltalin.devicemanage.SNCaptureActivity;
import com.zxing.camera.CameraManager;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Runs the scan loop of SNCaptureActivity: asks the camera for frames, has them decoded on a
 * background thread and hands the first result to the activity.
 */
public final class CaptureActivityHandler extends Handler {

    /**
     * These codes belong to this handler's queue, separate from DecodeHandler's own DECODE code.
     */
    static final int DECODE_SUCCEEDED = 1;
    static final int DECODE_FAILED = 2;
    /**
     * Bundle key under which the decoder sends the scanned thumbnail.
     */
    static final String BARCODE_BITMAP = "barcode_bitmap";

    private final SNCaptureActivity activity;
    private final HandlerThread decodeThread;
    private final DecodeHandler decodeHandler;
    private boolean running;

    public CaptureActivityHandler(SNCaptureActivity activity, Vector<BarcodeFormat> decodeFormats, String characterSet) {
        // Bound to the main looper, so handleDecode runs on the UI thread whichever thread builds
        // the handler.
        super(Looper.getMainLooper());
        this.activity = activity;
        Hashtable<DecodeHintType, Object> hints = new Hashtable<DecodeHintType, Object>();
        // An empty format list is left out, so the reader keeps its default formats.
        if (decodeFormats != null && !decodeFormats.isEmpty()) {
            hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);
        }
        if (characterSet != null) {
            hints.put(DecodeHintType.CHARACTER_SET, characterSet);
        }
        decodeThread = new HandlerThread("decode");
        decodeThread.start();
        decodeHandler = new DecodeHandler(decodeThread.getLooper(), this, hints);
        running = true;
        CameraManager.get().startPreview();
        activity.drawViewfinder();
        // The decode handler is the preview callback, so the frame goes straight to the decode
        // thread.
        CameraManager.get().requestPreviewFrame(decodeHandler);
    }

    @Override
    public void handleMessage(Message message) {
        // Replies that arrive after quit are ignored, so no new frame is requested.
        if (!running) {
            return;
        }
        if (message.what == DECODE_SUCCEEDED) {
            Bitmap barcode = message.getData().getParcelable(BARCODE_BITMAP);
            activity.handleDecode((Result) message.obj, barcode);
            // A finishing activity gets no further frames.
            if (!activity.isFinishing()) {
                CameraManager.get().requestPreviewFrame(decodeHandler);
            }
        } else if (message.what == DECODE_FAILED) {
            CameraManager.get().requestPreviewFrame(decodeHandler);
        }
    }

    public void quit() {
        // The flag is cleared first, so a reply that arrives during shutdown cannot restart the
        // loop.
        running = false;
        CameraManager.get().stopPreview();
        decodeThread.quit();
        try {
            // Waits at most 500 ms for the decode thread to stop.
            decodeThread.join(500L);
        } catch (InterruptedException e) {
            // Restores the interrupt flag that the catch cleared.
            Thread.currentThread().interrupt();
        }
        removeMessages(DECODE_SUCCEEDED);
        removeMessages(DECODE_FAILED);
    }
}
