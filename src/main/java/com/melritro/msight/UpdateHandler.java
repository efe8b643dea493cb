/*
 * Receives the result of the version check on the handler's thread and acts on the owning
 * UpdateService. A `what` of 0 posts an error notification, 1 opens the package installer on the
 * downloaded APK, and any other value only stops the service.
 */
package com.melritro.msight;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import com.melritro.msight.R;

class UpdateHandler extends Handler {

    final UpdateService service;

    UpdateHandler(UpdateService service) {
        this.service = service;
    }

    @Override
    public void handleMessage(Message msg) {

        switch (msg.what) {
        case 0: // Failed
            service.notification.setLatestEventInfo(service,
                    service.appName, service.getText(R.string.version_checking_error), service.pendingIntent);
            service.notificationManager.notify(service.notificationId, service.notification);

            // Each branch ends by stopping the service with its stored intent, so the service
            // never outlives one reported result.
            service.stopService(service.intent);
            break;

        case 1: // Successful
            // Points the installer at the file that VersionCheckTask downloaded into
            // ApkStorage.apkFile.
            Uri uri = Uri.fromFile(ApkStorage.apkFile);
            Intent install = new Intent(Intent.ACTION_VIEW);
            // The activity is started from a service context, which has no task of its own, so
            // Android requires this flag.
            install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            install.setDataAndType(uri, "application/vnd.android.package-archive");
            service.notification.setLatestEventInfo(service,
                    service.appName, service.getText(R.string.update_checking), service.pendingIntent);
            service.notificationManager.notify(service.notificationId, service.notification);
            // The notification is posted and then cancelled at once, and the status bar is
            // collapsed, so the installer screen is what the user sees.
            service.notificationManager.cancel(service.notificationId);
            service.collapseStatusBar();
            service.startActivity(install);

            service.stopService(service.intent);
            break;
        default:
            service.stopService(service.intent);
            break;
        }
    }
}
