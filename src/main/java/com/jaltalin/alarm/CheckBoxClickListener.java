/*
 * Handles a click on a device row's checkbox: flips the node, then sets the parent's checked flag
 * and this checkbox's drawable from the siblings' states, with allchecked3 when none or all are
 * checked and somechecked otherwise. It then clears the adapter's selection and reloads the alarm
 * list. Unlike onDeviceItemClick, it restyles the checkbox it was built with, not nvrCheckBox.
 */
package com.jaltalin.alarm;

import android.view.View;
import android.widget.CheckBox;

import com.melritro.msight.R;

class CheckBoxClickListener implements View.OnClickListener {
	
	final DeviceListAdapter adapter ;
    private final DeviceNode node;
    private final CheckBox checkBox ;

    CheckBoxClickListener( DeviceListAdapter listAdapter, DeviceNode n, CheckBox checkBox ) {
    	adapter = listAdapter ;
        node = n;
        this.checkBox = checkBox ;
    }

	@Override
	public void onClick(View v) {
		
        node.setChecked(!node.isChecked());
        if(!node.isChecked()){
        	if(node.getParent().countCheckedLeaves()<=0){
        		node.getParent().setChecked(false);
        		checkBox.setButtonDrawable(R.drawable.allchecked3);
        	}
        	else{
        		node.getParent().setChecked(false);
        		checkBox.setButtonDrawable(R.drawable.somechecked);
        	}	
        }
       else {
        		node.getParent().setChecked(true);
        		if(adapter.allChildrenChecked(node.getParent())) checkBox.setButtonDrawable(R.drawable.allchecked3);
        		else {
        			node.getParent().setChecked(false);
        			checkBox.setButtonDrawable(R.drawable.somechecked);
        		}
		}
    	// Clears the selection so a later gesture callback does not act on a stale row.
    	adapter.selectedPosition = -1;
        adapter.notifyDataSetChanged();
        adapter.fragment.loadAlarmIds();
        adapter.fragment.messageAdapter.notifyDataSetChanged();
        
    }

}
