/*
 * Shows each device as a row with an icon, a name and an address line. Items are HashMaps that
 * hold a DeviceInfo under key_of_device_item. getView inflates device_item only when no recycled
 * view is passed in, and then bindView fills the row. The from/to mapping given to SimpleAdapter
 * is null, and the overridden getView replaces the base class's binding.
 */
package com.zalrinor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.melritro.msight.DeviceInfo;
import com.melritro.msight.R;

import java.util.HashMap;
import java.util.List;

public class DeviceListAdapter extends SimpleAdapter {

    private Context context;
    private List items;
    private LayoutInflater inflater;
    private int layoutRes;

    /**
     * layoutRes must match the layout passed to the superclass, because getView inflates it
     * directly.
     */
    public DeviceListAdapter(Context context, List items) {
        super(context, items, R.layout.device_item, null, null);
        this.context = context;
        this.items = items;
        this.layoutRes = R.layout.device_item;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * getDevType picks the icon and the outer format: 1 is an NVR and 0 is a camera, where
     * getDeviceType then chooses address-and-port text or RTSP text. Any other getDevType leaves
     * the icon untouched and sets empty text. Because views are recycled, such a row can keep the
     * icon from an earlier row.
     */
    private void bindView(View view, DeviceInfo info) {
        ImageView iv = (ImageView) view.findViewById(R.id.home_device_icon);
        TextView tv = (TextView) view.findViewById(R.id.home_device_name);
        TextView ttv = (TextView) view.findViewById(R.id.home_device_ip_port);
        tv.setText(info.getName());
        StringBuilder builder = new StringBuilder();
        switch (info.getDevType()) {
            case 1: // NVR
                iv.setImageResource(R.drawable.nvr_video_icon_default);
                builder.append("nvr ip: ");
                builder.append(info.getAddress());
                builder.append(":");
                builder.append(info.getHttpPort());
                builder.append(",");
                // Appends this literal exactly as written, then the channel number.
                builder.append("\u0368\ufffd\ufffd\ufffd\ufffd: ");
                builder.append(info.getChannelNo());
                break;
            case 0: // camera
                iv.setImageResource(R.drawable.device_camera);
                switch (info.getDeviceType()) {
                    case 0: // address and port
                        builder.append("ip addr: ");
                        builder.append(info.getAddress());
                        builder.append(":");
                        builder.append(info.getOnvifPort());
                        // The camera branches set the text and return, so they skip the shared
                        // setText at the end.
                        ttv.setText(builder.toString());
                        return;
                    case 1: // RTSP stream
                        builder.append("rtsp url: ");
                        builder.append(info.getRtspMainUrl());
                        ttv.setText(builder.toString());
                        return;
                    default:
                        // A camera with an unknown getDeviceType gets the camera icon but an empty
                        // address line.
                        ttv.setText(builder.toString());
                        return;
                }
            default:
                break;
        }
        ttv.setText(builder.toString());
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null)
            view = inflater.inflate(layoutRes, parent, false);

        // Each item must be a HashMap with a DeviceInfo under this key; any other value type
        // throws ClassCastException.
        HashMap map = (HashMap) items.get(position);
        DeviceInfo info = (DeviceInfo) map.get("key_of_device_item");

        bindView(view, info);

        return view;
    }
}
