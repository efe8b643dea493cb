/*
 * Saves the activity's device entry off the main thread and then reports the outcome.
 * doInBackground runs saveDevice, which inserts a new entry or updates the old one depending on
 * the activity's mode. onPostExecute then runs showResult on the main thread, which hides the
 * progress view, shows a success or failure toast and finishes the activity either way.
 */
package com.jaltalin.nvr;

import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.melritro.msight.R;

class SaveDeviceTask extends AsyncTask<Void, Void, Boolean> {
    final NvrDeviceInfoActivity activity;

    SaveDeviceTask(NvrDeviceInfoActivity activity) {
        this.activity = activity;
    }

    protected Boolean saveDevice(Void... params) {
        boolean result = true;
        // Any other mode saves nothing and counts as success.
        switch (activity.deviceMode) {
            case FLAG_ADD_DEVICE:
                result = activity.nvrDao.insert(activity.device);
                break;
            case FLAG_EDIT_DEVICE:
                Log.i("NvrDeviceInfoActivity", "is old equal new ? " + (activity.oldDevice == activity.device));
                Log.i("NvrDeviceInfoActivity", "update from " + activity.oldDevice.deviceName + " to " + activity.device.deviceName);
                // update returns a count, and zero is treated as a failed save.
                if (activity.nvrDao.update(activity.oldDevice, activity.device) == 0) {
                    result = false;
                }
                break;
        }
        if(!result) {
            // The message is set only on failure, which is the only case where showResult reads
            // it.
            activity.errorMsgRes = R.string.SaveDeviceFailed;
        }

        return result;
    }

    protected void showResult(Boolean result) {
        activity.progressLayout.setVisibility(View.GONE);
        if (!result) {
            Toast.makeText(activity.getBaseContext(), activity.errorMsgRes, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(activity.getBaseContext(), R.string.SaveDeviceSucceeded, Toast.LENGTH_SHORT).show();
        }
        activity.finish();
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        return saveDevice(params);
    }

    @Override
    protected void onPostExecute(Boolean result) {
        showResult(result);
    }
}
