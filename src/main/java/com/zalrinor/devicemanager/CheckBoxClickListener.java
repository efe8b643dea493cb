/*
 * Handles a click on a device row's checkbox: it flips the node's checked flag, sets the parent's
 * checked flag from the state of its children, picks the full or partial checkbox drawable, then
 * clears the row selection and redraws the list.
 */
package com.zalrinor.devicemanager;

import android.view.View;
import android.widget.CheckBox;

import com.melritro.msight.R;

class CheckBoxClickListener implements View.OnClickListener {
	private final DeviceNode node;
	private final CheckBox checkBox;

    final DeviceTreeAdapter adapter;

    CheckBoxClickListener(DeviceTreeAdapter adapter, DeviceNode node,  CheckBox checkBox) {
    	this.adapter = adapter;
        this.node = node;
        this.checkBox = checkBox;
    }

    @Override
	public void onClick(View v) {
        node.setChecked(!node.isChecked());
        if(!node.isChecked()){
        	// When the node is unchecked the parent is cleared either way; countCheckedChildren
        	// only decides which drawable is shown.
        	if(node.getParent().countCheckedChildren() > 0){
        		node.getParent().setChecked(false);
		        checkBox.setButtonDrawable(R.drawable.partial_checkbox);
        	}else{
        		node.getParent().setChecked(false);
		        checkBox.setButtonDrawable(R.drawable.checkbox5);	
        	}
        }else{
        	node.getParent().setChecked(true);
        	// The parent stays checked only if every descendant under it is checked; otherwise it
        	// is cleared again and the partial drawable is used.
        	if(adapter.allChildrenChecked(node.getParent())){
        		checkBox.setButtonDrawable(R.drawable.checkbox5);
        	}else{
        		node.getParent().setChecked(false);
		        checkBox.setButtonDrawable(R.drawable.partial_checkbox);
        	}
        }
        // Resetting to -1 drops any pending delete selection before the redraw.
        adapter.selectedPosition = -1;
        adapter.notifyDataSetChanged();
    }
}
