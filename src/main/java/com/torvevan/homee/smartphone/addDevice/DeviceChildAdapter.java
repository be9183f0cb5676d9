package com.torvevan.homee.smartphone.addDevice;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.torvevan.homee.smartphone.R;

import java.util.ArrayList;

/**
 * Shows the products that can be added, one DeviceChildHolder row each. Available rows open the
 * matching add screen; unavailable rows show the activity's info layout instead.
 */
public class DeviceChildAdapter extends RecyclerView.Adapter<DeviceChildHolder> {
    private ArrayList<DeviceChild> deviceChildren;
    private Activity activity;

    public DeviceChildAdapter(ArrayList<DeviceChild> deviceChildren, Activity activity) {
        this.deviceChildren = deviceChildren;
        this.activity = activity;
    }

    @Override
    public DeviceChildHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new DeviceChildHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_row_add_device_child, parent, false));
    }

    @Override
    public void onBindViewHolder(DeviceChildHolder holder, int position) {
        DeviceChild child = deviceChildren.get(position);
        // A recycled row may still show the dimmed look of an unavailable product; the holder only dims.
        holder.itemView.findViewById(R.id.child_layout_device_name).setAlpha(1f);
        holder.itemView.findViewById(R.id.child_layout_cube_info_icon).setAlpha(1f);
        holder.itemView.findViewById(R.id.child_layout_device_include_text).setVisibility(View.VISIBLE);
        holder.setTexts(child.getDeviceName(), child.isAvailable());
        holder.setColorButton(child.getColor(), activity, child.isAvailable());
        if (child.isAvailable()) {
            holder.setOnClickListener(child.getDeviceName(), activity, child);
        } else {
            holder.showInfoLayoutForUnavailableDevices(activity);
        }
    }

    @Override
    public int getItemCount() {
        return deviceChildren.size();
    }
}
