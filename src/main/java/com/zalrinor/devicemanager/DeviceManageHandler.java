/*
 * Main-thread message handler for DeviceManageFragment. It turns codes posted by the delete
 * threads and connection code into dialog text, progress updates, database changes and list
 * reloads. Most branches end by reloading deviceList from the database, passing it to
 * adapter.setNodes and calling notifyDataSetChanged, so the list always reflects the stored state.
 * The connection branches also reset the fragment's connecting, connectSuccess and pendingCamId
 * fields and close connectDialog.
 */
package com.zalrinor.devicemanager;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.melritro.msight.MainFrameActivity;
import com.melritro.msight.R;
import com.zalrinor.database.DB_Operators;

class DeviceManageHandler extends Handler {
        final DeviceManageFragment fragment;

        DeviceManageHandler(DeviceManageFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 260: // 显示信息
                    // msg.obj is converted without a null check, so senders of 260 must attach
                    // text.
                    fragment.setDialogText(fragment.connectDialog, fragment.msgText, msg.obj.toString());
                    break;
                case 261: // 进度条
                    if (fragment.progressDialog != null) {
                        if (fragment.progressDialog.isShowing()) {
                            // processedCount and selectedCount are read when the message is
                            // handled, not when it was sent, so a fast worker can skip shown
                            // values.
                            fragment.progressDialog.setMessage(fragment.getText(R.string.waiting) + "("
                                    + fragment.processedCount + "/" + fragment.selectedCount + ")");
                        }
                    }
                    break;
                case 262: // 删除全部完成
                    if (fragment.progressDialog != null) {
                        if (fragment.progressDialog.isShowing()) {
                            fragment.progressDialog.dismiss();
                        }
                    }
                    // Every stored record is cleared after the dialog closes. The reload that
                    // follows therefore yields an empty list.
                    DB_Operators.getInstance(MainFrameActivity.instance).DBClearAllData();
                    fragment.reloadDeviceList();
                    fragment.adapter.setNodes(fragment.deviceList);
                    fragment.adapter.notifyDataSetChanged();
                    break;
                case 263: // 连接结果
                    // With connecting set, the result comes from connectSuccess. The extra id is
                    // written only when a camera id is pending and the attempt succeeded, and then
                    // all three fields are reset for the next attempt.
                    if (fragment.connecting) {
                        if (fragment.connectSuccess) {
                            MainFrameActivity.instance.showMessage(fragment.getString(R.string.connection_success));
                        } else {
                            MainFrameActivity.instance.showMessage(fragment.getString(R.string.connection_fail_update_tip));
                        }
						if (fragment.pendingCamId != -1 && fragment.connectSuccess) {
							// 连接成功后更新该设备的 extra_id
    						DB_Operators.getInstance(MainFrameActivity.instance).DBModifyCamExtraIdByCamID(fragment.pendingCamId);
						}
                        fragment.connecting = false;
						fragment.pendingCamId = -1;
						fragment.connectSuccess = false;
                    } else {
                        Log.i(DeviceManageFragment.TAG, "连接失败");
                        if (msg.obj != null) {
                            MainFrameActivity.instance.showMessage(msg.obj.toString());
                        } else {
                            MainFrameActivity.instance.showMessage(fragment.getString(R.string.connection_fail));
                        }
						fragment.pendingCamId = -1;
                    }
                    // Both outcomes reload the list, so an extra id changed above shows up at
                    // once.
                    fragment.reloadDeviceList();
                    fragment.adapter.setNodes(fragment.deviceList);
                    fragment.adapter.notifyDataSetChanged();
                    if (fragment.connectDialog != null) {
                        fragment.connectDialog.dismiss();
                    }
                    break;
                case 264: // 进度前进
                    // Starting from 0 the value goes 25, 50, 75, 100 and then stays.
                    if (fragment.progressValue < 100) {
                        fragment.progressValue += 25;
                    }
                    break;
                case DeviceManageFragment.MSG_REFRESH:// 刷新设备列表并关闭连接对话框
                    MainFrameActivity.instance.showMessage(fragment.getString(R.string.device_connection_timed_out));
					fragment.pendingCamId = -1;
                    fragment.reloadDeviceList();
                    fragment.adapter.setNodes(fragment.deviceList);
                    fragment.adapter.notifyDataSetChanged();
                    if (fragment.connectDialog != null) {
                        fragment.connectDialog.dismiss();
                    }
                    break;
                // 在删除设备后进行刷新消息
                case 268:
                    // Runs after DeleteSelectedThread finishes. It recomputes visible rows from
                    // the modified tree and leaves edit mode, which clears all checks. It then
                    // closes the progress dialog and reloads from the database.
                    fragment.adapter.rebuildVisibleNodes();
                    fragment.exitEditMode();
                    if (fragment.progressDialog != null) {
                        if (fragment.progressDialog.isShowing()) {
                            fragment.progressDialog.dismiss();
                        }
                    }
                    fragment.reloadDeviceList();
                    fragment.adapter.setNodes(fragment.deviceList);
                    fragment.adapter.notifyDataSetChanged();
                    break;
                default:
                    break;
            }
        }
    }
