/*
 * Background worker that adds the checked search results to the database, using the username and
 * password typed on the screen. For each checked device not already of type 1, it raises
 * addedCount and sends message 260 so the handler refreshes the progress text. It then picks a
 * free camera name and marks the device 1 on success or -1 on failure. Unchecked devices left at
 * -1 return to 0. Message 256 at the end lets the handler close the dialog and refresh the list
 * and counts.
 */
package com.zalrinor.devicemanager.onvifsearch;

import com.melritro.msight.R;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.zalrinor.database.DB_Operators;
import com.zalrinor.widget.AppUtils;

class AddDevicesThread extends Thread {
    final AddClickListener owner;

    AddDevicesThread(AddClickListener listener) {
        this.owner = listener;
    }

    public void run() {


        // Needed so the toast calls on this thread work; the looper is quit before Looper.loop,
        // so the thread ends after the done message is sent.
        Looper.prepare();

        String username = this.owner.activity.usernameInput.getText().toString();
        String password = this.owner.activity.passwordInput.getText().toString();
        DB_Operators dbOperators = DB_Operators.getInstance(this.owner.activity);


        // Each row has its own try block, so an exception on one device is logged and the
        // remaining rows are still processed.
        for (int i = 0; i < this.owner.activity.adapter.getCount(); i++){
            try{

                OnvifDevice device = (OnvifDevice) this.owner.activity.adapter.getItem(i);

                if (device.isChecked()) {
                    if (device.getType() != 1) {
                        // Raised before the add, so with three picks the dialog shows 1/3 while
                        // the first device is being added.
                        this.owner.activity.addedCount += 1;
                        Message progressMessage = this.owner.activity.handler.obtainMessage(260);
                        this.owner.activity.handler.sendMessage(progressMessage);
                        String cameraName;
                        String ip = device.getIp();
                        int port = device.getPort();
                        cameraName = ip;
                        // find a camera name that is not in use yet
                        for (int j = 1; (j < 32) && (dbOperators.DBIsCamNameExist(-1, cameraName)); ++j) {
                            cameraName = ip + "_" + j;
                        }
                        if (dbOperators.AddOnvifDevice(ip, port, username, password, cameraName)) {
                            if (this.owner.activity.debugLogging) {
                                Log.e(this.owner.activity.logTag, "==ADDDEVICE==" + ip + " succ");
                            }
                            device.setType(1);
                        } else {
                            // The toast names the camera only when that name is in use after the
                            // failed add.
                            if (dbOperators.DBIsCamNameExist(cameraName))
                                AppUtils.showToast(cameraName + " " + this.owner.activity.getText(R.string.parameter_invalid));
                            if (this.owner.activity.debugLogging){
                                Log.e(this.owner.activity.logTag, "==ADDDEVICE==" + cameraName + " fail");
                            }
                            device.setType(-1);
                        }
                    }
                } else if (device.getType() == -1) {
                    device.setType(0);
                }
            }catch (Exception e){
                if (this.owner.activity.debugLogging) {
                    Log.e(this.owner.activity.logTag, "=======search=======interrupt==============");
                }

            }
        }
        Message doneMessage = this.owner.activity.handler.obtainMessage(256);
        this.owner.activity.handler.sendMessage(doneMessage);

        Looper.myLooper().quit();
        Looper.loop();
    }
}
