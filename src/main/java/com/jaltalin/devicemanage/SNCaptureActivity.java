/*
 * Scans a QR code, either live from the camera or from a picture the user picks, and returns its
 * text to the caller as the SN_CODE extra before finishing. The camera opens once the activity has
 * resumed and the preview surface exists, whichever happens second. A CaptureActivityHandler then
 * drives live decoding and reports results through handleDecode. Picked pictures come back through
 * onActivityResult and are decoded by decodeFile. Each successful result is also stored in
 * MainFrameActivity.scannedCode.
 */
package com.jaltalin.devicemanage;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.ChecksumException;
import com.google.zxing.DecodeHintType;
import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.google.zxing.Result;
import com.melritro.msight.MainFrameActivity;
import com.melritro.msight.R;
import com.zxing.camera.CameraManager;
import com.zxing.bitmap.BitmapLuminanceSource;
import com.zxing.decoding.CaptureActivityHandler;
import com.zxing.decoding.InactivityTimer;
import com.zxing.view.ViewfinderView;

import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

public class SNCaptureActivity extends Activity implements SurfaceHolder.Callback{

    /**
     * Created when the camera opens and set back to null in onPause, so getHandler returns null
     * while the activity is paused.
     */
    private CaptureActivityHandler handler;
	private ViewfinderView viewfinderView;
	/**
	 * Records whether the preview surface exists, so onResume can open the camera directly or wait
	 * for surfaceCreated.
	 */
	private boolean hasSurface;
	private Vector decodeFormats;
	private String characterSet;
	private InactivityTimer inactivityTimer;
	private MediaPlayer mediaPlayer;
	/**
	 * Cleared in onResume whenever the ringer is not in normal mode, which also stops initBeep
	 * from creating the player.
	 */
	private boolean playBeep;
	private boolean vibrate;
	private static final long VIBRATE_MS = 200L;
	
	private static final float BEEP_VOLUME = 0.10f;

	/**
	 * Holds the picture most recently loaded by decodeFile, already downsampled.
	 */
	private Bitmap barcodeBitmap;
	
	public static final String SN_CODE = "sn_code";
	/**
	 * Request code for picking a picture; onActivityResult ignores results that carry any other
	 * request code.
	 */
	public static final int REQUEST_PICTURE = 121;
	
    private final MediaPlayer.OnCompletionListener beepListener = new MediaCompletionListener(this);
	
	public void onCreate(Bundle savedInstanceState){
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.capture);
	    // The camera manager is initialised here, before any surface callback can try to open the
	    // driver.
	    CameraManager.init(getApplication());
	    viewfinderView = (ViewfinderView) findViewById(R.id.viewfinder_view);
	    hasSurface = false;
	    inactivityTimer = new InactivityTimer(this);
	    initViews();
	}
	
	private void initViews(){
		Button button = (Button) findViewById(R.id.btn_cancel);
		TextView textView = (TextView) findViewById(R.id.sncapture_tip);
		textView.setText(R.string.text_scan_bar_prompt);
		button.setOnClickListener(new FinishClickListener(this));
		findViewById(R.id.btn_picture).setOnClickListener(new PictureClickListener(this));
	}

    /**
     * A picked picture is decoded like a scan; a picture without a code says so and scanning goes
     * on.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_PICTURE || resultCode != Activity.RESULT_OK || data == null || data.getData() == null)
            return;
        String path = data.getData().getPath();
        // A non-file URI is looked up in the media store for its file path. A query that returns
        // no rows sets path to null, and decodeFile then reports failure. If the cursor itself is
        // null, the URI's own path is kept.
        if (!"file".equals(data.getData().getScheme())){
            Cursor cursor = getContentResolver().query(data.getData(), new String[]{MediaStore.Images.Media.DATA}, null, null, null);
            if (cursor != null){
                path = cursor.moveToFirst() ? cursor.getString(0) : null;
                cursor.close();
            }
        }
        Result result = decodeFile(path);
        if (result == null)
            Toast.makeText(this, R.string.scan_fail, Toast.LENGTH_SHORT).show();
        else
            returnSnCode(result.getText(), barcodeBitmap);
    }

    protected void onDestroy(){
        inactivityTimer.shutdown();
        super.onDestroy();
    }
    
    /**
     * The handler is quit and the camera closed on every pause, so onResume has to reopen both.
     */
    protected void onPause(){
        super.onPause();
        if (handler != null) {
            handler.quit();
            handler = null;
        }
        CameraManager.get().closeDriver();
    }

    protected void onResume(){
        super.onResume();
        SurfaceView surfaceView = (SurfaceView)findViewById(R.id.preview_view);
        SurfaceHolder surfaceHolder = surfaceView.getHolder();
        // If the surface survived the pause, the camera reopens now; otherwise surfaceCreated
        // opens it once the surface is ready.
        if(hasSurface)
            initCamera(surfaceHolder);
        else
            surfaceHolder.addCallback(this);
        decodeFormats = null;
        characterSet = null;
        playBeep = true;
        // A silent or vibrate-only ringer mode turns the beep off until the next resume.
        if(((AudioManager)getSystemService("audio")).getRingerMode() != AudioManager.RINGER_MODE_NORMAL)
            playBeep = false;
        initBeep();
        vibrate = true;
    }

    public void surfaceChanged(SurfaceHolder surfaceholder, int i, int j, int k){
    }

    public void surfaceCreated(SurfaceHolder surfaceholder){
        // Opens the camera only on the first surface creation since the surface was last
        // destroyed.
        if (!hasSurface){
            hasSurface = true;
            initCamera(surfaceholder);
        }
    }

    public void surfaceDestroyed(SurfaceHolder surfaceholder){
        hasSurface = false;
    }

    /**
     * If the driver fails to open, the method returns early, so no handler is created and no live
     * decoding starts.
     */
    private void initCamera(SurfaceHolder surfaceholder){
        try{
            CameraManager.get().openDriver(surfaceholder);
        }catch (IOException ioexception){
            return;
        }catch (RuntimeException runtimeexception){
            return;
        }
        // An existing handler is kept, so a repeated call does not create a second one.
        if (handler == null){
            handler = new CaptureActivityHandler(this, decodeFormats, characterSet);
        }
    }

    public ViewfinderView getViewfinderView(){
        return viewfinderView;
    }

    public Handler getHandler(){
        return handler;
    }

    public void drawViewfinder(){
        viewfinderView.drawViewfinder();
    }

    /**
     * Called for a decoded camera frame. Unlike picked pictures, live results also notify the
     * inactivity timer and beep and vibrate.
     */
    public void handleDecode(Result qrcresult, Bitmap bitmap){
        inactivityTimer.onActivity();
        playBeepAndVibrate();
        returnSnCode(qrcresult.getText(), bitmap);
    }
    
    /**
     * Empty text shows an error toast and leaves the activity open so scanning continues.
     * Otherwise the text becomes the OK result and the activity finishes. Because finish does not
     * return early, the static field is still assigned afterwards.
     */
    private void returnSnCode(String sn, Bitmap bitmap){
    	if ( TextUtils.isEmpty(sn) ){
    		Toast.makeText(this, R.string.text_setup_device_error_sn, Toast.LENGTH_SHORT).show();
    	} else {
    		Intent intent = new Intent();
        	intent.putExtra(SN_CODE, sn);
        	setResult(Activity.RESULT_OK, intent);
        	finish();
        	MainFrameActivity.scannedCode = sn;
    	}
    }
    
	/**
	 * Builds the beep player at most once per activity, and only while beeping is allowed. A
	 * failed load leaves mediaPlayer null, which playBeepAndVibrate treats as no beep.
	 */
	private void initBeep(){
        if (playBeep && mediaPlayer == null){
            setVolumeControlStream(AudioManager.STREAM_MUSIC);
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnCompletionListener(beepListener);
            AssetFileDescriptor assetfiledescriptor = getResources().openRawResourceFd(R.raw.beep);
            try{
                mediaPlayer.setDataSource(assetfiledescriptor.getFileDescriptor(),
                        assetfiledescriptor.getStartOffset(), assetfiledescriptor.getLength());
                assetfiledescriptor.close();
                mediaPlayer.setVolume(BEEP_VOLUME, BEEP_VOLUME);
                mediaPlayer.prepare();
            }catch (IOException ioexception){
                mediaPlayer = null;
            }
        }
    }
	
    /**
     * vibrate is set to true in each onResume and nothing shown clears it, so every live decode
     * vibrates for VIBRATE_MS milliseconds.
     */
    private void playBeepAndVibrate(){
        if (playBeep && mediaPlayer != null)
            mediaPlayer.start();
        if (vibrate){
            Vibrator vibrator = (Vibrator)getSystemService("vibrator");
            vibrator.vibrate(VIBRATE_MS);
        }
    }
    
    /**
     * Returns null for an empty path, an unreadable image or a picture without a decodable QR
     * code. Reader exceptions are printed and swallowed.
     */
    public Result decodeFile(String filePath){
    	Result qrcResult = null;
    	if ( TextUtils.isEmpty(filePath) ){
    		return qrcResult;
    	}
    	Hashtable<DecodeHintType, Object> qrcFormat = new Hashtable<DecodeHintType, Object>();
    	// This hint tells the reader to interpret byte-mode content as UTF-8.
    	qrcFormat.put(DecodeHintType.CHARACTER_SET, "UTF8");
    	BitmapFactory.Options options = new BitmapFactory.Options();
    	// With inJustDecodeBounds set, the first decode only fills in the image size and returns
    	// no pixels, so barcodeBitmap holds no image until the second decode.
    	options.inJustDecodeBounds = true;
        barcodeBitmap = BitmapFactory.decodeFile(filePath, options);
        options.inJustDecodeBounds = false;
        // Downsample so the decoded image is roughly 200 pixels high
        int be = (int)(options.outHeight / (float)200);
        if(be <= 0)
            be = 1;
        options.inSampleSize = be;
        barcodeBitmap = BitmapFactory.decodeFile(filePath, options);
        if (barcodeBitmap == null)
            return qrcResult;
        BitmapLuminanceSource rgbluminancesource = new BitmapLuminanceSource(barcodeBitmap);
        // HybridBinarizer turns the luminance values into the black-and-white bit matrix that the
        // QR reader works on.
        BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(rgbluminancesource));
        QRCodeReader qrcWriter = new QRCodeReader();
        try {
        	qrcResult = qrcWriter.decode(bitmap, qrcFormat);
		} catch (NotFoundException e) {
			e.printStackTrace();
		} catch (ChecksumException e) {
			e.printStackTrace();
		} catch (FormatException e) {
			e.printStackTrace();
		}
    	return qrcResult;
    }
}
