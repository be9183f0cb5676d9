package com.torvevan.homee.smartphone.fragmentactivity.Setup;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.torvevan.homee.smartphone.R;
import com.torvevan.homee.smartphone.fragments.Setup.homeeAddDeviceFragment;

/**
 * Hosts the list of products that can be added. DeviceChildHolder reaches the fragment through
 * addDeviceFragment.
 */
public class homeeAddDeviceFragmentActivity extends AppCompatActivity {

    public homeeAddDeviceFragment addDeviceFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_host);

        // On recreation the fragment manager restores the fragment itself.
        if (savedInstanceState == null) {
            addDeviceFragment = new homeeAddDeviceFragment();
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_host_container, addDeviceFragment)
                    .commit();
        } else {
            addDeviceFragment = (homeeAddDeviceFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_host_container);
        }
    }
}
