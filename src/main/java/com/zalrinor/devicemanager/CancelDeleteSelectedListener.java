/*
 * Negative-button handler for the delete-selected confirmation. It only cancels the dialog, so
 * checked nodes keep their state and the fragment stays in edit mode.
 */
package com.zalrinor.devicemanager;

import android.content.DialogInterface;

class CancelDeleteSelectedListener implements DialogInterface.OnClickListener {
                    final DeviceManageFragment fragment;

                    CancelDeleteSelectedListener(DeviceManageFragment fragment) {
                        this.fragment = fragment;
                    }

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                }
