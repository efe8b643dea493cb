/*
 * Keeps the application in static fields once onCreate runs; before that both fields are null.
 */
package com.melritro.msight;

import android.app.Application;
import android.content.Context;

public class GlobalApplication extends Application {
	public static Context context;
	public static Context appContext;

	@Override
	public void onCreate() {
		super.onCreate();
		context = this;
		appContext = getApplicationContext();
	}
}
