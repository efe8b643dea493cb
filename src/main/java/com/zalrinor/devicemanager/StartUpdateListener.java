/*
 * Positive-button handler for the upgrade prompt. It starts UpdateService with the localized app
 * name as the "app_name" extra, then calls the fragment's expandStatusBar to open the notification
 * panel.
 */
package com.zalrinor.devicemanager;

import android.content.DialogInterface;
import android.content.Intent;

import com.melritro.msight.MainFrameActivity;
import com.melritro.msight.R;
import com.melritro.msight.UpdateService;

class StartUpdateListener implements DialogInterface.OnClickListener {
                    final NvrConnectHandler handler;

                    StartUpdateListener(NvrConnectHandler handler) {
                        this.handler = handler;
                    }

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The intent targets the activity instance, so the activity must exist
                        // when the button is pressed.
                        Intent updateIntent = new Intent(MainFrameActivity.instance, UpdateService.class);
                        updateIntent.putExtra("app_name", handler.fragment.getResources()
                                .getString(R.string.app_name));
                        MainFrameActivity.instance.startService(updateIntent);
                        handler.fragment.expandStatusBar();// 在启动更新服务后执行 expand函数，拉出通知栏
                    }
                }
