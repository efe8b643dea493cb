/*
 * Shows a list of strings in a popup below an anchor view. The constructor inflates the layout,
 * attaches a DropdownAdapter that reads items, and builds a PopupWindow with a fixed width and a
 * height that wraps its content. Callers add items and a click listener, then call showBelow and
 * later dismiss.
 */
package com.zalrinor.devicemanager;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.melritro.msight.R;

import java.util.ArrayList;

public class DropdownPopup {
	private ListView listView;
	Context context;
	ArrayList items;
	private PopupWindow popup;

	public DropdownPopup(Context context) {
		this.context = context;
		items = new ArrayList();
		View view = LayoutInflater.from(context).inflate(
		        R.layout.layout_dropdown, null);
		listView = (ListView) view.findViewById(R.id.listView);
        listView.setAdapter(new DropdownAdapter(this));
        listView.setFocusableInTouchMode(true);
        listView.setFocusable(true);
        popup = new PopupWindow(view, context.getResources().
        		getDimensionPixelSize(R.dimen.dropdown_width), LayoutParams.WRAP_CONTENT);
        popup.setBackgroundDrawable(new BitmapDrawable());
	}

	public void dismiss() {
		popup.dismiss();
	}

	public void showBelow(View anchor) {
		// Offsets the popup 10 px to the right and down by the dropdown padding dimension,
		// measured from the anchor's bottom-left corner.
		popup.showAsDropDown(anchor, 10, context.getResources().
        		getDimensionPixelSize(R.dimen.dropdown_padding_down));
		// Focus and outside touch are set after showing, so update() applies them to the window
		// already on screen.
		popup.setFocusable(true);
		popup.setOutsideTouchable(true);
		popup.update();
	}
	
    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		listView.setOnItemClickListener(listener);
	}
    
    /**
     * The adapter is not notified here, so items added while the popup is showing appear only when
     * the list redraws.
     */
    public void addItem(String item) {
    	items.add(item);
    }
    
    public void addItems(String[] itemArray) {
    	for (String name : itemArray) {
    		items.add(name);
    	}
    }
}
