/*
 * Robolectric tests with native graphics that open the QR capture screen from the device add page.
 * They check that a decoded serial number comes back as RESULT_OK and fills the form's serial
 * field. One test feeds the opened camera a preview frame with a QR code of SN painted into its
 * luma plane. The other answers the picture picker three times: a blank picture and a text file
 * must both toast scan_fail and keep the screen open, and a QR picture must finish it.
 * openScanner, qr and picture build the screen and the inputs both tests use.
 */
package com.jaltalin.devicemanage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Camera;
import android.net.Uri;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.melritro.msight.AppTestSupport;
import com.melritro.msight.MainFrameActivity;
import com.melritro.msight.R;
import com.zalrinor.database.DB_Operators;
import com.zalrinor.devicemanager.CharSplittedEditText;
import com.zalrinor.devicemanager.DeviceInfoPageTest;
import com.zalrinor.devicemanager.DeviceManagerTest;
import com.zxing.camera.CameraManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;

/** The QR scan of the add page (SNCaptureActivity): by the camera, or from a picture. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SnCaptureTest {

	/**
	 * The value every QR code here encodes and every assertion expects back.
	 */
	private static final String SN = "SN0123456789";

	/** The add page with P2P by serial number chosen; the scan button opens the capture screen. */
	private static SNCaptureActivity openScanner(MainFrameActivity frame, ShadowActivity.IntentForResult[] request)
			throws InterruptedException {
		// Every media source is given as a 200 ms clip with no preparation delay, so any sound
		// played on a decode can be prepared.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(200, 0));
		DeviceManagerTest.open(frame);
		AppTestSupport.click(frame, R.id.btn_nextframe);
		DeviceManagerTest.chooseP2p(frame);
		AppTestSupport.click(frame, R.id.select_via_sn);
		AppTestSupport.click(frame, R.id.button_scan);
		// request[0] receives the result request the frame sent; it is later used to hand the
		// capture result back.
		return DeviceInfoPageTest.started(frame, SNCaptureActivity.class, request);
	}

	private static BitMatrix qr(int size) throws Exception {
		// Encodes SN as a QR matrix of size by size pixels, margin included.
		return new QRCodeWriter().encode(SN, BarcodeFormat.QR_CODE, size, size);
	}

	private static File picture(MainFrameActivity frame, BitMatrix code) throws Exception {
		// The matrix is drawn from the top-left of a white 300 by 300 canvas, so it must be at
		// most 300 wide. A null code leaves the canvas blank.
		Bitmap bitmap = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.WHITE);
		for (int y = 0; code != null && y < code.getHeight(); y++) {
			for (int x = 0; x < code.getWidth(); x++) {
				bitmap.setPixel(x, y, code.get(x, y) ? Color.BLACK : Color.WHITE);
			}
		}
		// Blank and code pictures get different names, so neither overwrites the other within a
		// test.
		File file = new File(frame.getCacheDir(), code == null ? "blank.png" : "code.png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return file;
	}

	@Test
	public void cameraScanFillsTheSerialNumberOfTheAddForm() throws Exception {
		MainFrameActivity frame = AppTestSupport.startApp();
		ShadowActivity.IntentForResult[] request = new ShadowActivity.IntentForResult[1];
		SNCaptureActivity capture = openScanner(frame, request);
		SurfaceView preview = (SurfaceView) capture.findViewById(R.id.preview_view);
		// Calling surfaceCreated on each registered callback is what makes the capture screen open
		// the camera and start the preview.
		for (SurfaceHolder.Callback callback : Shadows.shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
			callback.surfaceCreated(preview.getHolder());
		}
		// The opened Camera is read from CameraManager's private field, so its shadow can be
		// checked and fed frames.
		Field field = CameraManager.class.getDeclaredField("camera");
		field.setAccessible(true);
		Camera camera = (Camera) field.get(CameraManager.get());
		assertTrue(Shadows.shadowOf(camera).isPreviewing());

		Camera.Size size = camera.getParameters().getPreviewSize();
		// A YUV420 frame is width*height luma bytes plus half that again of chroma; for example,
		// 640x480 gives 460800 bytes. Filling with 255 makes the whole luma plane white.
		byte[] frameData = new byte[size.width * size.height * 3 / 2];
		java.util.Arrays.fill(frameData, (byte) 255);
		// The code is sized to the shorter preview edge and written as 0 bytes from the top-left
		// of the luma plane. The chroma bytes stay 255.
		BitMatrix code = qr(Math.min(size.width, size.height));
		for (int y = 0; y < code.getHeight(); y++) {
			for (int x = 0; x < code.getWidth(); x++) {
				if (code.get(x, y)) {
					frameData[y * size.width + x] = 0;
				}
			}
		}
		// Delivering the frame to the preview callback starts decoding; the screen finishes once
		// it reads SN.
		Shadows.shadowOf(camera).invokePreviewCallback(frameData);
		AppTestSupport.waitFor(() -> capture.isFinishing());
		assertEquals(Activity.RESULT_OK, Shadows.shadowOf(capture).getResultCode());
		// Passes the capture's result back to the add page through the recorded request.
		DeviceInfoPageTest.back(frame, request[0], capture);
		assertEquals(SN, ((CharSplittedEditText) frame.findViewById(R.id.sn_mac_view)).getTextContent());

		// The rest of the form is filled in and submitted. The stored NVR named Scanned must carry
		// the scanned serial.
		AppTestSupport.type(frame, R.id.nameEdit, "Scanned");
		AppTestSupport.type(frame, R.id.usernameEdit, "admin");
		AppTestSupport.type(frame, R.id.passwordEdit, "1234");
		DeviceManagerTest.done(frame);
		DB_Operators db = DB_Operators.getInstance(frame);
		assertEquals(SN, db.DBGetCamByCamID(db.DBGetCamIDByCamName("Scanned")).getSN());
	}

	@Test
	public void aPictureIsDecodedOrSaysItHoldsNoCode() throws Exception {
		MainFrameActivity frame = AppTestSupport.startApp();
		ShadowActivity.IntentForResult[] request = new ShadowActivity.IntentForResult[1];
		SNCaptureActivity capture = openScanner(frame, request);

		// The picture button must start an ACTION_PICK request, which the test answers directly
		// with a file URI.
		capture.findViewById(R.id.btn_picture).performClick();
		ShadowActivity.IntentForResult pick = Shadows.shadowOf(capture).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		Shadows.shadowOf(capture).receiveResult(pick.intent, Activity.RESULT_OK,
				new Intent().setData(Uri.fromFile(picture(frame, null))));
		AppTestSupport.idle();
		// A picture without a code toasts scan_fail and leaves the screen open for another try.
		assertEquals(frame.getString(R.string.scan_fail), ShadowToast.getTextOfLatestToast());
		assertFalse(capture.isFinishing());

		File notAPicture = new File(frame.getCacheDir(), "notes.txt");
		try (FileOutputStream out = new FileOutputStream(notAPicture)) {
			out.write("no picture".getBytes());
		}
		// Clearing the toasts makes the next check see a toast from this attempt, not the earlier
		// one with the same text.
		ShadowToast.reset();
		capture.findViewById(R.id.btn_picture).performClick();
		pick = Shadows.shadowOf(capture).getNextStartedActivityForResult();
		Shadows.shadowOf(capture).receiveResult(pick.intent, Activity.RESULT_OK,
				new Intent().setData(Uri.fromFile(notAPicture)));
		AppTestSupport.idle();
		assertEquals("a file that is no picture", frame.getString(R.string.scan_fail), ShadowToast.getTextOfLatestToast());
		assertFalse(capture.isFinishing());

		capture.findViewById(R.id.btn_picture).performClick();
		pick = Shadows.shadowOf(capture).getNextStartedActivityForResult();
		// qr(300) fills the whole 300-pixel canvas.
		Shadows.shadowOf(capture).receiveResult(pick.intent, Activity.RESULT_OK,
				new Intent().setData(Uri.fromFile(picture(frame, qr(300)))));
		AppTestSupport.idle();
		// A decodable picture finishes the screen, and the serial then shows in the form.
		assertTrue(capture.isFinishing());
		DeviceInfoPageTest.back(frame, request[0], capture);
		assertEquals(SN, ((CharSplittedEditText) frame.findViewById(R.id.sn_mac_view)).getTextContent());
	}
}
