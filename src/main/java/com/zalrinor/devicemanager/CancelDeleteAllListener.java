/*
 * Negative-button handler for the delete-all confirmation built in DeviceManageFragment. It only
 * cancels the dialog, so no count, progress dialog or delete thread is started.
 */
package com.zalrinor.devicemanager;

import android.content.DialogInterface;

class CancelDeleteAllListener implements DialogInterface.OnClickListener {
                    final DeviceManageFragment fragment;

                    CancelDeleteAllListener(DeviceManageFragment fragment) {
                        this.fragment = fragment;
                    }

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                }
