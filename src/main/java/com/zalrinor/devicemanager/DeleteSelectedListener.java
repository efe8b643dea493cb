/*
 * Confirm handler for deleting the checked devices. It counts the checked nodes into the
 * fragment's selectedCount, shows a non-cancelable progress dialog reading "(0/total)" and starts
 * DeleteSelectedThread. That thread then advances processedCount and posts progress and completion
 * messages to uiHandler.
 */
package com.zalrinor.devicemanager;

import android.app.ProgressDialog;
import android.content.DialogInterface;

import com.melritro.msight.MainFrameActivity;
import com.melritro.msight.R;

import java.util.List;

class DeleteSelectedListener implements DialogInterface.OnClickListener {
                    final DeviceManageFragment fragment;

                    DeleteSelectedListener(DeviceManageFragment fragment) {
                        this.fragment = fragment;
                    }

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The count is reset first because it is accumulated with ++ below. A null
                        // node list returns with no dialog or thread.
                        fragment.selectedCount = 0;
                        List nodeList = fragment.adapter.getNodes();
                        if (nodeList != null) {
                            for (int i = 0; i < nodeList.size(); i++) {
                                if (((DeviceNode)nodeList.get(i)).isChecked()) {
                                    fragment.selectedCount++;
                                }
                            }
                        } else {
                            return;
                        }
                        // processedCount must be zeroed before the thread starts, because the
                        // thread increments it and the handler prints it as the done count.
                        fragment.processedCount = 0;
                        // The same text format is rebuilt by DeviceManageHandler on message 261 as
                        // processedCount changes, for example "(0/4)" then "(1/4)".
                        fragment.progressDialog = ProgressDialog.show(MainFrameActivity.instance, fragment
                                .getText(R.string.deleting), fragment.getText(R.string.waiting) + "("
                                + fragment.processedCount + "/" + fragment.selectedCount + ")", true,
                                false);
                        new DeleteSelectedThread(this).start();
                    }
                }
