/*
 * Negative-button handler for the single-device delete confirmation from confirmDeleteDevice. It
 * only cancels the dialog, leaving the database, favorites and list untouched.
 */
package com.zalrinor.devicemanager;

import android.content.DialogInterface;

class CancelDeleteDeviceListener implements DialogInterface.OnClickListener {
                    final DeviceManageFragment fragment;

                    CancelDeleteDeviceListener(DeviceManageFragment fragment) {
                        this.fragment = fragment;
                    }

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                }
