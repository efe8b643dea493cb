// Stand-in for the push SDK's background service: owns the worker thread the SDK runs its jobs on.
package cn.jpush.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.HandlerThread;
import android.os.IBinder;

public class PushService extends Service {

	/** Id of the service's worker thread, -1 while the service is not running. */
	public static long workerThreadId = -1;

	private HandlerThread worker;

	@Override
	public void onCreate() {
		super.onCreate();
		worker = new HandlerThread("PushService");
		worker.start();
		workerThreadId = worker.getId();
	}

	@Override
	public void onDestroy() {
		worker.quit();
		workerThreadId = -1;
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
