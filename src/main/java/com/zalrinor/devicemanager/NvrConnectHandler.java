/*
 * Handles callbacks from the playback SDK during a connection started by ConnectCamThread. Codes
 * 301 to 304 update the connect dialog text, report an init failure, offer a firmware upgrade or
 * report success. Each code except 301 closes connectDialog when it is set. Only the success code
 * reloads the device list from the database.
 */
package com.zalrinor.devicemanager;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;

import com.melritro.msight.MainFrameActivity;
import com.melritro.msight.R;

class NvrConnectHandler extends Handler {
        final DeviceManageFragment fragment;

        NvrConnectHandler(DeviceManageFragment fragment) {
            this.fragment = fragment;
        }

        @Override
		public void handleMessage(Message msg) {
    		switch(msg.what){
    			case 301: // 更新连接提示信息
    				// Null text is ignored, so the dialog keeps its last message.
    				if (msg.obj != null){
    					fragment.setDialogText(fragment.connectDialog, fragment.msgText, msg.obj.toString());
    				}
    				break;
    			case 302: // 初始化失败
    				// Falls back to the generic connection-failure string when the SDK sends no
    				// text.
    				if (msg.obj != null){
    					MainFrameActivity.instance.showMessage(msg.obj.toString());
    				}else {
    					MainFrameActivity.instance.showMessage(fragment.getText(R.string.connection_fail).toString());
    				}
    				if (fragment.connectDialog != null){
    					fragment.connectDialog.dismiss();
    				}
    				break;
    			case 303: // 设备需要升级
    				// The connect dialog is closed before the upgrade prompt so the two do not
    				// overlap. The prompt's buttons start the update service or just dismiss.
    				if (fragment.connectDialog != null){
    					fragment.connectDialog.dismiss();
    				}
    				AlertDialog.Builder builder = new AlertDialog.Builder(MainFrameActivity.instance);  
    		        builder.setTitle(fragment.getText(R.string.upgrade_title)).setMessage(fragment.getText(R.string.upgrade_content))
    		                .setPositiveButton(fragment.getText(R.string.upgrade_ok), new StartUpdateListener(this)).setNegativeButton(fragment.getText(R.string.upgrade_cancel), new DismissListener(this));     		        
    		        AlertDialog alertDialog = builder.create();  
    		        alertDialog.show();
    				
    				break;
    			case 304: // 连接成功
     				// Success here does not touch connecting, connectSuccess or pendingCamId.
     				// Those are handled only by DeviceManageHandler's 263 branch.
     				MainFrameActivity.instance.showMessage(fragment.getString(R.string.connection_success));
    				fragment.reloadDeviceList();
    				fragment.adapter.setNodes(fragment.deviceList);
    				fragment.adapter.notifyDataSetChanged();
    				if (fragment.connectDialog != null){
    					fragment.connectDialog.dismiss();
    				}
    				break;
    			default:
    				break;
    		}
    	}
    }
