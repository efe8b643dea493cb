/*
 * A started service that downloads an update APK while showing progress in a custom notification.
 * Each start with an intent runs three steps in order: prepare the target file through ApkStorage,
 * post the notification, then hand a fresh Message and an UpdateHandler bound to this service to a
 * VersionCheckTask on a new thread. downloadFile streams an HTTP response to a file path and
 * raises the notification's progress as bytes arrive. It updates progressView, notification and
 * notificationManager, so showProgressNotification must have run first. Failures are rethrown
 * unchecked.
 */
package com.melritro.msight;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.os.Message;
import android.widget.RemoteViews;

import com.zalrinor.userguide.WelcomeActivity;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;

@SuppressLint("HandlerLeak")
public class UpdateService extends Service {
	/**
	 * This 10-second timeout applies to both connecting and reading.
	 */
	private static final int TIMEOUT_MS = 10 * 1000;
	private static final int STATE_IDLE = 0;
	private static final int STATE_ACTIVE = 1;

	PendingIntent pendingIntent;
	Intent intent;
	NotificationManager notificationManager;
	Notification notification;
	RemoteViews progressView;
	String appName;

	int notificationId = 0;

	/**
	 * Binding is not supported; the service is only started.
	 */
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {		
		// A null intent skips preparing the file, notifying and downloading.
		if (intent != null) {
			appName = intent.getStringExtra("app_name");
			ApkStorage.prepareApkFile(appName);
			// The notification must exist before the download starts, because downloadFile writes
			// into progressView and notifies through notificationManager.
			showProgressNotification();
			startDownload();
		}
		return super.onStartCommand(intent, flags, startId);
	}

	public void startDownload() {
		UpdateHandler mHandler = new UpdateHandler(this);

		Message message = new Message();
		// The work runs on its own thread, and nothing here waits for it to finish.
		new Thread(new VersionCheckTask(UpdateService.this, message, mHandler))
				.start();
	}

	/**
	 * Reaches the hidden StatusBarManager through reflection, using collapse up to API 16 and
	 * collapsePanels above it. Any exception, such as a missing method or a denied permission, is
	 * swallowed, so the call then does nothing.
	 */
	final void collapseStatusBar() {
		int sdkVer = Build.VERSION.SDK_INT;

		try {
			Object statusBarService = getSystemService("statusbar");
			Class<?> statusbarManager = Class.forName("android.app.StatusBarManager");

			Method collapse = null;
			if (statusBarService != null) {
				if (sdkVer <= 16) {
					collapse = statusbarManager.getMethod("collapse");
					collapse.setAccessible(true);
					collapse.invoke(statusBarService);
				} else {
					collapse = statusbarManager.getMethod("collapsePanels");
				}
				collapse.setAccessible(true);
				collapse.invoke(statusBarService);
			}
		} catch (Exception e) {
		}

	}

	public void showProgressNotification() {
		notificationManager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
		notification = new Notification();

		notification.icon = R.drawable.launcher;
		progressView = new RemoteViews(getPackageName(), R.layout.update_notification_layout);
		progressView.setTextViewText(R.id.msg, getText(R.string.usersetting_about_newversion_downloading));
		progressView.setTextViewText(R.id.progress_text, "0%");
		progressView.setProgressBar(R.id.progress_bar, 100, 0, false);
		notification.contentView = progressView;

		intent = new Intent(this, WelcomeActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		// Tapping the notification opens WelcomeActivity; SINGLE_TOP reuses that activity if it is
		// already on top instead of stacking a new copy.
		pendingIntent = PendingIntent.getActivity(this, 0, intent, 0);
		notification.contentIntent = pendingIntent;
		notification.flags |= Notification.FLAG_AUTO_CANCEL;

		// notificationId stays 0, so each later notify call replaces this notification rather than
		// adding another one.
		notificationManager.notify(notificationId, notification);
	}

	public long downloadFile(String serverPath, String Path) {
		int lastUrl = 0;
		URL url1;
		long urlCode = 0;
		long totalLen = 0;
		int percentage = 0;

		try {
			HttpURLConnection conn;
			InputStream is;
			OutputStream os;

			url1 = new URL(serverPath);
			conn = (HttpURLConnection) url1.openConnection();
			conn.setConnectTimeout(TIMEOUT_MS);
			conn.setReadTimeout(TIMEOUT_MS);
			totalLen = conn.getContentLength();
			urlCode = conn.getResponseCode();
			// Only a 404 counts as failure here; for other error statuses, getInputStream throws
			// an IOException instead.
			if (urlCode != 404) {
				is = conn.getInputStream();
				// Append is false, so any existing file at Path is overwritten from the start.
				os = new FileOutputStream(Path, false);
				byte[] buffer = new byte[1024];
				int count = -1;
				while ((count = is.read(buffer)) != -1) {
					os.write(buffer, 0, count);
					lastUrl = lastUrl + count;

					// Update the notification in steps of 5 percent
					if ((percentage==0)||((long) lastUrl * 100 / totalLen - 5 >= percentage)) {
						percentage += 5;

						progressView.setTextViewText(R.id.progress_text, (percentage + "%"));
						progressView.setProgressBar(R.id.progress_bar, 100, percentage, false);
						notificationManager.notify(notificationId, notification);
					}
				}
				
				if (conn != null) {
					conn.disconnect();
				}
				is.close();
				os.close();
			} else {
				throw new Exception("fail!");
			}
		} catch (Exception e) {
			// Every failure, including the 404 case, leaves this method through sneakyThrow, so
			// callers get no return value and see the original exception.
			throw sneakyThrow(e);
		}
		// The return value is the number of bytes written to the file.
		return lastUrl;
	}

	// Rethrows a checked exception without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The cast to the erased type parameter is unchecked, so the original exception object
		// propagates as it is. The RuntimeException return type exists only so callers can write
		// throw.
		throw (T) thrown;
	}

}
