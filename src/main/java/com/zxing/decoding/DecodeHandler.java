/*
 * Runs on the decode thread's looper. onPreviewFrame wraps each frame and its preview size into a
 * DECODE message for this handler. handleMessage then decodes the frame with one reused
 * MultiFormatReader. Every attempt answers captureHandler exactly once, with DECODE_SUCCEEDED plus
 * the result and a thumbnail, or with DECODE_FAILED. That answer is what lets the capture handler
 * request the next frame.
 */
package com.zxing.decoding;

import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.Map;

/**
 * Receives preview frames and decodes them on the decode thread, reporting back to CaptureActivityHandler.
 */
final class DecodeHandler extends Handler implements Camera.PreviewCallback {

    private static final int DECODE = 0;

    private final CaptureActivityHandler captureHandler;
    private final MultiFormatReader reader = new MultiFormatReader();

    DecodeHandler(Looper looper, CaptureActivityHandler captureHandler, Map<DecodeHintType, Object> hints) {
        super(looper);
        this.captureHandler = captureHandler;
        reader.setHints(hints);
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        Camera.Size size = camera.getParameters().getPreviewSize();
        // The frame bytes ride in the message object, with width and height as the two int
        // arguments.
        obtainMessage(DECODE, size.width, size.height, data).sendToTarget();
    }

    @Override
    public void handleMessage(Message message) {
        if (message.what != DECODE) {
            return;
        }
        byte[] data = (byte[]) message.obj;
        int width = message.arg1;
        int height = message.arg2;
        Result result = null;
        PlanarYUVLuminanceSource source = null;
        // The luminance plane needs width × height bytes; 640×480 needs 307200. A shorter or
        // missing buffer counts as a failed decode.
        if (data != null && data.length >= width * height) {
            // Uses the whole frame as the crop area, without mirroring.
            source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
            try {
                // decodeWithState reuses the hints set in the constructor instead of passing them
                // on every call.
                result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
            } catch (ReaderException e) {
                result = null;
            } finally {
                // The reader is reset after every attempt, successful or not.
                reader.reset();
            }
        }
        if (result == null) {
            captureHandler.obtainMessage(CaptureActivityHandler.DECODE_FAILED).sendToTarget();
            return;
        }
        Message reply = captureHandler.obtainMessage(CaptureActivityHandler.DECODE_SUCCEEDED, result);
        Bundle bundle = new Bundle();
        // renderThumbnail gives ARGB pixels of a reduced copy of the frame. source is never null
        // here, because a result exists only when it was built.
        bundle.putParcelable(CaptureActivityHandler.BARCODE_BITMAP, Bitmap.createBitmap(source.renderThumbnail(),
                source.getThumbnailWidth(), source.getThumbnailHeight(), Bitmap.Config.ARGB_8888));
        reply.setData(bundle);
        reply.sendToTarget();
    }
}
