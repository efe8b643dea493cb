/*
 * Confirm handler that deletes one device on the UI thread. It removes the device from every
 * database table by its id, strips it from saved favorites and cancels its NVR notification if it
 * has one. It then rebuilds the adapter from a fresh database load and marks the live view as
 * changed if the device held a view slot.
 */
package com.zalrinor.devicemanager;

import android.content.DialogInterface;

import com.melritro.msight.DeviceInfo;
import com.melritro.msight.MainFrameActivity;
import com.zalrinor.database.DB_Operators;

class DeleteDeviceListener implements DialogInterface.OnClickListener {
                    final DeviceManageFragment fragment;

                    private final DeviceInfo deviceInfo;
                    private final DeviceNode item;

                    DeleteDeviceListener(DeviceManageFragment fragment, DeviceInfo deviceInfo,
                                         DeviceNode item) {
                        this.fragment = fragment;
                        this.deviceInfo = deviceInfo;
                        this.item = item;
                    }

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The database delete runs before reloadDeviceList so the reloaded list no
                        // longer contains this device.
                        DB_Operators.getInstance(MainFrameActivity.instance).DBDelCamFromAllTableByDevID(
                                deviceInfo.getId());
                        fragment.removeFavoritesForDevice(deviceInfo.getId());
                        // 判断如果是nvr设备，则取消NvrUrl通知
                        if (deviceInfo.getDeviceType() == 2) {
                            MainFrameActivity.instance.cancelNvrNotification(deviceInfo);
                        }
                        fragment.reloadDeviceList();
                        // setNodes installs the freshly reloaded list. removeNode then removes the
                        // clicked item, and rebuildVisibleNodes recomputes the rows before
                        // notifyDataSetChanged redraws.
                        fragment.adapter.setNodes(fragment.deviceList);
                        fragment.adapter.removeNode(item);
                        fragment.adapter.rebuildVisibleNodes();
                        // -1 clears any highlighted row, since positions shift after the removal.
                        fragment.adapter.setSelectedPosition(-1);
                        fragment.adapter.notifyDataSetChanged();
                        // Only devices with a positive view index are shown in live view, so only
                        // their removal sets the flag.
                        if (deviceInfo.getViewIndex() > 0) {
                            MainFrameActivity.liveViewChanged = true;
                        }
                    }
                }
