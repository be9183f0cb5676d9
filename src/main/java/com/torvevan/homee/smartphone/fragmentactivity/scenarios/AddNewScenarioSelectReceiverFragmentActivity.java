package com.torvevan.homee.smartphone.fragmentactivity.scenarios;

import androidx.fragment.app.Fragment;

import com.torvevan.homee.smartphone.fragmentactivity.FragmentHostActivity;
import com.torvevan.homee.smartphone.fragments.scenarios.AddNewScenarioSelectReceiverFragment;

/**
 * Hosts the receiver selection; the fragment reads planID, attributeIDs and isDetailScreen from
 * this activity's intent.
 */
public class AddNewScenarioSelectReceiverFragmentActivity extends FragmentHostActivity {

    @Override
    protected Fragment createFragment() {
        return new AddNewScenarioSelectReceiverFragment();
    }
}
