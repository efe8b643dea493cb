/*
 * Computes where a downloaded APK is stored on external storage and makes sure its folder and an
 * empty file exist. Both File objects are published through static fields.
 */
package com.melritro.msight;

import android.os.Environment;

import com.zalrinor.userguide.WelcomeActivity;

import java.io.File;
import java.io.IOException;

public class ApkStorage {
	public static File directory = null;
	public static File apkFile = null;
	
	public static void prepareApkFile(String appName) {
		// Unless the storage state is mounted, nothing is created and both static fields keep
		// their previous values.
		if ("mounted".equals(Environment.getExternalStorageState())) {
			
			// Only the last path segment of appName is kept: an app name of a/b gives b.apk.
			String apkFileName = (appName == null) ? null : new File(appName).getName();
			String path = null;
			
			// The folder name is the app_name string, taken from whichever of the two contexts is
			// non-null. If both are null, path stays null and the folder name becomes the text
			// null.
			if(MainFrameActivity.instance != null){
				path = MainFrameActivity.instance.getText(R.string.app_name).toString();
			}
			else if(WelcomeActivity.context != null){
				path = WelcomeActivity.context.getText(R.string.app_name).toString();
			}
			directory = new File(Environment.getExternalStorageDirectory()+"/"+path);
			apkFile = new File(directory+"/"+apkFileName + ".apk");
					
			if (!directory.exists()) {
				directory.mkdirs();
			}

			if (!apkFile.exists()) {
				try {
					apkFile.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
