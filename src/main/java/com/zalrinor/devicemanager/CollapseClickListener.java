/*
 * Click handler for the edit bar's cancel button. It calls exitEditMode, which hides the
 * checkboxes and edit bar and clears every check.
 */
package com.zalrinor.devicemanager;

import android.view.View;

class CollapseClickListener implements View.OnClickListener {
                    final DeviceManageFragment fragment;

                    CollapseClickListener(DeviceManageFragment fragment) {
                        this.fragment = fragment;
                    }

                    @Override
                    public void onClick(View v) {
                        fragment.exitEditMode();
                    }
                }
