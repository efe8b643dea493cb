/*
 * Shows a list of options from an OptionAdapter. When an item is tapped, ListItemClickListener
 * hands the chosen option back to the edit screen. filterList passes a term to the adapter's
 * setSelectedOption, and it needs onCreateView to have created the adapter first.
 */
package com.jaltalin.devicemanage;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.melritro.msight.MainFrameActivity;
import com.melritro.msight.R;
import com.jaltalin.nvr.OptionAdapter;

public class DeviceListFragment extends Fragment {

	private ListView listView = null;
	OptionAdapter adapter = null;

	public void filterList(String term) {
		adapter.setSelectedOption(term);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		listView = (ListView) inflater.inflate(R.layout.fragment_list, container, false);
		adapter = new OptionAdapter(MainFrameActivity.instance);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new ListItemClickListener(this));
		return listView;
	}
}
