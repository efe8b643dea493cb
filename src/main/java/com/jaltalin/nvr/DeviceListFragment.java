/*
 * Shows the stored NVR devices in a portrait-locked list. onCreateView inflates the list, creates
 * the data source and adapter and wires the row listener. onResume reloads every entry from
 * NvrDao, so changes made in the info screen show when the user comes back.
 */
package com.jaltalin.nvr;

import android.app.Fragment;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.melritro.msight.MainFrameActivity;
import com.melritro.msight.R;

public class DeviceListFragment extends Fragment {
    Context context = null;
    private NvrDao dataSource = null;
    private ListView listView = null;
    DeviceAdapter adapter = null;

    public void initAdapter() {
        // This is the activity's base context, not an activity, which is why the click listeners
        // add FLAG_ACTIVITY_NEW_TASK.
        context = MainFrameActivity.instance.getBaseContext();
        dataSource = new NvrDao(context);
        adapter = new DeviceAdapter(context);
        listView.setAdapter(adapter);
    }

    public void bindListeners() {
        listView.setOnItemClickListener(new DeviceItemClickListener(this));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MainFrameActivity.instance.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        listView = (ListView) inflater.inflate(R.layout.fragment_nvr_device_list, container, false);
        // Both calls need listView, so they run only after it is inflated.
        initAdapter();
        bindListeners();
        MainFrameActivity.instance.onFragmentViewCreated();
        return listView;
    }

    @Override
    public void onResume() {
        super.onResume();
        adapter.setDevices(dataSource.queryAll());
    }
}
