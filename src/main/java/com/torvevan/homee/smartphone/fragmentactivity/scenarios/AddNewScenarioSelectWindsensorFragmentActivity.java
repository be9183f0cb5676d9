package com.torvevan.homee.smartphone.fragmentactivity.scenarios;

import androidx.fragment.app.Fragment;

import com.torvevan.homee.smartphone.fragmentactivity.FragmentHostActivity;
import com.torvevan.homee.smartphone.fragments.scenarios.AddNewScenarioSelectWindsensorFragment;

/**
 * Hosts the wind sensor selection; the fragment reads planID, isDetailScreen and attributeID
 * from this activity's intent.
 */
public class AddNewScenarioSelectWindsensorFragmentActivity extends FragmentHostActivity {

    @Override
    protected Fragment createFragment() {
        return new AddNewScenarioSelectWindsensorFragment();
    }
}
