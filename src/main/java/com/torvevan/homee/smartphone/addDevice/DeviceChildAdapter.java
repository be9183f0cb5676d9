package com.torvevan.homee.smartphone.addDevice;

import android.app.Activity;
import android.view.LayoutInflater;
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
