/*
 * Confirm handler for delete-all. It sets the total to the number of root nodes in the adapter and
 * shows a blocking progress dialog. It then hands the node list to DeviceDeleteThread, which
 * receives this listener and so reaches the fragment's shared counters and handlers.
 */
package com.zalrinor.devicemanager;

import android.app.ProgressDialog;
import android.content.DialogInterface;

import com.melritro.msight.MainFrameActivity;
import com.melritro.msight.R;

import java.util.List;

class DeleteAllListener implements DialogInterface.OnClickListener {
                    final DeviceManageFragment fragment;

                    DeleteAllListener(DeviceManageFragment fragment) {
                        this.fragment = fragment;
                    }

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The count is reset first so that a null node list leaves it at zero. In
                        // that case the method returns without a dialog or thread.
                        fragment.selectedCount = 0;
                        List nodeList = fragment.adapter.getNodes();
                        if (nodeList != null) {
                            fragment.selectedCount = nodeList.size();
                        } else {
                            return;
                        }
                        fragment.processedCount = 0;
                        // Arguments are indeterminate true and cancelable false, so the dialog
                        // stays until a handler dismisses it. With three NVRs the first text reads
                        // "(0/3)".
                        fragment.progressDialog = ProgressDialog.show(MainFrameActivity.instance, fragment
                                .getText(R.string.deleting), fragment.getText(R.string.waiting) + "("
                                + fragment.processedCount + "/" + fragment.selectedCount + ")", true,
                                false);
                        new DeviceDeleteThread(this, nodeList).start();
                    }
                }
