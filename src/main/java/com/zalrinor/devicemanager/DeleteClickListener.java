/*
 * Click handler for the edit bar's delete button. It counts the checked nodes in the adapter and
 * either shows a toast asking for a selection or opens the delete-selected confirmation.
 */
package com.zalrinor.devicemanager;

import android.view.View;

import com.melritro.msight.R;
import com.zalrinor.widget.AppUtils;

import java.util.List;

class DeleteClickListener implements View.OnClickListener {
                    final DeviceManageFragment fragment;

                    DeleteClickListener(DeviceManageFragment fragment) {
                        this.fragment = fragment;
                    }

                    @Override
                    public void onClick(View v) {
                        int count = 0;
                        // A null node list returns silently, with no toast and no dialog.
                        List nodeList = fragment.adapter.getNodes();
                        if (nodeList != null) {
                            for (int i = 0; i < nodeList.size(); i++) {
                                // Every element is cast to DeviceNode, so the adapter's list must
                                // hold only DeviceNode objects.
                                if (((DeviceNode)nodeList.get(i)).isChecked()) {
                                    count++;
                                }
                            }
                        } else {
                            return;
                        }
                        // With zero checked nodes the user is only prompted. Any positive count
                        // goes to confirmation, and the count itself is not passed on.
                        if (count == 0) {
                            AppUtils.showToast(fragment.getText(R.string.please_select_devices).toString());
                        } else {
                            fragment.showDeleteSelectedDialog();
                        }
                    }
                }
